/*
 * Response for a favorite action, carrying the favorite flag and three unread-activity counts on
 * top of the inherited status code and error text. Its nested count block has the same fields as
 * BaseResultBean3.ExtradataBean but is a separate type with no combined "anything new" check, so
 * callers compare the three counts themselves.
 */
package com.bellefen.mecool.resultbean;

/**
 * 收藏结果实体类
 */
public class FavoriteResultBeen extends BaseResultBean {

    /**
     * isfavorite : 1
     * extradata : {"newcommentscount":0,"newlikescount":0,"newfollowerscount":0}
     */

    private int isfavorite;// 是否收藏
    private ExtradataBean extradata;

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public ExtradataBean getExtradata() {
        return extradata;
    }

    public void setExtradata(ExtradataBean extradata) {
        this.extradata = extradata;
    }

    /**
     * Each count is 0 until set; a caller wanting a single flag tests whether any of the three is
     * above zero.
     */
    public static class ExtradataBean {

        /**
         * newcommentscount : 0
         * newlikescount : 0
         * newfollowerscount : 0
         */

        private int newcommentscount;// 有多少新评论？
        private int newlikescount;// 有多少新点赞？
        private int newfollowerscount;// 有多少新关注？


        public int getNewfollowerscount() {
            return newfollowerscount;
        }

        public void setNewfollowerscount(int newfollowerscount) {
            this.newfollowerscount = newfollowerscount;
        }

        public int getNewlikescount() {
            return newlikescount;
        }

        public void setNewlikescount(int newlikescount) {
            this.newlikescount = newlikescount;
        }

        public int getNewcommentscount() {
            return newcommentscount;
        }

        public void setNewcommentscount(int newcommentscount) {
            this.newcommentscount = newcommentscount;
        }

    }
}
