/*
 * Pages through a given user's posts via getuserposts, sending the user id, number and asklength
 * with the stored token, and decodes the reply as BaseResultBean3 wrapping a list of
 * ServerDynamicInfo.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;

import java.util.List;

public class UserInfoPostsNetBean extends BaseNetBean {
    private int userId = 0;
    private int number = 0;
    private int askLength = 0;

    public UserInfoPostsNetBean(int userId, int number, int askLength) {
        this.userId = userId;
        this.number = number;
        this.askLength = askLength;
    }

    @Override
    public boolean parseJson(String json) {
        // Differs from the likes and comments requests only in its element type,
        // ServerDynamicInfo, which the TypeToken keeps at runtime.
        result = GsonUtils.fromJson(json, new TypeToken<BaseResultBean3<List<ServerDynamicInfo>>>() {
        }.getType());
        return true;
    }


    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> keyValueList = super.getParams();
        // Parameter order follows the other user-info requests (token, userid, number, asklength),
        // so new UserInfoPostsNetBean(3, 0, 15) sends userid=3, number=0 and asklength=15.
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
        return "getuserposts";
    }
}
