package com.bellefen.mecool.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dueeeke.videoplayer.player.VideoViewManager;

/**
 * BaseFragment: inflates getLayoutResId() into mRootView and calls initView() once the view
 * exists. initData() follows at once, or, for a lazy fragment, the first time the fragment is
 * both resumed and visible to the user (a ViewPager page that is on screen). A new view loads
 * its data again.
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    private boolean mDataLoaded;

    protected abstract int getLayoutResId();

    /**
     * Lazy fragments load their data when first shown, not when their view is made.
     */
    protected boolean isLazyLoad() {
        return false;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * Scrolls the page back to its start (double tap on the navigation bar).
     */
    public void rollToTheTop() {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    protected VideoViewManager getVideoViewManager() {
        return VideoViewManager.instance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        if (!isLazyLoad()) {
            // Non-lazy fragments load right after initView, so initData can use the views it set
            // up.
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint stays true unless a pager sets it false, so a lazy fragment outside a
        // pager loads on its first resume.
        if (isLazyLoad() && getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is resumed or has a view; then the load waits
        // for onResume.
        if (isVisibleToUser && isLazyLoad() && isResumed()) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view needs its data again; mRootView itself is replaced in onCreateView.
        mDataLoaded = false;
    }

    private void loadData() {
        // Blocks a second load when onResume and setUserVisibleHint both fire, and any load before
        // a view exists.
        if (mDataLoaded || mRootView == null) return;
        mDataLoaded = true;
        initData();
    }
}
