/*
 * Lists the signed-in user's favorite games and decodes the reply with Gson into BaseResultBean3
 * wrapping a list of GameBean. The page size is fixed in the request.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.GameBean;

import java.util.List;

public class FavoriteGamesNetBean  extends BaseNetBean {

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean3.class;
    }

    @Override
    public String getSuffix() {
        return "getfavorites";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        // Page size is hard-coded at 50, not taken from a Constant value like other list requests.
        p.add(new NameValuePair("asklength", "50"));
        return p;
    }

    @Override
    public boolean parseJson(String result) {
        // The nested TypeToken keeps both generic levels, so the data field becomes List of
        // GameBean instead of a list of maps.
        this.result = GsonUtils.fromJson(result,new TypeToken<BaseResultBean3<List<GameBean>>>(){}.getType());
        return true;
    }

}
