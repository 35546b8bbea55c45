/*
 * Sends user feedback as whatever key/value pairs the caller supplies, plus the session token. The
 * reply is decoded by Gson into a raw BaseResultBean3.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean3;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedbackNetBean extends BaseNetBean {

    /**
     * Holds the caller's own map, not a copy, so later changes by the caller show up in getParams.
     */
    Map<String, String> mParam ;
    public FeedbackNetBean(Map<String, String> param){

        mParam = param;
        // Writes the token into the caller's map, replacing any usertoken entry already there; a
        // null map throws here.
        mParam.put("usertoken",SPUtils.getInstance().getString("userToken"));
    }

    @Override
    public Class getResultBeanClass() {
        // parseJson is overridden below, so the base parse that would use this value never runs.
        return null;
    }

    @Override
    public String getSuffix() {
        return "addfeedback";
    }


    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        Iterator iter = mParam.keySet().iterator();
        // Parameters are appended in the map's iteration order, which depends on the Map type the
        // caller passed.
        while (iter.hasNext()){
            String key = (String)iter.next();
            p.add(new NameValuePair(key, mParam.get(key)));
        }
        return p;
    }

    @Override
    public boolean parseJson(String result) {
        this.result = GsonUtils.fromJson(result,BaseResultBean3.class);
        return true;
    }
}
