// Stand-in for SmartRefreshLayout 1.x: the callbacks a refresh layout drives on its header and footer.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    /** The user let go (or an auto refresh opened it) far enough to start refreshing/loading. */
    void onReleased(RefreshLayout layout, int height, int maxDragHeight);

    /** Refreshing/loading has started; the header/footer is fully open. */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** Refreshing/loading ended; returns how many ms the layout waits before closing it. */
    int onFinish(RefreshLayout layout, boolean success);
}
