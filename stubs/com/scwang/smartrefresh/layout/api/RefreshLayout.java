// Stand-in for SmartRefreshLayout 1.x RefreshLayout: the layout as its headers, footers and listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Clears no-more-data so a pull-up loads again. */
    void resetNoMoreData();
}
