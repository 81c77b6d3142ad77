package com.miveren.qixin.plugin.mdm;

import android.content.Context;

import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.service.manager.RuixinInstance;

import org.greenrobot.eventbus.EventBus;

/**
 * Locks the app when the device policy says so: signs out, keeping the password, and tells the
 * screens (account event type 4).
 */
public class LockApp {
    public LockApp(Context context) {
    }

    public void lock() {
        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(false);
        AccountEventBus event = new AccountEventBus();
        event.setEventType(4);
        EventBus.getDefault().post(event);
    }
}
