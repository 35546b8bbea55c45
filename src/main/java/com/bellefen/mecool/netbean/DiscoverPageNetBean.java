/*
 * Loads the discover page data with only the session token. The reply is decoded by Gson into
 * BaseResultBean3 holding a DiscoverPageBean, replacing the base fastjson parse.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.bean.DiscoverPageBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;

import java.util.List;

public class DiscoverPageNetBean extends BaseNetBean {

    @Override
    public Class getResultBeanClass() {
        // Only the raw wrapper class is given here; the element type comes from the TypeToken in
        // parseJson.
        return BaseResultBean3.class;
    }

    @Override
    public String getSuffix() {
        return "getdiscoverpage";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        return p;
    }

    @Override
    public boolean parseJson(String result) {
        // No empty check or exception handling here, unlike the base parse, and the method always
        // returns true.
        this.result = GsonUtils.fromJson(result,new TypeToken<BaseResultBean3<DiscoverPageBean>>(){}.getType());
        return true;
    }

}
