/*
 * Fetches music for the signed-in user, sending only the session token, and decodes the reply with
 * Gson as BaseResultBean3 wrapping one MusicBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.bean.MusicBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;

import java.util.List;

public class DefaultMusicNetBean extends BaseNetBean {

    @Override
    public Class getResultBeanClass() {
        // parseJson is overridden, so the base fastjson path that would read this value is not
        // taken.
        return null;
    }

    @Override
    public String getSuffix() {
        return "getanymusic";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        return p;
    }

    @Override
    public boolean parseJson(String result) {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds
        // MusicBean inside the wrapper instead of a generic map.
        this.result = GsonUtils.fromJson(result,new TypeToken<BaseResultBean3<MusicBean>>(){}.getType());
        return true;
    }

}
