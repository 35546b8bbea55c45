/*
 * Generic response wrapper whose payload type T is chosen per call, carrying a status code, the
 * payload, an error text and a block of unread-activity counts. Unlike BaseResultBean, code starts
 * at 0, which equals RESPONSE_OK, so a freshly built instance already reads as a success until
 * code is set.
 */
package com.bellefen.mecool.resultbean;

/**
 * 请求结果实体2
 */
public class BaseResultBean3<T> {


    /**
     * code : 200
     * datalist : []
     * extradata : {"newcommentscount":0,"newlikescount":0,"newfollowerscount":0}
     * errmsg : string
     */

    public static final int RESPONSE_OK = 0;

    public int code;
    public T datalist;
    public ExtradataBean extradata;
    public String errmsg;

    /**
     * Presets errmsg to an empty string so that reading it before any value is set gives "" rather
     * than null.
     */
    public BaseResultBean3() {
        this.errmsg = "";
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getDatalist() {
        return datalist;
    }

    public void setDatalist(T datalist) {
        this.datalist = datalist;
    }

    public ExtradataBean getExtradata() {
        return extradata;
    }

    public void setExtradata(ExtradataBean extradata) {
        this.extradata = extradata;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public static class ExtradataBean {

        /**
         * newcommentscount : 0
         * newlikescount : 0
         * newfollowerscount : 0
         */

        public int newcommentscount;
        public int newlikescount;
        public int newfollowerscount;

        public int getNewcommentscount() {
            return newcommentscount;
        }

        public void setNewcommentscount(int newcommentscount) {
            this.newcommentscount = newcommentscount;
        }

        public int getNewlikescount() {
            return newlikescount;
        }

        public void setNewlikescount(int newlikescount) {
            this.newlikescount = newlikescount;
        }

        public int getNewfollowerscount() {
            return newfollowerscount;
        }

        public void setNewfollowerscount(int newfollowerscount) {
            this.newfollowerscount = newfollowerscount;
        }

        /**
         * True when any of the three counts is above zero; for example likes 0, followers 0 and
         * comments 3 gives true, while all zero or all negative gives false.
         */
        public boolean isHaveNewInfo() {
            return (newlikescount > 0 || newfollowerscount > 0 || newcommentscount > 0);
        }
    }
}
