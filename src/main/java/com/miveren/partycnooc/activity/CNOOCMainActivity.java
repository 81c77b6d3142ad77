package com.miveren.partycnooc.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miveren.partycnooc.R;
import com.miveren.partycnooc.fragment.CNOOCMainFragmentV2;
import com.miveren.partycnooc.fragment.CNOOCServiceFragmentV2;
import com.miveren.partycnooc.fragment.CNOOCWorkFragment;
import com.miveren.qixin.utils.global.ARouterConfig;

/**
 * The main screen: the tabs Home, Service and Work. A tab is shown and the others hidden, so each
 * tab hears when it shows again. A recreated screen takes back its restored tabs.
 */
@Route(path = ARouterConfig.CNOOC_MAIN_ACTIVITY_ROUTER)
public class CNOOCMainActivity extends Activity {
    private static final String TAB_TAG = "tab";
    private final Fragment[] tabs = new Fragment[3];
    private final int[] tabIds = {R.id.tab_home, R.id.tab_service, R.id.tab_work};
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnooc_main);
        int shown = 0;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = getFragmentManager().findFragmentByTag(TAB_TAG + i);
            if (tabs[i] != null && !tabs[i].isHidden()) {
                shown = i;
            }
        }
        if (tabs[0] == null) {
            tabs[0] = new CNOOCMainFragmentV2();
        }
        if (tabs[1] == null) {
            tabs[1] = new CNOOCServiceFragmentV2();
        }
        if (tabs[2] == null) {
            tabs[2] = new CNOOCWorkFragment();
        }
        for (int i = 0; i < tabIds.length; i++) {
            final int index = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(shown);
        // A pushed page handed on by the login screen opens like the home page's login result, once: not on recreation.
        if (savedInstanceState == null && getIntent().getStringExtra("params") != null) {
            getFragmentManager().executePendingTransactions();
            tabs[0].onActivityResult(1002, RESULT_OK, getIntent());
        }
    }

    void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
        }
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            transaction.add(R.id.main_content, tabs[index], TAB_TAG + index);
        }
        transaction.commit();
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        current = index;
    }
}
