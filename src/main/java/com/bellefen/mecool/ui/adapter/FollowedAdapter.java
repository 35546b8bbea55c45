/*
 * Shows a list of MessageBean rows using the item_follow layout; convert writes no item data, so
 * every row keeps its inflated contents.
 */
package com.bellefen.mecool.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.MessageBean;

public class FollowedAdapter extends BaseQuickAdapter<MessageBean,BaseViewHolder>{
    public FollowedAdapter() {
        super(R.layout.item_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {

    }
}
