/*
 * Requests a page of recommended posts from getrecommendpostlist. It sends the stored token, the
 * caller's operate type and number, and a fixed asklength of 10, and maps the reply to
 * VideoListResultBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.VideoListResultBean;

import java.util.List;

public class VideoListNetBean extends BaseNetBean {
    private int operateType;
    private int number;

    public VideoListNetBean(int operateType, int number) {
        this.operateType = operateType;
        this.number = number;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> keyValueList = super.getParams();
        keyValueList.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        // String concatenation converts the ints, so new VideoListNetBean(1, 20) sends
        // operatetype=1 and number=20 alongside asklength=10.
        keyValueList.add(new NameValuePair("operatetype", "" + operateType));
        keyValueList.add(new NameValuePair("asklength", "10"));
        keyValueList.add(new NameValuePair("number", "" + number));
        return keyValueList;
    }

    @Override
    public Class getResultBeanClass() {
        return VideoListResultBean.class;
    }

    @Override
    public String getSuffix() {
        return "getrecommendpostlist";
    }
}
