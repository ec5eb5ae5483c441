/*
 * Defers loading until the fragment's view exists and the legacy user-visible hint is true.
 * lazyPending is set when the view is created. It is cleared after the first onVisible and
 * loadData pair, whether that pair fires in onViewCreated or later in setUserVisibleHint. This
 * makes loading happen at most once per view instance.
 */
package com.prisanex.background.hd.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {

    public boolean lazyPending = false;

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onViewReady() {
    }

    public void onVisible() {
    }

    public void loadData() {
    }

    public void onHiddenChanged() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyPending = true;
        onViewReady();
        if (this.getUserVisibleHint()) {
            onVisible();
            loadData();
            lazyPending = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag here means a visibility hint that arrives after the view is destroyed
        // cannot start a load into views that no longer exist.
        lazyPending = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lazyPending && this.getUserVisibleHint()) {
            onVisible();
            loadData();
            lazyPending = false;
        }
        // onHiddenChanged runs on every hint change, whether visible or not, after any pending
        // load.
        onHiddenChanged();
    }
}
