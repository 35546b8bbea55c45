/*
 * Requests a user's full info from getuserfullinfo by numeric user id, along with the caller's
 * stored token, and decodes the reply as BaseResultBean3 wrapping a UserFullInfoBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.UserFullInfoBean;

import java.util.List;

public class UserFullInfoNetBean extends BaseNetBean {
    /**
     * The 0 initializer is always overwritten by the only constructor.
     */
    private int userId = 0;


    public UserFullInfoNetBean(int userId) {
        this.userId = userId;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> keyValueList = super.getParams();
        keyValueList.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        // The int id is converted to text, so new UserFullInfoNetBean(42) sends userid=42.
        keyValueList.add(new NameValuePair("userid", String.valueOf(userId)));
        return keyValueList;
    }

    @Override
    public boolean parseJson(String json) {
        result = GsonUtils.fromJson(json, new TypeToken<BaseResultBean3<UserFullInfoBean>>() {
        }.getType());
        return true;
    }

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean3.class;
    }

    @Override
    public String getSuffix() {
        return "getuserfullinfo";
    }
}
