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
 * tab hears when it shows again.
 */
@Route(path = ARouterConfig.CNOOC_MAIN_ACTIVITY_ROUTER)
public class CNOOCMainActivity extends Activity {
    private final Fragment[] tabs = new Fragment[3];
    private final int[] tabIds = {R.id.tab_home, R.id.tab_service, R.id.tab_work};
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnooc_main);
        tabs[0] = new CNOOCMainFragmentV2();
        tabs[1] = new CNOOCServiceFragmentV2();
        tabs[2] = new CNOOCWorkFragment();
        for (int i = 0; i < tabIds.length; i++) {
            final int index = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
        // A pushed page handed on by the login screen opens like the home page's login result.
        if (getIntent().getStringExtra("params") != null) {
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
            transaction.add(R.id.main_content, tabs[index]);
        }
        transaction.commit();
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        current = index;
    }
}
