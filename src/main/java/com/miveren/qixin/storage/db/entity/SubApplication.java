/*
 * Holds one sub-app as an immutable value: its id, name, icon, url and index, all set once in the
 * constructor. Equality and hashing use the id alone, and toString gives the name, so a list or
 * adapter that prints these shows their names.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * A sub-app of a group; two are equal when their ids are.
 */
public class SubApplication {
    private final String subAppId;
    private final String subAppName;
    private final String subAppIcon;
    private final String subAppUrl;
    private final int subAppIndex;

    public SubApplication(String subAppId, String subAppName, String subAppIcon, String subAppUrl, int subAppIndex) {
        this.subAppId = subAppId;
        this.subAppName = subAppName;
        this.subAppIcon = subAppIcon;
        this.subAppUrl = subAppUrl;
        this.subAppIndex = subAppIndex;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public String getSubAppName() {
        return subAppName;
    }

    public String getSubAppIcon() {
        return subAppIcon;
    }

    public String getSubAppUrl() {
        return subAppUrl;
    }

    public int getSubAppIndex() {
        return subAppIndex;
    }

    @Override
    public boolean equals(Object o) {
        // Name, icon, url and index are ignored, so a HashSet keeps only one of two entries with
        // the same id; a null subAppId makes this throw NullPointerException.
        return o instanceof SubApplication && subAppId.equals(((SubApplication) o).subAppId);
    }

    @Override
    public int hashCode() {
        return subAppId.hashCode();
    }

    @Override
    public String toString() {
        return subAppName;
    }
}
