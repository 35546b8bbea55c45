package com.bellefen.mecool.resultbean;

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

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    public static class DatalistBean {
        private int postid;
        private int userid;
        private String description;
        private String videourl;
        private String coverimage;
        private int likenumber;
        private int commentnumber;
        private int islike;
        private int is_follow;
        private UserBean userinfo;
        private GameBean gameinfo;

        public int getPostid() {
            return postid;
        }

        public void setPostid(int postid) {
            this.postid = postid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public String getCoverimage() {
            return coverimage;
        }

        public void setCoverimage(String coverimage) {
            this.coverimage = coverimage;
        }

        public int getLikenumber() {
            return likenumber;
        }

        public void setLikenumber(int likenumber) {
            this.likenumber = likenumber;
        }

        public int getCommentnumber() {
            return commentnumber;
        }

        public void setCommentnumber(int commentnumber) {
            this.commentnumber = commentnumber;
        }

        public int getIslike() {
            return islike;
        }

        public void setIslike(int islike) {
            this.islike = islike;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public UserBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserBean userinfo) {
            this.userinfo = userinfo;
        }

        public GameBean getGameinfo() {
            return gameinfo;
        }

        public void setGameinfo(GameBean gameinfo) {
            this.gameinfo = gameinfo;
        }

        /**
         * Only exactly 1 counts as liked.
         */
        public boolean isLike() {
            return islike == 1;
        }

        /**
         * Only exactly 1 counts as following the author.
         */
        public boolean isFollow() {
            return is_follow == 1;
        }
    }
}
