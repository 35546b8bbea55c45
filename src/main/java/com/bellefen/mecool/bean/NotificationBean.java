package com.bellefen.mecool.bean;

/**
 * 通知 (getnotifications): who did what on which post. readid orders the list and is the
 * before/after key for paging.
 */
public class NotificationBean {

    /**
     * readid : 1700000000000
     * userid / headimage / nickname : the user who acted
     * description : "liked your video", "commented: ..."
     * showtime : "1700000000000"
     * postid : 35
     * commentid : the comment the notification is about, 0 when there is none
     * postinfo : {"coverimage":"...","videodescription":"..."}
     */

    private long readid;
    private int userid;
    private String headimage;
    private String nickname;
    private String description;
    /**
     * Kept as the string the server sends, as in the sample.
     */
    private String showtime;
    private int postid;
    private int commentid;
    /**
     * Stays null unless the response fills it; check it before reading the cover or the
     * description.
     */
    private PostinfoBean postinfo;

    /**
     * A long, because values like the sample 1700000000000 are far above the int limit of
     * 2147483647.
     */
    public long getReadid() {
        return readid;
    }

    /**
     * Paging sends readid back as the before/after key, so every digit must survive.
     */
    public void setReadid(long readid) {
        this.readid = readid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public int getPostid() {
        return postid;
    }

    public void setPostid(int postid) {
        this.postid = postid;
    }

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    public PostinfoBean getPostinfo() {
        return postinfo;
    }

    public void setPostinfo(PostinfoBean postinfo) {
        this.postinfo = postinfo;
    }

    /**
     * Only a notification about a comment can be answered.
     */
    public boolean canReply() {
        // commentid 0 means there is no comment, and negative values are excluded too.
        return commentid > 0;
    }

    public static class PostinfoBean {
        private String coverimage;
        private String videodescription;

        public String getCoverimage() {
            return coverimage;
        }

        public void setCoverimage(String coverimage) {
            this.coverimage = coverimage;
        }

        public String getVideodescription() {
            return videodescription;
        }

        public void setVideodescription(String videodescription) {
            this.videodescription = videodescription;
        }
    }
}
