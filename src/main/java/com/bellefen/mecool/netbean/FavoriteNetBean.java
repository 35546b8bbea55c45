/*
 * Sets whether a game is a favorite of the signed-in user; the reply goes through the base
 * fastjson parse into BaseResultBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean;

import java.util.List;

public class FavoriteNetBean extends BaseNetBean {

    /**
     * Both initial zeros are overwritten by the sole constructor.
     */
    private int mGameid = 0;
    private int mState = 0;

    public FavoriteNetBean(int mGameid , int mState)
    {
        this.mGameid = mGameid;
        this.mState = mState;
    }

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean.class;
    }

    @Override
    public String getSuffix() {
        return "favoritegame";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        p.add(new NameValuePair("gameid", "" + mGameid));
        // The state value is sent exactly as passed; this class gives it no meaning.
        p.add(new NameValuePair("state",""+mState));
        return p;
    }
}
