/*
 * Holds one sub-app category as an immutable value: its id, its name and the id of the group it
 * belongs to. Equality and hashing use the category id alone, so name and group play no part in
 * comparisons.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * A category of sub-apps within a group; two are equal when their ids are.
 */
public class SubApplicationCategory {
    private final String subAppCategoryId;
    private final String subAppCategoryName;
    private final String subAppGroupId;

    public SubApplicationCategory(String subAppCategoryId, String subAppCategoryName, String subAppGroupId) {
        this.subAppCategoryId = subAppCategoryId;
        this.subAppCategoryName = subAppCategoryName;
        this.subAppGroupId = subAppGroupId;
    }

    public String getSubAppCategoryId() {
        return subAppCategoryId;
    }

    public String getSubAppCategoryName() {
        return subAppCategoryName;
    }

    public String getSubAppGroupId() {
        return subAppGroupId;
    }

    @Override
    public boolean equals(Object o) {
        // A null category id makes equals and hashCode throw NullPointerException.
        return o instanceof SubApplicationCategory && subAppCategoryId.equals(((SubApplicationCategory) o).subAppCategoryId);
    }

    @Override
    public int hashCode() {
        return subAppCategoryId.hashCode();
    }
}
