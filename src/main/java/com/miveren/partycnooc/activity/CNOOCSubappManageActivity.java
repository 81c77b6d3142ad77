/*
 * Shows one group's stored sub-apps as a grid. The screen title and the group come from the
 * launching intent's extras, and the company from the user's major company. The tiles are read
 * from the local database, not fetched from the server, so the grid holds whatever the last remote
 * load stored.
 */
package com.miveren.partycnooc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.miveren.partycnooc.R;
import com.miveren.partycnooc.adapter.CNOOCSubappFragmentGridAdapter;
import com.miveren.qixin.service.manager.RuixinInstance;

import java.util.ArrayList;

/**
 * All the stored sub-apps of the group of "displayGroups", under the title of
 * "displayGroupsName".
 */
public class CNOOCSubappManageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subapp_manage);
        ((TextView) findViewById(R.id.subapp_manage_title)).setText(getIntent().getCharSequenceExtra("displayGroupsName"));
        findViewById(R.id.subapp_manage_back).setOnClickListener(v -> finish());
        // The company id and the group together pick the stored rows. The false flag asks for
        // every sub-app of the group, not just the user's own. The set is copied into a list in
        // its query order, because the adapter indexes by position.
        String companyId = RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany().getCompanyId();
        ((GridView) findViewById(R.id.subapp_manage_grid)).setAdapter(new CNOOCSubappFragmentGridAdapter(this,
                new ArrayList<>(RuixinInstance.getInstance().getSubAppModuleManager()
                        .loadCacheShowSubappList(companyId, getIntent().getStringExtra("displayGroups"), false)),
                R.layout.pb_fragment_tab_subapp_with_banner_gridview_item));
    }
}
