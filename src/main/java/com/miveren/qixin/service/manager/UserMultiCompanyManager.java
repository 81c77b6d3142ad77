package com.miveren.qixin.service.manager;

import com.miveren.qixin.storage.db.entity.RuixinAccount;

/**
 * The companies of the signed-in user; the major one is the one stored on the account.
 */
public class UserMultiCompanyManager {
    private final RuixinAccountManager accountManager;

    UserMultiCompanyManager(RuixinAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public Company getMajorCompany() {
        RuixinAccount account = accountManager.selfAccount();
        return new Company(account.getCompanyId() == null ? "" : account.getCompanyId());
    }

    public static class Company {
        private final String companyId;

        Company(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyId() {
            return companyId;
        }
    }
}
