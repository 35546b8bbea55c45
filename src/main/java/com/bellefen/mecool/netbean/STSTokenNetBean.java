/*
 * Requests a token from the selectosstoken endpoint, sending an empty JSON object as the body and
 * mapping the reply to STSTokenResultBean.
 */
package com.bellefen.mecool.netbean;

import com.alibaba.fastjson.JSONObject;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.STSTokenResultBean;

import java.util.List;

public class STSTokenNetBean extends BaseNetBean {

    @Override
    public List<NameValuePair> getParams() {
        // body is set here as a side effect, so it stays unset until getParams runs.
        body = new JSONObject().toString();
        return super.getParams();
    }

    @Override
    public Class getResultBeanClass() {
        return STSTokenResultBean.class;
    }

    @Override
    public String getSuffix() {
        return "selectosstoken";
    }
}
