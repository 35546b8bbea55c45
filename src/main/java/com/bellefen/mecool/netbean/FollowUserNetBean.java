/*
 * Calls the same "followuser" endpoint as FollowNetBean with the same userid and type parameters.
 * This class decodes the reply with Gson into a raw BaseResultBean3 instead of a FollowResultBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean3;

import java.util.List;

/*关注用户*/
public class FollowUserNetBean extends BaseNetBean {

    /**
     * mUserId becomes userid and mFollowType becomes type in the request.
     */
    private int mUserId,mFollowType;

    public FollowUserNetBean(int userId,int FollowType)
    {
        mUserId = userId;
        mFollowType = FollowType;
    }


    @Override
    public Class getResultBeanClass() {
        return BaseResultBean3.class;
    }

    @Override
    public String getSuffix() {
        return "followuser";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        p.add(new NameValuePair("userid",String.valueOf(mUserId)));
        p.add(new NameValuePair("type",String.valueOf(mFollowType)));
        return p;
    }

    @Override
    public boolean parseJson(String result) {
        // A TypeToken of the raw BaseResultBean3 gives no more type detail than the plain class,
        // so the data field is decoded by Gson's defaults.
        this.result = GsonUtils.fromJson(result,new TypeToken<BaseResultBean3>(){}.getType());
        return true;
    }

}
