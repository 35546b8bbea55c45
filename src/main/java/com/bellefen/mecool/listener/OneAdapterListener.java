/*
 * Item click callbacks, each identified by its position in the adapter.
 */
package com.bellefen.mecool.listener;

/**
 * 描述：OneAdapter内部控件点击回调
 */

public interface OneAdapterListener {

    void addLike(int position);

    void addFollow(int position);

    void lookComment(int position);

}
