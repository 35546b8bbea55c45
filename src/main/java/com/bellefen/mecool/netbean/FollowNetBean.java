/*
 * Follows or unfollows a user on the "followuser" endpoint, which FollowUserNetBean also uses.
 * This class keeps the base fastjson parse into FollowResultBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.FollowResultBean;

import java.util.List;

public class FollowNetBean extends BaseNetBean{

    /**
     * type is sent as the follow action and userid as the target user; both are ints.
     */
    private int type, userid;

    public FollowNetBean(int type, int userid) {
        this.type = type;
        this.userid = userid;
    }

    @Override
    public Class getResultBeanClass() {
        return FollowResultBean.class;
    }

    @Override
    public String getSuffix() {
        return "followuser";
    }


    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        // Parameters are sent as type, then userid, the reverse of FollowUserNetBean.
        p.add(new NameValuePair("type", type + ""));
        p.add(new NameValuePair("userid", userid + ""));
        return p;
    }
}
