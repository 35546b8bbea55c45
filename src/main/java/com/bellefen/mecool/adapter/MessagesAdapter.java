/*
 * Shows chat rows with the item_messages layout, one per ChatBean; convert binds nothing, so each
 * row looks as inflated.
 */
package com.bellefen.mecool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.ChatBean;

public class MessagesAdapter extends BaseQuickAdapter<ChatBean, BaseViewHolder> {
    public MessagesAdapter() {
        super(R.layout.item_messages);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatBean item) {
    }
}
