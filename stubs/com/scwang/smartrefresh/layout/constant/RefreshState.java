// Stand-in for SmartRefreshLayout 1.x RefreshState: what the refresh layout is doing.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * Only five states here, unlike the library's enum.
     */
    None, Refreshing, RefreshFinish, Loading, LoadFinish
}
