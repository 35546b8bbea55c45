/*
 * Response for a follow action, adding a payload with the following count and a block of two
 * activity counters to the inherited status code and error text.
 */
package com.bellefen.mecool.resultbean;

public class FollowResultBean extends BaseResultBean {

    /**
     * datalist : {"followingsnumber":0}
     * extradata : {"newfocus":0,"newmessage":0}
     */

    private DatalistBean datalist;
    private ExtradataBean extradata;

    public DatalistBean getDatalist() {
        return datalist;
    }

    public void setDatalist(DatalistBean datalist) {
        this.datalist = datalist;
    }

    public ExtradataBean getExtradata() {
        return extradata;
    }

    public void setExtradata(ExtradataBean extradata) {
        this.extradata = extradata;
    }

    /**
     * Holds only the following count, 0 until set.
     */
    public static class DatalistBean {
        /**
         * followingsnumber : 0
         */

        private int followingsnumber;

        public int getFollowingsnumber() {
            return followingsnumber;
        }

        public void setFollowingsnumber(int followingsnumber) {
            this.followingsnumber = followingsnumber;
        }
    }

    /**
     * Counters for new activity, each 0 until set; this type is distinct from the same-named
     * nested classes in the other result beans, so values are copied field by field when moving
     * between them.
     */
    public static class ExtradataBean {
        /**
         * newfocus : 0
         * newmessage : 0
         */

        private int newfocus;
        private int newmessage;

        public int getNewmessage() {
            return newmessage;
        }

        public void setNewmessage(int newmessage) {
            this.newmessage = newmessage;
        }

        public int getNewfocus() {
            return newfocus;
        }

        public void setNewfocus(int newfocus) {
            this.newfocus = newfocus;
        }
    }
}
