package com.bellefen.mecool.listener;

/**
 * 描述：PopupWindow 点击 关注 与 点赞 接口
 */

public interface PopupWindowListener {

    void onFollow(int followedId);

    /**
     * Carries the liked comment's top-level comment id, its own id, the like state, the top-level
     * row position and the reply's index under it back to the caller.
     */
    void onLike(int level1CommentId,int commentId,int state,int position,int childIndex);

}
