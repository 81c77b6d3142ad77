/*
 * Shows the banner sub-app screen for the "service" group, built on BaseSubappWithBannerFragment.
 * The group is set on the base class's displayGroups before the base view setup, and set again
 * whenever the fragment is shown. The banner image and title are filled in on start. The fragment
 * records itself as currentFragment from start until pause.
 */
package com.miveren.partycnooc.fragment;

import android.os.Bundle;
import android.view.View;

import com.miveren.partycnooc.R;
import com.miveren.qixin.ui.fragment.BaseSubappWithBannerFragment;

public class CNOOCServiceFragment extends BaseSubappWithBannerFragment{

    public static final String TAG = "CNOOCServiceFragment";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The group is assigned before calling the base so it is already in place while the base
        // class sets up the view.
        super.displayGroups = "service";
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        currentFragment = this;
        bannerIV.setImageResource(R.drawable.pb_fragment_service_top_img);
        groupTitleTV.setText(getString(R.string.fuwu));
        super.onStart();
    }

    @Override
    public void onResume() {
        currentFragment = this;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause() {
        // Clearing on pause means currentFragment refers to this fragment only while it is in the
        // foreground.
        currentFragment = null;
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The group is reapplied only when the fragment becomes visible, so any reload uses the
        // service group.
        if(!hidden){
            super.displayGroups = "service";
            reloadDataIfNeeded();
        }
        super.onHiddenChanged(hidden);
    }

}
