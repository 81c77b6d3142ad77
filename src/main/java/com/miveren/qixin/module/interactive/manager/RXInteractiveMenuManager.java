/*
 * Turns a RuixinInteractiveBean into a browser-screen launch from the activity it holds. It maps
 * url to "path", title to "subappTitle" and the autorotate flag to "supportAutorotate". A null
 * bean field goes into the bundle as null.
 */
package com.miveren.qixin.module.interactive.manager;

import android.app.Activity;
import android.os.Bundle;

import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;

/**
 * Carries out interactive actions for a web page's screen.
 */
public class RXInteractiveMenuManager {
    private final Activity activity;

    public RXInteractiveMenuManager(Activity activity) {
        this.activity = activity;
    }

    public void execute(RuixinInteractiveBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("path", bean.getUrl());
        bundle.putString("subappTitle", bean.getTitle());
        bundle.putString("supportAutorotate", bean.getSupportAutorotate());
        BrowserActivityIntentUtils.intent(activity, bundle);
    }
}
