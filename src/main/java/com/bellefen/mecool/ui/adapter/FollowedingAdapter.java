/*
 * Shows a list of MessageBean rows using the shared item_follow layout; convert binds nothing, so
 * each row stays as inflated.
 */
package com.bellefen.mecool.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.MessageBean;

public class FollowedingAdapter extends BaseQuickAdapter<MessageBean,BaseViewHolder> {
    public FollowedingAdapter() {
        super(R.layout.item_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {

    }
}
