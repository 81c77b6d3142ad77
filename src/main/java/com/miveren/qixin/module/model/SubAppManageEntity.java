/*
 * Plain mutable bean for both levels of the sub-app menu. A category row holds its apps in childs,
 * while an app row may leave childs null. CNOOCSubappFragmentParentAdapter shows an app's select
 * flag as the "mine" marker.
 */
package com.miveren.qixin.module.model;

import java.util.List;

/**
 * A row of the sub-app menu: a category with its apps as children, or an app.
 */
public class SubAppManageEntity {
    private String id;
    private String title;
    /**
     * Held as a String, so comparing it as text puts "10" before "9".
     */
    private String sort;
    private String icon;
    private boolean select;
    /**
     * May be null; the parent adapter counts null as no children. The setter stores the caller's
     * list itself, so later changes to that list show up here.
     */
    private List<SubAppManageEntity> childs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<SubAppManageEntity> getChilds() {
        return childs;
    }

    public void setChilds(List<SubAppManageEntity> childs) {
        this.childs = childs;
    }
}
