/*
 * Binds NotificationBean rows into item_dynamic_like_and_comment with avatar, nickname, a
 * description followed by a relative time, and the related post's cover and description. The time
 * is styled as a greyed, smaller suffix using spans on one SpannableString. The avatar, reply
 * button and details card go to the adapter's child-click listener.
 */
package com.bellefen.mecool.ui.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.NotificationBean;
import com.bellefen.mecool.utils.CommonUtils;

public class NotificationsAdapter extends BaseQuickAdapter<NotificationBean, BaseViewHolder> {

    public NotificationsAdapter() {
        super(R.layout.item_dynamic_like_and_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationBean item) {
        //需要回复的消息
        helper.setGone(R.id.tv_reply, item.canReply());
        //加载头像：如果用户没有设置头像，那么金泰地拿本地头像
        if ("default.head".equals(item.getHeadimage())) {
            ImageLoaderHelper.loadImage((Activity) mContext, R.drawable.default_head, (ImageView) helper.getView(R.id.iv_user_head));
        } else {
            ImageLoaderHelper.loadImageNoAnim((Activity) mContext, item.getHeadimage(), (ImageView) helper.getView(R.id.iv_user_head));
        }
        helper.setText(R.id.tv_user_nick_name, item.getNickname());
        String desc=item.getDescription();
        // Two spaces separate the description from the relative time.
        SpannableString descAndTimeText=new SpannableString(desc+"  "+ CommonUtils.getTimeBefore(item.getShowtime()));
        // Starting at desc.length()+2 skips the two spaces, so only the time is coloured. For
        // example, a 16-character description gives a span from 18 to the end.
        descAndTimeText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_9c9696)),desc.length()+2,descAndTimeText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The time suffix is drawn at 85% of the base text size over the same range.
        descAndTimeText.setSpan(new RelativeSizeSpan(0.85f),desc.length()+2,descAndTimeText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_desc_and_time, descAndTimeText);
        // The 4dp corner radius is converted to pixels for the round-image loader.
        ImageLoaderHelper.loadRoundImage((Activity) mContext, item.getPostinfo().getCoverimage(), (ImageView) helper.getView(R.id.iv_game_icon), ConvertUtils.dp2px(4));
        helper.setText(R.id.tv_game_desc,item.getPostinfo().getVideodescription());
        // Each call returns the holder, so all three click targets are registered in one chain.
        helper.addOnClickListener(R.id.iv_user_head).addOnClickListener(R.id.tv_reply).addOnClickListener(R.id.cv_go_details);
    }
}
