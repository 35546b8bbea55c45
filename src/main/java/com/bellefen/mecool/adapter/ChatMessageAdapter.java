/*
 * Binds chat messages to one of three layouts picked by each item's type. Type 1 is a time label.
 * Type 2 is a message from the other person with a fixed user avatar. Type 3 is the user's own
 * message with the launcher icon as avatar.
 */
package com.bellefen.mecool.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.ChatMessageBean;

import java.util.List;

public class ChatMessageAdapter extends BaseMultiItemQuickAdapter<ChatMessageBean, BaseViewHolder> {

    public ChatMessageAdapter(List<ChatMessageBean> data) {
        super(data);
        addItemType(1, R.layout.item_chat_message_time);
        addItemType(2, R.layout.item_chat_message_other);
        addItemType(3, R.layout.item_chat_message_self);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessageBean item) {
        // The cases match the three addItemType registrations; any other type binds nothing.
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_time, item.getContent());
                break;
            case 2:
                ImageLoaderHelper.loadCircleImage((Activity)mContext, R.drawable.user_image, (ImageView) helper.getView(R.id.iv_avatar));
                helper.setText(R.id.tv_content, item.getContent());
                break;
            case 3:
                ImageLoaderHelper.loadCircleImage((Activity)mContext, R.mipmap.ic_launcher, (ImageView) helper.getView(R.id.iv_avatar));
                helper.setText(R.id.tv_content, item.getContent());
                break;
            default:
                break;
        }
    }
}
