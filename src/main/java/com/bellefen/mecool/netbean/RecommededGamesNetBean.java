/*
 * Fetches recommended games from getrecommendedgames, asking for six entries. The reply is decoded
 * as BaseResultBean3 wrapping a list of GameBean, the same shape the recent-games request uses.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.GameBean;

import java.util.List;

public class RecommededGamesNetBean extends BaseNetBean {


    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> keyValueList = super.getParams();
        keyValueList.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        // The count is fixed at six, unlike the recent-games request's 50, so change this string
        // to change the batch size.
        keyValueList.add(new NameValuePair("asklength", "6"));
        return keyValueList;
    }

    @Override
    public boolean parseJson(String json) {
        // The decoded value is stored in the inherited result field, not returned, and the true
        // return value does not depend on the JSON.
        result = GsonUtils.fromJson(
            json,
            new TypeToken<BaseResultBean3<List<GameBean>>>() {
            }.getType()
        );
        return true;
    }

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean3.class;
    }

    @Override
    public String getSuffix() {
        return "getrecommendedgames";
    }
}
