/*
 * Response for liking a comment, adding a payload and an activity-count block to the status code
 * and error text inherited from BaseResultBean. Both nested types are separate from the like-named
 * types in the sibling result classes, so values cannot be passed between them without copying
 * field by field.
 */
package com.bellefen.mecool.resultbean;

public class CommentLikeResultBean extends BaseResultBean {

    /**
     * datalist : {"state":1,"likenumber":(点赞json对象/Boolean)}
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
     * Payload of the like call: a state value and the like count, both 0 until set.
     */
    public static class DatalistBean {
        /**
         * state : 1
         * likenumber : 2
         */

        private int state;
        private int likenumber;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getLikenumber() {
            return likenumber;
        }

        public void setLikenumber(int likenumber) {
            this.likenumber = likenumber;
        }
    }

    /**
     * Two counters for new activity, each 0 until set.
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
