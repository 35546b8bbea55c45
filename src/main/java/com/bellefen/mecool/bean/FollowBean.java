/*
 * Plain JSON-mapped user record with an id, an avatar and a nickname, read and written only
 * through its getters and setters.
 */
package com.bellefen.mecool.bean;

/**
 * 关注列表的用户，FollowersBean 和 FollowingsBean 的父类
 */
public class FollowBean {

    /**
     * userid : 74
     * headimage : default.head
     * nickname : User 74
     */

    private int userid;
    /**
     * The sample value default.head is a bare name, not a full URL.
     */
    private String headimage;
    private String nickname;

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
}
