/*
 * Lists the followers of the given user. Gson decodes the reply into BaseResultBean3 wrapping a
 * list of FollowersBean, replacing the base fastjson parse.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.bean.FollowersBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;

import java.util.List;

public class FollowersNetBean extends BaseNetBean {

    /**
     * Kept as a String and sent unchanged, unlike the int ids in the other beans.
     */
    String userId;

    public FollowersNetBean(String userId) {
        this.userId = userId;
    }

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean3.class;
    }

    @Override
    public String getSuffix() {
        return "getfollowers";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        // The session token identifies the requester, and userid names the user whose followers
        // are listed; the two can differ.
        p.add(new NameValuePair("userid", userId));
        return p;
    }

    @Override
    public boolean parseJson(String result) {
        // Always returns true; a malformed body is not caught here.
        this.result = GsonUtils.fromJson(result,new TypeToken<BaseResultBean3<List<FollowersBean>>>(){}.getType());
        return true;
    }
}
