/*
 * Stand-in for the customer-service SDK (not served): where a consultation starts from.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    final String sourceUri;
    final String sourceTitle;
    final String custom;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
