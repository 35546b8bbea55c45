/*
 * Contract for a component that sends one HTTP request for a bean and reports back through
 * IHttpRequestCallback with the given tag.
 */
package com.bellefen.mecool.base.netbeanloader;

import com.bellefen.mecool.base.netbeanloader.baseNetBean.BaseBaseNetBean;

import java.io.File;
import java.util.List;

public interface IHttpRequest {

    /**
     * Error codes 1 to 5; BeanLoaderImpl's callback does not read the code it receives.
     */
    int ERROR_CODE_PARAM_ERROR = 0x01;
    int ERROR_CODE_NET_ERROR = 0x02;
    int ERROR_CODE_TIME_OUT = 0x03;
    int ERROR_CODE_SUCCESS = 0x04;
    int ERROR_CODE_JSON_ERROR = 0x05;

    void startRequest(String url, List<NameValuePair> params,
                      IHttpRequestCallback callback, boolean isPost,
                      int tag , boolean saveCookie,
                      boolean setCookie, File uploadFile,
                      BaseBaseNetBean baseBaseNetBean);
}
