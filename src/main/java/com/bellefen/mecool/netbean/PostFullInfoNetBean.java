/*
 * Requests the full details of one post from the getpostfullinfo endpoint, sending the user token
 * and the post id, and decodes the reply as BaseResultBean3 wrapping a VideoDetailBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.bean.VideoDetailBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;

import java.util.List;

public class PostFullInfoNetBean extends BaseNetBean {
    private String postId;

    public PostFullInfoNetBean(String postId) {
        this.postId = postId;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> keyValueList = super.getParams();
        keyValueList.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        // postId is held as a String, so it is sent as given with no number conversion, unlike the
        // int ids in the other requests.
        keyValueList.add(new NameValuePair("postid", postId));
        return keyValueList;
    }

    @Override
    public boolean parseJson(String json) {
        // The anonymous TypeToken subclass keeps the VideoDetailBean type argument at runtime,
        // which the raw BaseResultBean3 class from getResultBeanClass cannot carry.
        result = GsonUtils.fromJson(
            json,
            new TypeToken<BaseResultBean3<VideoDetailBean>>() {
            }.getType()
        );
        return true;
    }

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean3.class;
    }

    @Override
    public String getSuffix() {
        return "getpostfullinfo";
    }
}
