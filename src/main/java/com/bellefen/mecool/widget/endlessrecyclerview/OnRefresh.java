/*
 * Refresh lifecycle events that RefreshLayout forwards to its listener, including a prepare step
 * before the refresh.
 */
package com.bellefen.mecool.widget.endlessrecyclerview;

public interface OnRefresh {
    void onPullStart();

    void onPrepareRefresh();

    void onRefresh();

    void onRefreshStop();

    void onPullDistance(int distance);
}
