package com.miveren.qixin.module.manager;

import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The sub-apps of the company's groups: fetched from the server and kept in the local database.
 */
public interface ISubAppModuleManager {
    /**
     * The stored sub-apps of the group, in their sort order.
     */
    Set<SubApplication> loadCacheShowSubappList(String companyId, String group, boolean onlyMine);

    /**
     * Fetches the group's sub-apps, stores them and answers on the main thread with the sub-apps
     * by category id.
     */
    void loadRemoteSubappList(String companyId, String group, IResultCallback<Map<String, List<SubApplication>>> callback);

    List<SubApplicationCategory> getCategoriesByGroup(String group);

    List<SubApplication> getSubAppsByCategoryId(String categoryId);

    boolean isMySubapps(String subAppId);
}
