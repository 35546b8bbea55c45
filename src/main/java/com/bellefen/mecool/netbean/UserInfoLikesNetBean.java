/*
 * Pages through a given user's likes via getuserlikes. It sends the same user id, number and
 * asklength parameters as the comments request and expects the same reply type, BaseResultBean3
 * wrapping a list of LikeAndCommentsBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.bean.LikeAndCommentsBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;

import java.util.List;

public class UserInfoLikesNetBean extends BaseNetBean {
    /**
     * These zero initializers are always replaced by the constructor's arguments.
     */
    private int userId = 0;
    private int number = 0;
    private int askLength = 0;

    public UserInfoLikesNetBean(int userId, int number, int askLength) {
        this.userId = userId;
        this.number = number;
        this.askLength = askLength;
    }

    @Override
    public boolean parseJson(String json) {
        // Only the endpoint suffix separates this class from the comments request, so both replies
        // decode into the same LikeAndCommentsBean shape.
        result = GsonUtils.fromJson(json, new TypeToken<BaseResultBean3<List<LikeAndCommentsBean>>>() {
        }.getType());
        return true;
    }


    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> keyValueList = super.getParams();
        keyValueList.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        keyValueList.add(new NameValuePair("userid", String.valueOf(userId)));
        keyValueList.add(new NameValuePair("number", String.valueOf(number)));
        keyValueList.add(new NameValuePair("asklength", String.valueOf(askLength)));
        return keyValueList;
    }

    @Override
    public Class getResultBeanClass() {
        return null;
    }

    @Override
    public String getSuffix() {
        return "getuserlikes";
    }
}
