/*
 * Callbacks for a pull-down refresh gesture: start, distance, enable state, refresh and stop;
 * RefreshLayout implements it.
 */
package com.bellefen.mecool.widget.endlessrecyclerview;

public interface OnPullRefreshListener {
    void onRefresh();
    void onRefreshStop();
    void onPullStart();
    void onPullDistance(int distance);
    void onPullEnable(boolean enable);
}
