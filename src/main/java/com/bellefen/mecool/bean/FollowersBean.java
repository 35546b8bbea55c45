/*
 * Follower record extending FollowBean with a follow time and an isfollowing flag, read as a
 * boolean through isFollowing.
 */
package com.bellefen.mecool.bean;

/**
 * 关注者
 */

public class FollowersBean extends FollowBean{

    /**
     * isfollowing : 1
     */
    private String followtime;
    private int isfollowing;

    public String getFollowtime() {
        return followtime;
    }

    public void setFollowtime(String followtime) {
        this.followtime = followtime;
    }

    public int getIsfollowing() {
        return isfollowing;
    }

    public void setIsfollowing(int isfollowing) {
        this.isfollowing = isfollowing;
    }

    /**
     * True only for the value 1; 0, the int default, or any other number reads as not following.
     */
    public boolean isFollowing(){
        return isfollowing == 1;
    }
}
