package com.miveren.qixin;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.Utils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * The framework's part of the application: the host app creates it and calls initAsLibrary from
 * its own onCreate, then forwards the lifecycle calls.
 */
public class RuixinApp {
    private static RuixinApp instance;
    private static Context context;
    private boolean isAppBack2Top;
    private String addFriendMsg = "";

    public RuixinApp() {
        instance = this;
    }

    public static RuixinApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public void initAsLibrary(Application app) {
        context = app;
        Utils.init(app);
        // ProcessLifecycleOwner is started by androidx.startup's provider; where no provider ran
        // (the process lifecycle is still INITIALIZED) it is started here.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) {
            new InitializationProvider().attachInfo(app, null);
        }
        RuixinInstance.getInstance().init(app);
        new ApplicationStatusHelper(app);
        // A stored auto-login account logs in again at start.
        RuixinAccountManager accountManager = RuixinInstance.getInstance().getRuixinAccountManager();
        accountManager.selfAccount();
        accountManager.initAutoLogin(new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean autoLogin) {
                if (autoLogin) {
                    accountManager.onAutoLogin();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    public void onTerminate() {
        RuixinInstance.getInstance().getRuixinAccountManager().onDestroy();
    }

    public void onLowMemory() {
        RuixinInstance.getInstance().getVCardManager().clear();
    }

    public void onTrimMemory(int level) {
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            onLowMemory();
        }
    }

    public void setIsAppBack2Top(boolean isAppBack2Top) {
        this.isAppBack2Top = isAppBack2Top;
    }

    public void setAddFriendMsg(String addFriendMsg) {
        this.addFriendMsg = addFriendMsg;
    }

    /**
     * Drops what the signed-out user left in memory and in the account cache.
     */
    public void clear() {
        addFriendMsg = "";
        isAppBack2Top = false;
        RuixinInstance.getInstance().getVCardManager().clear();
        CacheUtils.getInstance("account").clear();
    }
}
