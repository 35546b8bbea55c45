/*
 * Fetches a page of posts from followed users. Gson decodes the reply into BaseResultBean3 holding
 * a list of ServerDynamicInfo, instead of using the DynamicListResultBean class named by
 * getResultBeanClass.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.DynamicListResultBean;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;

import java.util.List;

public class FocusPostsNetBean extends BaseNetBean{


    /**
     * Both are sent as decimal text; the no-arg constructor leaves both at 0.
     */
    private int operatetype,number;

    public FocusPostsNetBean() {

    }

    public FocusPostsNetBean(int operatetype,int number) {
        this.operatetype = operatetype;
        this.number = number;
    }

    @Override
    public Class getResultBeanClass() {
        return DynamicListResultBean.class;
    }

    @Override
    public String getSuffix() {
        return "getfocuspostlist";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        p.add(new NameValuePair("operatetype",String.valueOf(operatetype)));
        p.add(new NameValuePair("number",String.valueOf(number)));
        // Page size is fixed at 10 for this endpoint.
        p.add(new NameValuePair("asklength","10"));
        return p;
    }

    @Override
    public boolean parseJson(String result) {
        // Always returns true; GsonUtils failures are not caught here.
        this.result = GsonUtils.fromJson(result,new TypeToken<BaseResultBean3<List<ServerDynamicInfo>>>(){}.getType());
        return true;
    }



}
