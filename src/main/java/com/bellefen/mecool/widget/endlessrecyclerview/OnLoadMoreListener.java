/*
 * Callback that EndlessRecyclerView invokes when the list nears its end and no load is running.
 */
package com.bellefen.mecool.widget.endlessrecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
