/*
 * Followed-user record extending FollowBean with a follow time and an isfollower flag, read as a
 * boolean through isFollower.
 */
package com.bellefen.mecool.bean;

/**
 * 关注
 */

public class FollowingsBean  extends FollowBean{

    /**
     * isfollower : 1
     */
    private String followtime;
    private int isfollower;

    public int getIsfollower() {
        return isfollower;
    }

    public void setIsfollower(int isfollower) {
        this.isfollower = isfollower;
    }

    /**
     * True only for the value 1; 0, the int default, or any other number reads as not a follower.
     */
    public boolean isFollower(){
        return isfollower == 1;
    }

    public String getFollowtime() {
        return followtime;
    }

    public void setFollowtime(String followtime) {
        this.followtime = followtime;
    }


}
