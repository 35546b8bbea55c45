package com.bellefen.mecool.listener;

/**
 * 描述：关注 与 未关注 切换回调
 */

public interface FollowListener {

    /**
     * Reports the new follow state for the given followId.
     */
    void isFollow(int followId,int isFollow);

}
