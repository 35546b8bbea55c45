/*
 * Callback for a finished request, identified by its tag, plus a way to fetch the params for that
 * tag.
 */
package com.bellefen.mecool.base.netbeanloader;

import java.util.List;

public interface IHttpRequestCallback {

    void onRequsetComplete(boolean success, int type, String data, int tag);

    List<NameValuePair> reloadParams(int tag);
}
