package com.miveren.qixin.plugin.mdm;

import android.content.Context;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;

/**
 * Device management operations.
 */
public class MdmOpt {
    public MdmOpt(Context context) {
    }

    /**
     * Signs out and forgets the password.
     */
    public void logout() {
        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
        RuixinApp.getInstance().clear();
    }
}
