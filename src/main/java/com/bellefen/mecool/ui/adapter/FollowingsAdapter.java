/*
 * Binds FollowingsBean rows into the shared item_follow layout, showing avatar, nickname and a
 * fixed "following" label. Only the avatar is registered for child clicks.
 */
package com.bellefen.mecool.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.FollowingsBean;

public class FollowingsAdapter extends BaseQuickAdapter<FollowingsBean, BaseViewHolder> {

    public FollowingsAdapter() {
        super(R.layout.item_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowingsBean item) {
        if ("default.head".equals(item.getHeadimage())) {
            // The local default avatar goes through the same loader as remote URLs rather than
            // being set directly as a resource.
            ImageLoaderHelper.loadImage((Activity) mContext, R.drawable.default_head, (ImageView) helper.getView(R.id.civ_user));
        } else {
            ImageLoaderHelper.loadImageNoAnim((Activity) mContext, item.getHeadimage(), ((ImageView) helper.getView(R.id.civ_user)));
        }
        helper.setText(R.id.tv_user_nick_name, item.getNickname());
        helper.addOnClickListener(R.id.civ_user);
        // The label comes from a string resource and does not depend on the item.
        helper.setText(R.id.tv_op, R.string.following);
    }
}
