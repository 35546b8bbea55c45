/*
 * Binds user feed posts to the item_user_dynamic layout for view type 28. Each bind fills in the
 * author, like state, description, cover, game info, counts, and up to three preview comments.
 * Child views send their taps to the adapter's item-child click listener. The like button also
 * sends its "liked" event through that same listener, using a position corrected for header rows.
 */
package com.bellefen.mecool.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.velvitix.base.util.TypefaceUtil;
import com.bellefen.mecool.R;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.widget.MixtureTextView;
import com.bellefen.mecool.widget.likebutton.DYLikeView;
import com.bellefen.mecool.widget.likebutton.OnLikeListener;

import java.util.List;

/**
 * Feed adapter that handles only view type 28. Every item is a ServerDynamicInfo.
 */
public class AttentionAdapter extends BaseMultiItemQuickAdapter<ServerDynamicInfo, BaseViewHolder>{
    public AttentionAdapter(List<ServerDynamicInfo> data) {
        super(data);
        // Only type 28 gets a layout here, so convert has work to do only for that type.
        addItemType(28, R.layout.item_user_dynamic);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerDynamicInfo info) {
        // Switches on the holder's view type, not the item, so it follows the layout that was
        // actually inflated.
        switch (helper.getItemViewType()) {
            case 28:
                // The value "default.head" means no uploaded avatar, so the bundled drawable is
                // shown and no image is loaded.
                if("default.head".equals(info.getUserinfo().getHeadimage())) {
                    helper.setImageResource(R.id.iv_user_head, R.drawable.default_head);
                }else {
                    ImageLoaderHelper.loadImageNoAnim((Activity)mContext, info.getUserinfo().getHeadimage(), (ImageView) helper.getView(R.id.iv_user_head));
                }
                helper.setText(R.id.tv_user_nick_name, info.getUserinfo().getNickname());
                CommonUtils.setColorOfCurrentUserName((TextView) helper.getView(R.id.tv_user_nick_name), info.getUserinfo().getUserid());

                ((DYLikeView)helper.getView(R.id.iv_like)).setLiked(info.isLike());
                // A liked post has its button disabled, so it cannot be unliked from this row;
                // unliked posts stay tappable.
                helper.getView(R.id.iv_like).setEnabled(!info.isLike());
                ((DYLikeView)helper.getView(R.id.iv_like)).setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(DYLikeView likeButton) {
                        // Sends the like to the host as a child click on the like view, so the
                        // host handles it in the same place as the other child clicks.
                        if(getOnItemChildClickListener() != null) {
                            getOnItemChildClickListener().onItemChildClick(AttentionAdapter.this, likeButton, getClickPosition(helper));
                        }
                    }

                    @Override
                    public void unLiked(DYLikeView likeButton) {

                    }
                });

                // Long descriptions are cut by compress so the feed text stays short.
                helper.setText(R.id.tv_remark, compress(info.getDescription()));

                ImageLoaderHelper.loadImage((Activity) mContext, info.getCoverimage(), (ImageView) helper.getView(R.id.prepare_view).findViewById(R.id.thumb));
                // Stores the holder on its item view, so code that only has the view can get back
                // to its holder.
                helper.itemView.setTag(helper);

                ImageLoaderHelper.loadImage((Activity)mContext, info.getGameinfo().getLogo(), (ImageView) helper.getView(R.id.iv_game_icon));
                helper.setText(R.id.tv_game_name, info.getGameinfo().getName());
                TypefaceUtil.replaceFont(helper.getView(R.id.tv_game_name),"fonts/AlibabaSans-Bold.otf");
                // Integer.parseInt throws NumberFormatException if the video count string is not a
                // plain integer.
                helper.setText(R.id.tv_played_recorded_num, String.format("%s Videos",
                        CommonUtils.num2Str(Integer.parseInt(info.getGameinfo().getVideonumber()))));
                TypefaceUtil.replaceFont(helper.getView(R.id.tv_played_recorded_num),"fonts/AlibabaSans-Bold.otf");
                TypefaceUtil.replaceFont(helper.getView(R.id.tv_play),"fonts/AlibabaSans-Medium.otf");

                helper.setText(R.id.tv_publish_time, CommonUtils.getTimeBefore(info.getShowtime()));
                helper.setText(R.id.tv_like_count, CommonUtils.num2Str(info.getLikenumber()));
                helper.setText(R.id.tv_comment_count, CommonUtils.num2Str(info.getCommentnumber()));

