package com.miveren.qixin.module.interactive.bean;

/**
 * An action for the app to take, such as one a push message carries: open a page.
 */
public class RuixinInteractiveBean {
    private final String url;
    private final String title;
    private final String supportAutorotate;

    public RuixinInteractiveBean(String url, String title, String supportAutorotate) {
        this.url = url;
        this.title = title;
        this.supportAutorotate = supportAutorotate;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSupportAutorotate() {
        return supportAutorotate;
    }
}
