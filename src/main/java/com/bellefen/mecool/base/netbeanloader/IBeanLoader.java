/*
 * Contract for loaders that fetch a net bean from its cache file, over HTTP, or both, reporting
 * each outcome through an ILoadCallback with a LOAD_STATE.
 */
package com.bellefen.mecool.base.netbeanloader;

import com.bellefen.mecool.base.netbeanloader.baseNetBean.BaseBaseNetBean;

public interface IBeanLoader {

      /**
     * 加载状态
     */
    enum LOAD_STATE {
        LOAD_SUCCESS,
        LOAD_FAIL,
        /**
         * BeanLoaderImpl never produces this state; it only reports success or failure.
         */
        LOAD_VERIFY_FAIL
    }

    /**
     * 加载回调接口
     *
     * @param <T>
     */
    interface ILoadCallback<T> {
        void onCacheComplete(LOAD_STATE state, T result);

        void onHttpComplete(LOAD_STATE state, T result);
    }

    /**
     * 设置加载回调接口
     * @param callBack
     */
    void setCallback(IBeanLoader.ILoadCallback callBack);

    /**
     * 启动缓存数据加载
     * @param netBean
     */
    void loadCache(BaseBaseNetBean netBean);

    /**
     * 启动网络数据加载
     * @param netBean
     */
    void loadHttp(BaseBaseNetBean netBean);

    /**
     * 加载缓存及网络数据
     * @param netBean
     */
    void loadData(BaseBaseNetBean netBean);
}