                TypefaceUtil.replaceFont(helper.getView(R.id.tv_best_comment_people),"fonts/AlibabaSans-Light.otf");
                TypefaceUtil.replaceFont(helper.getView(R.id.tv_second_commend_people),"fonts/AlibabaSans-Light.otf");
                TypefaceUtil.replaceFont(helper.getView(R.id.tv_third_comment_people),"fonts/AlibabaSans-Light.otf");

                CommonUtils.setColorOfCurrentUserName((TextView) helper.getView(R.id.tv_best_comment_people), info.getUserinfo().getUserid());
                CommonUtils.setColorOfCurrentUserName((TextView) helper.getView(R.id.tv_second_commend_people), info.getUserinfo().getUserid());
                CommonUtils.setColorOfCurrentUserName((TextView) helper.getView(R.id.tv_third_comment_people), info.getUserinfo().getUserid());
                // Rows are recycled, so every comment row has to be explicitly shown or hidden on
                // each bind; with no comments, all three are hidden.
                if(CollectionUtils.isEmpty(info.getCommentinfo())) {
                    helper.setGone(R.id.mtv_best_comment, false);
                    helper.setGone(R.id.mtv_second_comment, false);
                    helper.setGone(R.id.mtv_third_comment, false);
                }else {
                    // These are three separate ifs, not else-ifs. With 3 comments all three run in
                    // turn: each later block shows its row, and earlier blocks have already filled
                    // the ones before it. With 1 comment only the first runs and hides rows two
                    // and three.
                    if(info.getCommentinfo().size() >=1) {
                        helper.setGone(R.id.mtv_best_comment, true);
                        helper.setGone(R.id.mtv_second_comment, false);
                        helper.setGone(R.id.mtv_third_comment, false);

                        helper.setText(R.id.tv_best_comment_people,
                                String.format(" %s: ", info.getCommentinfo().get(0).getUserinfo().getNickname()));
                        ((MixtureTextView)helper.getView(R.id.mtv_best_comment)).setText(info.getCommentinfo().get(0).getContent());
                    }if(info.getCommentinfo().size() >=2) {
                        helper.setGone(R.id.mtv_second_comment, true);
                        helper.setGone(R.id.mtv_third_comment,false);

                        helper.setText(R.id.tv_second_commend_people,
                                String.format("%s: ", info.getCommentinfo().get(1).getUserinfo().getNickname()));
                        ((MixtureTextView)helper.getView(R.id.mtv_second_comment)).setText(info.getCommentinfo().get(1).getContent());
                    }if(info.getCommentinfo().size() >=3) {
                        helper.setGone(R.id.mtv_third_comment,true);

                        helper.setText(R.id.tv_third_comment_people,
                                String.format("%s: ", info.getCommentinfo().get(2).getUserinfo().getNickname()));
                        ((MixtureTextView)helper.getView(R.id.mtv_third_comment)).setText(info.getCommentinfo().get(2).getContent());
                    }
                }

                // Each of these ids sends its taps to the adapter's single item-child click
                // listener, which tells them apart by view id.
                helper.addOnClickListener(R.id.iv_mute)
                        .addOnClickListener(R.id.ll_comment)
                        .addOnClickListener(R.id.iv_share)
                        .addOnClickListener(R.id.ll_goto_game) //game
                        .addOnClickListener(R.id.cv_player_container)
                        .addOnClickListener(R.id.mtv_best_comment)
                        .addOnClickListener(R.id.mtv_second_comment)
                        .addOnClickListener(R.id.mtv_third_comment)
                        .addOnClickListener(R.id.iv_user_head)
                        .addOnClickListener(R.id.tv_share)
                ;

                break;
            default:
                break;
        }
    }

    /**
     * Text over 80 characters keeps its first 76 plus " ...", 80 in total; a 100-character
     * description becomes 76 + 4 = 80. Text of 80 or fewer stays as it is.
     */
    private static String compress(String original) {
        String compressed = original;
        if(original.length() > 80) {
            compressed = original.substring(0, 76) + " ...";
        }
        return compressed;
    }

    /**
     * Turns a layout position into a data index by subtracting header rows. With 1 header, layout
     * position 3 gives 2; a position inside the headers gives 0.
     */
    private int getClickPosition(BaseViewHolder helper) {
        return helper.getLayoutPosition() >= getHeaderLayoutCount() ? helper.getLayoutPosition() - getHeaderLayoutCount() : 0;
    }
}
