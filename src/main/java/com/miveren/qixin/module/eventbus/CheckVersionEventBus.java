package com.miveren.qixin.module.eventbus;

import com.miveren.qixin.subapps.version.VersionManager;

/**
 * A newer version of the app is available.
 */
public class CheckVersionEventBus {
    private final VersionManager.VersionBean bean;

    public CheckVersionEventBus(VersionManager.VersionBean bean) {
        this.bean = bean;
    }

    public VersionManager.VersionBean getBean() {
        return bean;
    }
}
