/*
 * Holds the framework's managers in a process-wide singleton. init builds them in dependency
 * order: the core manager first, because the account manager is constructed with it, then the
 * account manager with a new RongConnectionManager and the shared RestfulApi, then the managers
 * that take the account manager, and finally the account manager's own init. Every getter returns
 * null until init has run.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;

import com.miveren.qixin.env.DefaultRunningEnvironment;
import com.miveren.qixin.env.IRunningEnvironment;
import com.miveren.qixin.module.manager.ISubAppModuleManager;
import com.miveren.qixin.module.manager.SubAppModuleManager;
import com.miveren.qixin.service.im.engine.interfaces.account.IRuixinAccountManager;
import com.miveren.qixin.service.manager.engine.connection.RongConnectionManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;

/**
 * The framework's managers, created once per application start by {@link #init(Context)}.
 */
public class RuixinInstance {
    /**
     * Not final: init replaces it with the instance it runs on.
     */
    private static RuixinInstance instance = new RuixinInstance();

    private RuixinAccountManager accountManager;
    private RuixinCoreManager coreManager;
    private IRunningEnvironment runningEnvironment;
    private VCardManager vCardManager;
    private UserMultiCompanyManager userMultiCompanyManager;
    private ISubAppModuleManager subAppModuleManager;
    private CustomConfigManager customConfigManager;

    public static RuixinInstance getInstance() {
        return instance;
    }

    public void init(Context appContext) {
        // Calling init on a newly built RuixinInstance makes that object the one getInstance
        // returns.
        instance = this;
        coreManager = new RuixinCoreManager();
        runningEnvironment = new DefaultRunningEnvironment(appContext);
        accountManager = new RuixinAccountManager(coreManager, new RongConnectionManager(), RestfulApi.getInstance());
        vCardManager = new VCardManager();
        // Needs accountManager, so it must stay after the line that creates it.
        userMultiCompanyManager = new UserMultiCompanyManager(accountManager);
        subAppModuleManager = new SubAppModuleManager(appContext);
        customConfigManager = new CustomConfigManager();
        // Runs last, so every field above is already assigned when the account manager
        // initialises.
        accountManager.init(appContext);
    }

    public RuixinAccountManager getRuixinAccountManager() {
        return accountManager;
    }

    /**
     * The same object as getRuixinAccountManager, narrowed to the interface.
     */
    public IRuixinAccountManager getRuixinAccount() {
        return accountManager;
    }

    public RuixinCoreManager getCoreManager() {
        return coreManager;
    }

    public IRunningEnvironment getRunningEnvironment() {
        return runningEnvironment;
    }

    public VCardManager getVCardManager() {
        return vCardManager;
    }

    public UserMultiCompanyManager getUserMultiCompanyManager() {
        return userMultiCompanyManager;
    }

    public ISubAppModuleManager getSubAppModuleManager() {
        return subAppModuleManager;
    }

    public CustomConfigManager getCustomConfigManager() {
        return customConfigManager;
    }
}
