/*
 * Sends a token string supplied by the caller to the setapptoken endpoint, together with the
 * stored user token, and expects only a plain BaseResultBean reply.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean;

import java.util.List;

public class SetAppTokenNetBean  extends BaseNetBean{
    private String item_apptoken;

    public SetAppTokenNetBean(String item_apptoken){
        this.item_apptoken = item_apptoken;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> keyValueList = super.getParams();
        keyValueList.add(new NameValuePair("usertoken" , SPUtils.getInstance().getString("userToken")));
        // The value is sent exactly as it was given to the constructor, with no conversion or
        // check.
        keyValueList.add(new NameValuePair("apptoken", item_apptoken));
        return keyValueList;
    }

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean.class;
    }

    @Override
    public String getSuffix() {
        return "setapptoken";
    }
}
