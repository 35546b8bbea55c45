/*
 * Response for posting a comment, adding a payload and an activity-count block to the inherited
 * status code and error text. The payload gives the total comment count and the id of the newly
 * created comment, which together let a caller update a displayed count and refer to the new entry
 * without reloading.
 */
package com.bellefen.mecool.resultbean;

public class CommentSendResultBean extends BaseResultBean {

    /**
     * datalist : {"commentnumber":1 所有评论总数, "newcommentid": 6受影响的新评论id}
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
     * Holds the total comment count and the new comment's id, both 0 until set.
     */
    public static class DatalistBean {
        /**
         * commentnumber : 1
         * newcommentid : 6
         */

        private int commentnumber;
        private int newcommentid;

        public int getNewcommentid() {
            return newcommentid;
        }

        public void setNewcommentid(int newcommentid) {
            this.newcommentid = newcommentid;
        }

        public int getCommentnumber() {
            return commentnumber;
        }

        public void setCommentnumber(int commentnumber) {
            this.commentnumber = commentnumber;
        }
    }

    /**
     * Counters for new activity, kept separate from the same-named nested types in the other
     * result classes.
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
