/*
 * Presenter contract with paired calls to start and stop subscriptions.
 */
package com.velvitix.base.presenter;

public interface BasePresenter {

    //订阅同一生命周期
    void subscribe();

    //取消订阅
    void unSubscribe();
}
