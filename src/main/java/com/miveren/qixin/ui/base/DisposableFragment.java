/*
 * Gives fragments a list of Rx subscriptions that are disposed together in onDestroy.
 */
package com.miveren.qixin.ui.base;

import android.app.Fragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose subscriptions end with it.
 */
public class DisposableFragment extends Fragment {
    protected final List<Disposable> disposableList = new ArrayList<>();

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops pending callbacks from running after the fragment
        // ends; clearing lets the list be reused.
        for (Disposable disposable : disposableList) {
            disposable.dispose();
        }
        disposableList.clear();
        super.onDestroy();
    }
}
