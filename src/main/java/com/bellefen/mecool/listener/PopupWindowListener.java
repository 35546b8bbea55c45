package com.bellefen.mecool.listener;

/**
 * 描述：PopupWindow 点击 关注 与 点赞 接口
 */

public interface PopupWindowListener {

    void onFollow(int followedId);

    /**
     * Carries the liked object, its type, the list position, the like value and a flag back to the
     * caller.
     */
    void onLike(int objectId,int type,int position,int like,int flag);

}
