/*
 * Asks whether the signed-in user has marked the given game as a favorite, and decodes the reply
 * with the base fastjson parse into FavoriteResultBeen.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.FavoriteResultBeen;

import java.util.List;

public class IsFavoriteNetBean extends BaseNetBean {

    //检查游戏是否被用户收藏
    private int mGameid;

    /**
     * The game id is the only input; the user comes from the stored session token.
     */
    public IsFavoriteNetBean(int mGameid) {
        this.mGameid = mGameid;
    }

    @Override
    public Class getResultBeanClass() {
        return FavoriteResultBeen.class;
    }

    @Override
    public String getSuffix() {
        return "isfavoritegame";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        // Example: game 7 is sent as gameid "7".
        p.add(new NameValuePair("gameid", "" + mGameid));
        return p;
    }
}
