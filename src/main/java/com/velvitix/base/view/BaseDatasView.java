package com.velvitix.base.view;

import java.util.List;

/**
 * A view fed with pages of T: the first page (refresh), later pages (load more), and the empty
 * and error cases.
 */
public interface BaseDatasView<T> extends BaseView {

    /**
     * datas is the first page, delivered on refresh.
     */
    void refreshSuccess(List<T> datas);

    /**
     * datas is a page after the first, delivered on load more.
     */
    void loadMoreSuccess(List<T> datas);

    /**
     * The first page came back empty.
     */
    void noneData();

    /**
     * A later page came back empty.
     */
    void noneMore();

    void fail(String msg);
}
