package com.velvitix.base.view;

/**
 * The view side of a presenter contract: every view can show and hide its loading state.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();
}
