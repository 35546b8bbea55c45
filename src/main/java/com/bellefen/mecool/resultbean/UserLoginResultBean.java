/*
 * Holds the device-login response: under datalist, the logged-in user's id, name, head image and
 * the isauth flag.
 */
package com.bellefen.mecool.resultbean;

/**
 * Result of the device login; isauth is 1 once the profile is complete.
 */
public class UserLoginResultBean extends BaseResultBean {

    /**
     * datalist : {"userid":74,"isauth":0,"headimage":"default.head","nickname":"User 74"}
     */

    private DatalistBean datalist;

    /**
     * Null when the response had no datalist. The splash screen checks for this before treating
     * the login as a success.
     */
    public DatalistBean getDatalist() {
        return datalist;
    }

    public void setDatalist(DatalistBean datalist) {
        this.datalist = datalist;
    }

    public static class DatalistBean {
        private int userid;
        /**
         * Int flag, 0 in the sample above; no boolean accessor is provided.
         */
        private int isauth;
        private String headimage;
        private String nickname;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getIsauth() {
            return isauth;
        }

        public void setIsauth(int isauth) {
            this.isauth = isauth;
        }

        public String getHeadimage() {
            return headimage;
        }

        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
