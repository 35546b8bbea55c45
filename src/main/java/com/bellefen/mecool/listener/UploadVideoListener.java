/*
 * Result signal for a video upload; neither callback carries error details.
 */
package com.bellefen.mecool.listener;

/**
 * 描述：上传视频回调状态
 */

public interface UploadVideoListener {

        public void onSuccess();

        public void onFailure();

    }
