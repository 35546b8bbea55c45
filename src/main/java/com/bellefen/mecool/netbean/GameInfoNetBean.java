/*
 * Fetches a game's base information by id. Gson decodes the reply into BaseResultBean3 holding one
 * GameBean; getResultBeanClass names BaseResultBean, but the overridden parse never reads it.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.GameBean;

import java.util.List;

public class GameInfoNetBean extends BaseNetBean{

    /**
     * Sent as decimal text through Integer.toString.
     */
    private int gameId;

    public GameInfoNetBean(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean.class;
    }

    @Override
    public String getSuffix() {
        return "getgamebaseinfo";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        // Example: gameId 42 goes out as gameid "42".
        p.add(new NameValuePair("gameid",Integer.toString(gameId)));
        return p;
    }


    @Override
    public boolean parseJson(String result) {
        // This parse has no empty check or debug rethrow and always returns true.
        this.result = GsonUtils.fromJson(result,new TypeToken<BaseResultBean3<GameBean>>(){}.getType());
        return true;
    }

}
