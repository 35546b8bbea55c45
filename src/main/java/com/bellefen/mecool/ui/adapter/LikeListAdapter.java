/*
 * Shows MessageBean rows using the item_likes layout; convert binds nothing from the item, so rows
 * keep the layout's inflated contents.
 */
package com.bellefen.mecool.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.MessageBean;

public class LikeListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public LikeListAdapter() {
        super(R.layout.item_likes);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {

    }
}
