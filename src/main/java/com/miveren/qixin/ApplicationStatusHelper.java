/*
 * Watches the whole app's lifecycle through ProcessLifecycleOwner and keeps a flag telling whether
 * the app has gone to the background. When the app comes back to the foreground after a stop, it
 * repairs the account state. If both the user id and the token are null or empty, it
 * re-initializes the account manager and starts auto-login when an account exists. If only the
 * user id is missing, it takes the value from the self account's uniq name. Monitoring begins as
 * soon as an instance is constructed.
 */
package com.miveren.qixin;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;

/**
 * 用于监听App是否退到后台
 *
 */
public class ApplicationStatusHelper {
    //0:初始状态, 1:某一Activitie已启动但未停止, 2:从前台已退到后台
    private int flag = 0;
    /**
     * 开始监听
     */
    public ApplicationStatusHelper(final Context context) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            /**
             * App创建
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void start(){
                flag = 0;
            }
            /**
             * App活动起来
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onMoveToForeground() {
                // Recovery runs only on a return from the background. The first start after create
                // sees flag 0 and skips it.
                if(flag == 2){
                    RuixinAccountManager accountManager = RuixinInstance.getInstance().getRuixinAccountManager();
                    if((accountManager.userId() == null || accountManager.userId().equals("")) &&
                            (accountManager.token(false) == null || accountManager.token(false).equals(""))){
                        accountManager.init(context);
                        if(accountManager.accountNotNull()){
                            accountManager.onAutoLogin();
                        }
                    }else if(accountManager.userId() == null || accountManager.userId().equals("")){
                        accountManager.setUserId(accountManager.selfAccount().getUniqName());
                    }
                }
                // Set after the check, so that later starts without an intervening stop do not
                // repeat the recovery.
                flag = 1;
            }

            /**
             * App停止
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onMoveToBackground() {
                // The process-level ON_STOP comes only after the app's last visible activity has
                // stopped, not when moving between its own activities.
                flag = 2;
            }
        });
    }
}
