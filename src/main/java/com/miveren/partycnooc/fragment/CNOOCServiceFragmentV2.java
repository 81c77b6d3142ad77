/*
 * Shows a service tab with two views of sub-applications for one display group: a grid of the
 * shown sub-apps read from the module's cache, and an always-expanded list of three named
 * categories with their sub-apps, each flagged by whether it is among the user's own. Both views
 * draw on the subApps and menuList fields, which loadDBData and loadAllApps clear and refill in
 * place, after which the adapters are given the lists and notified. Reloads come from
 * pull-to-refresh, onResume, unhiding, a remote load callback, database change events, and
 * messages posted to the static handler that SubApplicationManager is bound to. subAppsHandler, on
 * the main looper, ends the refresh spinner and shows or hides the grid.
 */
package com.miveren.partycnooc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miveren.partycnooc.R;
import com.miveren.partycnooc.activity.CNOOCSubappManageActivity;
import com.miveren.partycnooc.adapter.CNOOCSubappFragmentGridAdapter;
import com.miveren.partycnooc.adapter.CNOOCSubappFragmentParentAdapter;
import com.miveren.qixin.module.eventbus.DBEventBusManager;
import com.miveren.qixin.module.manager.ISubAppModuleManager;
import com.miveren.qixin.module.model.SubAppManageEntity;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.ui.base.DisposableFragment;
import com.miveren.qixin.ui.widget.GridViewInScrollView;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.constant.PBConstant;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class CNOOCServiceFragmentV2 extends DisposableFragment implements SwipeRefreshLayout.OnRefreshListener{

    public static final String TAG = "PBServiceFragmentV2";
    /**
     * Message codes read by both handlers, with different meanings: in the static handler SUCC and
     * NO_SUB_APPS trigger a reload, while in subAppsHandler they show or hide the grid.
     */
    private static final int NO_SUB_APPS = 3;
    private static final int REFRESH_FAIL = 6;
    private static final int REFRESH_SUCC = 5;
    private static final int SUCC = 2;
    /**
     * Adapter for the expandable category list; it is created in initAllAppsView over menuList and
     * stays null until onViewCreated has run.
     */
    private CNOOCSubappFragmentParentAdapter menuParentAdapter;
    /**
     * Static, so it outlives any one instance; it acts only through currentFragment, which is set
     * in onStart and onResume and cleared in onPause. While paused, a message does nothing.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case SUCC:
                    if (currentFragment != null) {
                        currentFragment.loadDBData();
                        currentFragment.loadAllApps();
                    }
                    // falls through and reloads again
                case 1:
                    if (currentFragment != null) {
                        currentFragment.loadDBData();
                        currentFragment.loadAllApps();
                    }
                    break;
                case NO_SUB_APPS:
                    if (currentFragment != null) {
                        currentFragment.loadDBData();
                        currentFragment.loadAllApps();
                    }
                    break;
            }
            // Runs for every message, including codes the switch ignores, so any message pushes
            // the current subApps into the grid adapter and redraws both views.
            if (currentFragment != null && currentFragment.applicationFragmentAdapter != null) {
                currentFragment.applicationFragmentAdapter.setNewData(currentFragment.subApps);
                currentFragment.applicationFragmentAdapter.notifyDataSetChanged();
            }
            if (currentFragment != null && currentFragment.menuParentAdapter != null) {
                currentFragment.menuParentAdapter.notifyDataSetChanged();
            }
            super.handleMessage(message);
        }
    };
    /**
     * Cleared when subAppsHandler handles REFRESH_SUCC.
     */
    public boolean isRefresh = false;
    private GridViewInScrollView appsGV;
    private RelativeLayout rlVoiceHelp;
    private CNOOCSubappFragmentGridAdapter applicationFragmentAdapter;
    protected TextView groupTitleTV;
    /**
     * Group key passed to the cache and remote loaders and to the category lookup; it is set to
     * "work" in onViewCreated and whenever the fragment is unhidden, and sent to the manage screen
     * as an extra.
     */
    protected String displayGroups;
    private ImageView appIV;
    /**
     * The instance the static handler acts on; set in onStart and onResume, set back to null in
     * onPause.
     */
    protected static CNOOCServiceFragmentV2 currentFragment;
    private String companyId;
    /**
     * One list instance, created in onViewCreated and handed to the grid adapter; loadDBData
     * changes its contents rather than replacing it.
     */
    private List<SubApplication> subApps;
    private ISubAppModuleManager subAppModuleManager;
    private RFProgressDialog mDialog;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout defaultCommonFunctionsLayout;
    private LinearLayout commonFunctionsLayout;
    private Button subappAllBtn;
    private RelativeLayout customBlankLayout;
    private ExpandableListView expandableListView;
    /**
     * Groups for the expandable list, rebuilt by loadAllApps; while it is empty,
     * reloadDataIfNeeded takes the remote path instead of the local one.
     */
    private List<SubAppManageEntity> menuList = new ArrayList<>();
    private ImageView subappAllIv;

    /**
     * Tied to the main looper, so a remote callback on any thread can post UI state changes here.
     */
    Handler subAppsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_SUCC:
                    // REFRESH_SUCC fully ends a refresh: it clears the flag, dismisses the
                    // progress dialog if one exists and stops the spinner; REFRESH_FAIL only stops
                    // the spinner.
                    isRefresh = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if(refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                case REFRESH_FAIL:
                    if(refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                case SUCC:
                    appsGV.setVisibility(View.VISIBLE);
                    break;
                case NO_SUB_APPS:
                    appsGV.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_p_b_service_v2, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before the loaders below, because both query by this group key.
        displayGroups = "work";
        groupTitleTV = view.findViewById(R.id.application_group_name);
        rlVoiceHelp = view.findViewById(R.id.rl_voice_help);
        appsGV = view.findViewById(R.id.application_grid_view);
        appIV = view.findViewById(R.id.application_group_icon);
        refreshLayout = view.findViewById(R.id.refresh_view);
        defaultCommonFunctionsLayout = view.findViewById(R.id.default_common_functions_layout);
        commonFunctionsLayout = view.findViewById(R.id.common_functions_layout);
        subappAllBtn = view.findViewById(R.id.subapp_all_btn);
        subappAllIv = view.findViewById(R.id.subapp_all_iv);
        expandableListView = view.findViewById(R.id.expandableListView);
        customBlankLayout = view.findViewById(R.id.custom_blank_layout);

        // The list has to exist before loadDBData, which fills it; companyId and
        // subAppModuleManager likewise feed the two loaders.
        subApps = new ArrayList<>();
        companyId = RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany().getCompanyId();
        subAppModuleManager = RuixinInstance.getInstance().getSubAppModuleManager();
        // Order matters: the loaders fill subApps and menuList first, so initAllAppsView sees the
        // groups it must expand, and the grid adapter is built over an already filled list.
        loadDBData();
        loadAllApps();
        initAllAppsView();
        applicationFragmentAdapter = new CNOOCSubappFragmentGridAdapter(getActivity(), subApps,
                R.layout.pb_fragment_tab_subapp_with_banner_gridview_item);
        appsGV.setAdapter(applicationFragmentAdapter);
        refreshLayout.setOnRefreshListener(this);

        // The button and the icon do the same thing: they open the manage screen with the current
        // group key and the displayed group title.
        subappAllBtn.setOnClickListener(v->{
            Intent intent = new Intent();
            intent.putExtra("displayGroups", displayGroups);
            intent.putExtra("displayGroupsName", groupTitleTV.getText());
            intent.setClass(getActivity(), CNOOCSubappManageActivity.class);
            startActivity(intent);
        });
        subappAllIv.setOnClickListener(v->{
            Intent intent = new Intent();
            intent.putExtra("displayGroups", displayGroups);
            intent.putExtra("displayGroupsName", groupTitleTV.getText());
            intent.setClass(getActivity(), CNOOCSubappManageActivity.class);
            startActivity(intent);
        });

        // Opens the in-app browser at a URL taken from PBConstant.
        customBlankLayout.setOnClickListener(v-> {
            Bundle params = new Bundle();
            params.putString("path", PBConstant.getPBCustomBlankUrl(getActivity()));
            BrowserActivityIntentUtils.intent(getActivity(), params);
        });

        appsGV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-to-refresh is allowed only when the grid sits at its very top: first
                // visible position 0 and that child's top at 0; scrolled a few pixels down, the
                // top becomes negative and refresh is disabled, and an empty grid disables it too.
                if (appsGV != null && appsGV.getChildCount() > 0) {
                    boolean firstItemVisible = appsGV.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = appsGV.getChildAt(0).getTop() == 0;
                    refreshLayout.setEnabled(firstItemVisible && topOfFirstItemVisible);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }


    /**
     * Reads the cached set of shown sub-apps for this company and group; on a null result the
     * previous contents of subApps are kept, otherwise they are replaced in the set's iteration
     * order.
     */
    public void loadDBData() {

        Set<SubApplication> allSubApps = RuixinInstance.getInstance().getSubAppModuleManager()
                .loadCacheShowSubappList(companyId, displayGroups, false);
        if (allSubApps != null) {
            subApps.clear();
            subApps.addAll(allSubApps);
        }

    }

    /**
     * Does nothing until onViewCreated has created both adapters; with no categories it starts an
     * asynchronous remote load whose callback refreshes the views, otherwise it reloads both lists
     * locally and hands them to the adapters.
     */
    protected void reloadDataIfNeeded() {
        if (applicationFragmentAdapter == null || menuParentAdapter == null) {
            return;
        }
        if (menuList == null || menuList.size() == 0) {
            getSubApplicationData();
        } else {
            loadDBData();
            loadAllApps();
            applicationFragmentAdapter.setNewData(subApps);
            menuParentAdapter.setNewData(menuList);
        }
        if (applicationFragmentAdapter != null) {
            applicationFragmentAdapter.notifyDataSetChanged();
        }
        if (menuParentAdapter != null) {
            menuParentAdapter.notifyDataSetChanged();
            // Collapsing and expanding each group makes the list lay out its children again while
            // leaving every group expanded; on the remote path menuList may still be empty and the
            // loop does nothing.
            for (int i = 0; i < menuList.size(); i++) {
                expandableListView.collapseGroup(i);
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * Refreshes only the grid from the cache; the category list is left as it is.
     */
    protected void reloadDataIfDBNeeded() {
        if (applicationFragmentAdapter == null) {
            return;
        }
        loadDBData();
        applicationFragmentAdapter.setNewData(subApps);
        if (applicationFragmentAdapter != null) {
            applicationFragmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the module manager for a remote load of this company's group; the map's contents are
     * not read here, only whether it is empty.
     */
    private void getSubApplicationData() {
        RuixinInstance.getInstance().getSubAppModuleManager().loadRemoteSubappList(companyId, displayGroups,
                new IResultCallback<Map<String, List<SubApplication>>>() {
                    @Override
                    public void onResult(Map<String, List<SubApplication>> subappMap) {
                        // A non-empty result shows the grid; with a null or empty map the lists
                        // are still rebuilt from the module manager below.
                        if (subappMap != null && !subappMap.isEmpty()) {
                            subAppsHandler.sendEmptyMessage(SUCC);
                        }
                        loadDBData();
                        loadAllApps();
                        applicationFragmentAdapter.setNewData(subApps);
                        applicationFragmentAdapter.notifyDataSetChanged();
                        menuParentAdapter.setNewData(menuList);
                        menuParentAdapter.notifyDataSetChanged();
                        for (int i = 0; i < menuList.size(); i++) {
                            expandableListView.collapseGroup(i);
                            expandableListView.expandGroup(i);
                        }
                        // Posted last, so the spinner stops only after both adapters have their
                        // new data; onError leaves the lists untouched and only stops the spinner.
                        subAppsHandler.sendEmptyMessage(REFRESH_SUCC);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        subAppsHandler.sendEmptyMessage(REFRESH_FAIL);
                    }
                });
    }

    /**
     * Any of these five change types reloads the grid; other types are ignored. Events arrive only
     * between onStart and onStop, which includes the paused window.
     */
    @Subscribe   //这是事件方法
    public void subapplicationDB(DBEventBusManager.DBChangeEvent<SubApplication> tEvent) {
        switch (tEvent.type) {
            case INSERT:
            case UPDATE:
            case DELETE:
            case APPEND:
            case ALLDATA:
                reloadDataIfDBNeeded();
                break;
        }
    }

    @Override
    public void onStart() {
        // The static reference and the handler binding are set before super.onStart, and the title
        // is set from a string resource each time the fragment starts.
        currentFragment = this;
        SubApplicationManager.getInstance().bindFragment(currentFragment, handler);
        DBEventBusManager.getInstance().registEventBus(SubApplication.class, this);
        groupTitleTV.setText(getString(R.string.fuwu));
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        DBEventBusManager.getInstance().unregistEventBus(SubApplication.class, this);
    }

    @Override
    public void onResume() {
        // Reloads before binding, then binds again as onStart already did.
        currentFragment = this;
        reloadDataIfNeeded();
        SubApplicationManager.getInstance().bindFragment(currentFragment, handler);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The reference is cleared before unbinding, so any message the static handler still gets
        // becomes a no-op until the next resume.
        currentFragment = null;
        SubApplicationManager.getInstance().unbindFragment();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Showing the fragment resets the group to "work" before reloading; hiding it does
            // nothing here.
            displayGroups = "work";
            reloadDataIfNeeded();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh() {
        // When parseRuleMap returns true a remote load runs and its callback ends the refresh;
        // otherwise the grid is shown and the refresh ends at once without reloading, the two
        // messages being handled in the order they were sent.
        if (SubApplicationManager.getInstance().parseRuleMap()) {
            getSubApplicationData();
        } else {
            subAppsHandler.sendEmptyMessage(SUCC);
            subAppsHandler.sendEmptyMessage(REFRESH_SUCC);
        }

        LogUtils.i("onRefresh");

    }

    /**
     * A null or empty subApps shows the default layout and hides the common one; any sub-app
     * reverses that.
     */
    private void changeCommonFunctionsLayout() {
        if (subApps == null || subApps.size() == 0) {
            defaultCommonFunctionsLayout.setVisibility(View.VISIBLE);
            commonFunctionsLayout.setVisibility(View.GONE);
        } else {
            defaultCommonFunctionsLayout.setVisibility(View.GONE);
            commonFunctionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds menuList from this group's categories: duplicates are dropped, keeping the first-seen
     * order, and only the three category names in the switch below are kept, in the order they
     * come from the lookup.
     */
    private void loadAllApps() {
        List<SubApplicationCategory> subApplicationCategories = subAppModuleManager.getCategoriesByGroup(displayGroups);
        // Removing the group indicator hides the expand arrow, which matches groups that are
        // always open.
        expandableListView.setGroupIndicator(null);
        // Cleared before the null check, so a null category result leaves menuList empty and the
        // next reloadDataIfNeeded fetches remotely.
        menuList.clear();
        if (subApplicationCategories != null) {
            // Any exception, such as a category with a null name reaching the String switch, is
            // logged and leaves menuList with only the entries added before it.
            try {
                // LinkedHashSet drops entries that SubApplicationCategory's equals treats as the
                // same while keeping insertion order; for [A, B, A] the copied list is [A, B].
                Set<SubApplicationCategory> hashSet = new LinkedHashSet<SubApplicationCategory>();
                List<SubApplicationCategory> remoteSubApplicationCategories = new ArrayList<>();
                hashSet.addAll(subApplicationCategories);
                remoteSubApplicationCategories.addAll(hashSet);

                for (SubApplicationCategory subApplicationCategory: remoteSubApplicationCategories) {
                    switch (subApplicationCategory.getSubAppCategoryName()) {
                        case "党务管理":
                        case "支部生活":
                        case "通用功能":
                            SubAppManageEntity entity = new SubAppManageEntity();
                            entity.setTitle(subApplicationCategory.getSubAppCategoryName());
                            // A group entity takes the category's group id, while each child below
                            // takes its sub-app id.
                            entity.setId(subApplicationCategory.getSubAppGroupId());
                            List<SubApplication> subApplications = subAppModuleManager.getSubAppsByCategoryId(subApplicationCategory.getSubAppCategoryId());
                            // A category with a null sub-app list is still added, just without
                            // children.
                            if (subApplications != null) {
                                LogUtils.i("subApplications", subApplications.toString());
                                List<SubAppManageEntity> childs = new ArrayList<>();
                                for (SubApplication subApp: subApplications) {
                                    SubAppManageEntity child = new SubAppManageEntity();
                                    child.setId(subApp.getSubAppId());
                                    child.setTitle(subApp.getSubAppName());
                                    // The numeric index is stored as text, for example 3 becomes
                                    // "3".
                                    child.setSort("" + subApp.getSubAppIndex());
                                    child.setIcon(subApp.getSubAppIcon());
                                    // Children are marked selected when the module manager counts
                                    // the sub-app among the user's own.
                                    if (subAppModuleManager.isMySubapps(subApp.getSubAppId())) {
                                        child.setSelect(true);
                                    } else {
                                        child.setSelect(false);
                                    }

                                    childs.add(child);
                                }
                                entity.setChilds(childs);

                            }
                            menuList.add(entity);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * Expands each group present when the adapter is created; the click listener returns true,
     * which consumes group clicks so tapping a header cannot collapse it.
     */
    private void initAllAppsView() {
        menuParentAdapter = new CNOOCSubappFragmentParentAdapter(getActivity(), menuList);
        expandableListView.setAdapter(menuParentAdapter);
        for (int i = 0; i < menuParentAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            return true;
        });
    }

}
