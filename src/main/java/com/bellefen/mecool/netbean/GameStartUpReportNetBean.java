/*
 * Reports that the user started a game, with optional campaign and origin tags, and uses the base
 * fastjson parse into BaseResultBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean;

import java.util.List;

public class GameStartUpReportNetBean extends BaseNetBean {

    private int gameid = 0;
    /**
     * The empty-string defaults are always overwritten by the constructor, so null is possible.
     */
    private String campaignId = "";
    private String origin = "";

    public GameStartUpReportNetBean(int gameid,String campaignId,String origin){

        this.gameid = gameid;
        this.campaignId = campaignId;
        this.origin = origin;
    }

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean.class;
    }

    @Override
    public String getSuffix() {
        return "updateuserplayinfo";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        p.add(new NameValuePair("gameid",String.valueOf(gameid)));

        // A null campaignId leaves the parameter out entirely, but an empty string is still sent
        // as an empty value.
        if(campaignId != null){
            p.add(new NameValuePair("campaignid",campaignId));
        }

        // origin follows the same rule: omitted when null, sent when empty.
        if(origin != null){
            p.add(new NameValuePair("origin",origin));
        }
        return p;
    }


}
