/*
 * Full post detail mapped from the getpostfullinfo reply. It holds the post's text, video and
 * cover URLs, and its like and comment counts. The viewer's like and follow flags are kept as raw
 * ints, next to nested author and game records. isLike and isFollow turn those int flags into
 * booleans.
 */
package com.bellefen.mecool.bean;

import com.bellefen.mecool.resultbean.GameBean;
import com.bellefen.mecool.resultbean.UserBean;

/**
 * 动态详情 (getpostfullinfo)
 */
public class VideoDetailBean {

    /**
     * postid : 35
     * userid : 74
     * description / videourl / coverimage
     * likenumber, commentnumber, islike, is_follow
     * userinfo : {"userid":74,"nickname":"...","headimage":"...","followed":0}
     * gameinfo : {...}
     */

    private int postid;
    private int userid;
    private String description;
    private String videourl;
    private String coverimage;
    private int likenumber;
    private int commentnumber;
    /**
     * The setters store any int unchanged, so the raw value can be something other than 0 or 1.
     */
    private int islike;
    /**
     * Underscored name matching the is_follow key of the reply.
     */
    private int is_follow;
    /**
     * The nested records stay null if the parsed reply lacks those objects.
     */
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
        // setIslike(1) makes this true; 0, or an unexpected 2, gives false.
        return islike == 1;
    }

    /**
     * Only exactly 1 counts as following the author.
     */
    public boolean isFollow() {
        // is_follow 1 gives true; 0 or any other value gives false.
        return is_follow == 1;
    }
}
