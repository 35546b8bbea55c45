package com.bellefen.mecool.resultbean;

import com.bellefen.mecool.bean.VideoDetailBean;

import java.util.List;

/**
 * 推荐视频列表 (getrecommendpostlist), parsed with fastjson.
 */
public class VideoListResultBean extends BaseResultBean {

    /**
     * datalist : [{"postid":35,"userid":74,"description":"...","videourl":"...","coverimage":"...","likenumber":0,
     * "commentnumber":0,"islike":0,"is_follow":0,"userinfo":{...},"gameinfo":{...}}]
     */

    private List<DatalistBean> datalist;

    /**
     * Null when the response has no datalist key.
     */
    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * A post in the list carries the same fields as a post's detail.
     */
    public static class DatalistBean extends VideoDetailBean {
    }
}
