/*
 * Binds FollowersBean rows into the item_follow layout with avatar, nickname, relative follow time
 * and a follow toggle button. The setShowFollowTime flag switches each row between showing the
 * level icon and showing the follow time. Call it before the rows are bound, or refresh
 * afterwards, because convert only reads the flag when a row is bound. The avatar and op button
 * clicks go to the adapter's child-click listener, and the host decides what follow or unfollow
 * does.
 */
package com.bellefen.mecool.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.FollowersBean;
import com.bellefen.mecool.utils.CommonUtils;

public class FollowersAdapter extends BaseQuickAdapter<FollowersBean, BaseViewHolder> {
    /**
     * Read on every bind; false by default, so rows show the level icon until the setter is
     * called.
     */
    private boolean isShowFollowTime;

    public FollowersAdapter() {
        super(R.layout.item_follow);
    }

    /**
     * 设置是否要现实关注人的时间
     *
     * @param isShow
     */
    public void setShowFollowTime(boolean isShow) {
        isShowFollowTime = isShow;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowersBean item) {
        // The level icon and follow-time text are always set to opposite visibilities, so each row
        // shows exactly one of them.
        helper.setGone(R.id.iv_level, !isShowFollowTime);
        helper.setGone(R.id.tv_follow_time, isShowFollowTime);
        // The literal comes first in equals, so a null head image goes to the loader branch
        // instead of throwing.
        if ("default.head".equals(item.getHeadimage())) {
            helper.setImageResource(R.id.civ_user, R.drawable.default_head);
        } else {
            ImageLoaderHelper.loadImageNoAnim((Activity) mContext, item.getHeadimage(), ((ImageView) helper.getView(R.id.civ_user)));
        }
        // The follow time is turned into a String before being passed to getTimeBefore.
        String followTime = CommonUtils.getTimeBefore(String.valueOf(item.getFollowtime()));
        helper.setText(R.id.tv_follow_time, followTime);
        helper.setText(R.id.tv_user_nick_name, item.getNickname());
        helper.addOnClickListener(R.id.civ_user).addOnClickListener(R.id.tv_op);
        //当登录的用户id与关注id相同时不显示关注按钮
        if (CommonUtils.isCurrUser(item.getUserid())) {
            helper.setGone(R.id.tv_op, false);
        } else {//显示关注按钮
            helper.setGone(R.id.tv_op, true);
            helper.setText(R.id.tv_op, item.isFollowing() ? "Following" : "+ Follow");
        }
        // The background is set even when the button is gone, so a recycled row never keeps the
        // previous item's colour.
        helper.setBackgroundRes(R.id.tv_op, item.isFollowing() ? R.drawable.bg_bg_282828_2dp : R.drawable.bg_bg_fc3e5a_2dp);
    }
}
