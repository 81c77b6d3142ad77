/*
 * Shows a banner, a group title and a grid of the sub-apps stored for the major company and for
 * the displayGroups a subclass sets. The grid's adapter shares the subApps list, which loadDBData
 * refills from the sub-app module's cache. Refills happen when the view is created, on every
 * resume, and on each sub-app change event received between onStart and onStop. When a resume
 * finds nothing cached, the list is fetched from the server and the cache is read again once the
 * fetch succeeds.
 */
package com.miveren.qixin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveren.partycnooc.adapter.CNOOCSubappFragmentGridAdapter;
import com.miveren.qixin.R;
import com.miveren.qixin.module.eventbus.DBEventBusManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.ui.base.DisposableFragment;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A banner, the title of a group of sub-apps and the grid of its stored sub-apps. Subclasses set
 * displayGroups before onViewCreated.
 */
public class BaseSubappWithBannerFragment extends DisposableFragment {
    /**
     * The sub-app screen in front, if any.
     */
    protected static BaseSubappWithBannerFragment currentFragment;
    /**
     * Must be set before onViewCreated, since the first loadDBData reads it.
     */
    protected String displayGroups;
    protected ImageView bannerIV;
    protected TextView groupTitleTV;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private final List<SubApplication> subApps = new ArrayList<>();
    private CNOOCSubappFragmentGridAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pb_fragment_tab_subapp_with_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerIV = view.findViewById(R.id.subapp_banner);
        groupTitleTV = view.findViewById(R.id.subapp_group_title);
        adapter = new CNOOCSubappFragmentGridAdapter(getActivity(), subApps, R.layout.pb_fragment_tab_subapp_with_banner_gridview_item);
        ((GridView) view.findViewById(R.id.subapp_grid)).setAdapter(adapter);
        // The adapter has to exist first, since loadDBData calls notifyDataSetChanged on it.
        loadDBData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Change events are handled only between onStart and onStop; the reload in onResume
        // catches changes made while the fragment was not registered.
        DBEventBusManager.getInstance().registEventBus(SubApplication.class, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadDataIfNeeded();
    }

    @Override
    public void onStop() {
        DBEventBusManager.getInstance().unregistEventBus(SubApplication.class, this);
        super.onStop();
    }

    @Subscribe
    public void onSubApplicationChanged(DBEventBusManager.DBChangeEvent<SubApplication> event) {
        loadDBData();
    }

    /**
     * Shows the stored sub-apps of the group, and fetches them from the server when none are
     * stored.
     */
    protected void reloadDataIfNeeded() {
        // Without the adapter there is no grid to refresh, and loadDBData would fail on a null
        // adapter.
        if (adapter == null) {
            return;
        }
        loadDBData();
        if (subApps.isEmpty()) {
            // Runs only when the cache has nothing for this company and group; a non-empty cache
            // is never refreshed from the server here.
            RuixinInstance.getInstance().getSubAppModuleManager().loadRemoteSubappList(companyId(), displayGroups,
                    new IResultCallback<Map<String, List<SubApplication>>>() {
                        @Override
                        public void onResult(Map<String, List<SubApplication>> result) {
                            // The result map is not used directly; the cache is read again so the
                            // grid shows what was stored.
                            loadDBData();
                        }

                        // A failed fetch leaves the grid as it was, empty.
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                        }
                    });
        }
    }

    private void loadDBData() {
        subApps.clear();
        subApps.addAll(RuixinInstance.getInstance().getSubAppModuleManager()
                .loadCacheShowSubappList(companyId(), displayGroups, false));
        adapter.notifyDataSetChanged();
    }

    /**
     * The major company is read on every load, so a change of company shows up at the next refill.
     */
    private static String companyId() {
        return RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany().getCompanyId();
    }
}
