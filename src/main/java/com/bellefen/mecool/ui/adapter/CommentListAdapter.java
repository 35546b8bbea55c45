/*
 * Shows a list of MessageBean rows, each inflated from the item_comment_reply layout; convert
 * writes no item data, so rows keep their inflated contents.
 */
package com.bellefen.mecool.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.MessageBean;

public class CommentListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public CommentListAdapter() {
        super(R.layout.item_comment_reply);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {

    }
}
