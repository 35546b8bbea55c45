/*
 * Callbacks for a push-up load-more gesture, its distance and its enable state; RefreshLayout
 * implements it.
 */
package com.bellefen.mecool.widget.endlessrecyclerview;

public interface OnPushLoadMoreListener {
    void onLoadMore();
    void onPushDistance(int distance);
    void onPushEnable(boolean enable);
}
