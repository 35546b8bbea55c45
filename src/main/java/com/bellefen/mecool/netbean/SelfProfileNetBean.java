/*
 * Loads the signed-in user's own profile from getselfprofile, sending only the stored user token,
 * and decodes the reply as BaseResultBean3 wrapping a UserBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.UserBean;

import java.util.List;

public class SelfProfileNetBean extends BaseNetBean
{
    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> keyValueList = super.getParams();
        keyValueList.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        return keyValueList;
    }

    @Override
    public boolean parseJson(String json) {
        // It has the same parameters and result type as SettingPageNetBean, so only the endpoint
        // suffix from getSuffix tells the two apart.
        result = GsonUtils.fromJson(json,
            new TypeToken<BaseResultBean3<UserBean>>() {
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
        return "getselfprofile";
    }

}
