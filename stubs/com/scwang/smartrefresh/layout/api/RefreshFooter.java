// Stand-in for SmartRefreshLayout 1.x RefreshFooter: a view shown below the content on pull-up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Told whether all data is loaded; returns whether the footer handles that state. */
    boolean setNoMoreData(boolean noMoreData);
}
