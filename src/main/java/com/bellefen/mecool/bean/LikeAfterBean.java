/*
 * Server reply after a like: the new like state and the post's updated like count, each held as an
 * int.
 */
package com.bellefen.mecool.bean;

/**
 * 点赞之后动态的状态
 */
public class LikeAfterBean {

    /**
     * state : 1 (liked)
     * likenumber : 12 (count after the like)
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
