/*
 * Holds one feedback attachment for the multi-type image list. The OSS key is derived from the
 * local path once, at construction. The public URL and the success flag start unset and are filled
 * in only through their setters.
 */
package com.bellefen.mecool.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bellefen.mecool.adapter.FeedbackImageAdapter;
import com.bellefen.mecool.utils.CommonUtils;

/**
 * An image attached to feedback: the local file, the OSS key it is uploaded under and, once
 * uploaded, its public URL.
 */
public class FeedbackImageBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        // Every bean of this class uses FeedbackImageAdapter's image row type, whatever its upload
        // state.
        return FeedbackImageAdapter.ITEM_IMG;
    }

    private String imgPath;
    private String ossKey;
    private String imgUrl;
    private boolean uploadSuccessful;

    public FeedbackImageBean(String imgPath) {
        this.imgPath = imgPath;
        // The key is computed only here, so every upload of this bean reuses the same key.
        this.ossKey = CommonUtils.generateFeedbackKey(imgPath);
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getOssKey() {
        return ossKey;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isUploadSuccessful() {
        return uploadSuccessful;
    }

    public void setUploadSuccessful(boolean uploadSuccessful) {
        this.uploadSuccessful = uploadSuccessful;
    }
}
