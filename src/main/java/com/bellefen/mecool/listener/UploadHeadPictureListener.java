/*
 * Success or failure signal for a picture upload, with no details.
 */
package com.bellefen.mecool.listener;

/**
 * 描述：上传图片 回调
 */

public interface UploadHeadPictureListener {

    void onSuccess();

    void onFailure();

}
