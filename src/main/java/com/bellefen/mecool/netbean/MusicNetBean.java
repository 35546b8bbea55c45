/*
 * Loads a page of the music list, sending number together with a fixed page size. Gson decodes the
 * reply into BaseResultBean3 holding a list of MusicBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.bean.MusicBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;

import java.util.List;

public class MusicNetBean extends BaseNetBean {

    /**
     * Sent unchanged as number; unlike CommentListNetBean, it does not affect the page size.
     */
    private int number;

    public MusicNetBean(int number) {
        this.number = number;
    }

    @Override
    public Class getResultBeanClass() {
        return MusicBean.class;
    }

    @Override
    public String getSuffix() {
        return "getmusiclist";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        p.add(new NameValuePair("number", String.valueOf(number)));
        // Page size always comes from Constant.DEFAULT_ASK_COUNT.
        p.add(new NameValuePair("asklength", String.valueOf(Constant.DEFAULT_ASK_COUNT)));
        return p;
    }

    @Override
    public boolean parseJson(String result) {
        // Overrides the base parse, so getResultBeanClass is not read on this path; it always
        // returns true.
        this.result = GsonUtils.fromJson(result,new TypeToken<BaseResultBean3<List<MusicBean>>>(){}.getType());
        return true;
    }

}
