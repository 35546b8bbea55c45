/*
 * Holds one OSS client in a static field shared across all instances.
 */
package com.bellefen.mecool.manager;

import com.alibaba.sdk.android.oss.OSS;

public class BaseUploadManager {

    protected static OSS oss;

    public void setOss(OSS oss) {
        BaseUploadManager.oss = oss;
    }
}
