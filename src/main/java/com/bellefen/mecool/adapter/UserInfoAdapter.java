/*
 * Binds a profile screen's mixed list into three row layouts chosen by item type: liked/commented
 * entries, full posts, and empty placeholders. convert branches on the holder's view type.
 * Like-and-comment rows read the profile user from the hosting UserInfoActivity and cache it in
 * mCurrUser, so the context must be that activity. Post rows fill in the author, cover, game info,
 * counts and up to three comment previews, and register child views for clicks. Like taps reach
 * the same item-child click listener, with a position corrected for header rows.
 */
package com.bellefen.mecool.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.velvitix.base.util.TypefaceUtil;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.LikeAndCommentsBean;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;
import com.bellefen.mecool.resultbean.UserBean;
import com.bellefen.mecool.ui.user.UserInfoActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.LoginUtil;
import com.bellefen.mecool.widget.MixtureTextView;
import com.bellefen.mecool.widget.likebutton.DYLikeView;
import com.bellefen.mecool.widget.likebutton.OnLikeListener;

import java.util.List;

public class UserInfoAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Shared by every like-and-comment row. It is assigned only while null, so after the first
     * such row is bound it is never refreshed from the activity.
     */
    private UserBean mCurrUser;

    /**
     * Each item must report one of these three types so the base adapter can pick a layout.
     */
    public UserInfoAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(UserInfoActivity.ITEM_VERTICAL_DYNAMIC, R.layout.item_user_dynamic);
        // Empty rows use a static layout. convert binds nothing for them because neither branch
        // matches their type.
        addItemType(UserInfoActivity.ITEM_EMPTY, R.layout.item_dynamic_empty);
        addItemType(UserInfoActivity.ITEM_LIKE_AND_COMMENTS, R.layout.item_dynamic_like_and_comment);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() == UserInfoActivity.ITEM_LIKE_AND_COMMENTS) {
            LikeAndCommentsBean bean = (LikeAndCommentsBean) item;
            if (mCurrUser == null) {
                // Casts mContext to UserInfoActivity, so this row type only works when the adapter
                // is hosted there.
                mCurrUser = ((UserInfoActivity) mContext).getUserFullInfo().getUserinfo();
            }
            //1.显示头像
            if ("default.head".equals(mCurrUser.getHeadimage()))
                ImageLoaderHelper.loadImage((Activity) mContext, R.drawable.default_head, (ImageView) helper.getView (R.id.iv_user_head));
            else
                ImageLoaderHelper.loadImageNoAnim ((Activity) mContext, mCurrUser.getHeadimage(), (ImageView) helper.getView(R.id.iv_user_head));
            //2.显示昵称
            helper.setText(R.id.tv_user_nick_name, mCurrUser.getNickname());
            //3.显示信息和时间
            String content = bean.getDescription();//点赞过的动态的文本描述
            // The time text follows the description after two spaces. For content "Nice" (4
            // chars), both spans start at index 6 and cover only the time suffix, which is greyed
            // and shrunk to 85%.
            SpannableString ss = new SpannableString(content + "  " + CommonUtils.getTimeBefore(bean.getShowtime()));
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_9c9696)),  content.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.85f),  content.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_desc_and_time, ss);
            //4.显示动态封面
            ImageLoaderHelper.loadRoundImage((Activity) mContext, bean.getPostinfo().getCoverimage(), (ImageView) helper.getView(R.id.iv_game_icon), ConvertUtils.dp2px(4));
            //5.显示动态文本描述
            helper.setText(R.id.tv_game_desc, bean.getContent());
            //6.处理头像和卡片点击事件
            helper.addOnClickListener(R.id.iv_user_head).addOnClickListener(R.id.cv_go_details);
            // Returning here keeps the post branch below from running on this row.
            return;
        }
        if (helper.getItemViewType() == UserInfoActivity.ITEM_VERTICAL_DYNAMIC) {
            ServerDynamicInfo item1 = (ServerDynamicInfo) item;
            // The literal "default.head" selects the bundled default drawable instead of loading
            // it as an image path.
            if ("default.head".equals(item1.getUserinfo().getHeadimage()))
                helper.setImageResource(R.id.iv_user_head, R.drawable.default_head);
            else
                ImageLoaderHelper.loadImageNoAnim((Activity) mContext, ((ServerDynamicInfo) item).getUserinfo().getHeadimage(),
                    (ImageView) helper.getView(R.id.iv_user_head));
            helper.setText(R.id.tv_user_nick_name, item1.getUserinfo().getNickname());
            ((DYLikeView) helper.getView(R.id.iv_like)).setLiked(item1.isLike());
            // A liked button is disabled, so a post can be liked but not unliked from this row;
            // unLiked below does nothing.
            helper.getView(R.id.iv_like).setEnabled(!item1.isLike());
            //set liked listener
            ((DYLikeView)helper.getView (R.id.iv_like)).setOnLikeListener (new OnLikeListener() {
                @Override
                public void liked(DYLikeView likeButton) {
                    // When login is needed, it opens the login screen with request code 103 and
                    // then throws, so the like is never forwarded to the click listener.
                    if (CommonUtils.isNeedLogin()) {
                        LoginUtil.showLogin( (Activity) mContext, 103 );
                        throw new IllegalStateException("真他妈的");
                    }
                    // Reports the like through the same child-click listener as the other
                    // registered views, passing the like button as the clicked view.
                    if (getOnItemChildClickListener () != null)
                        getOnItemChildClickListener().onItemChildClick(UserInfoAdapter.this, likeButton, getClickPosition(helper));
                }

                @Override
                public void unLiked(DYLikeView likeButton) {
                }
            });

            helper.setText(R.id.tv_remark, item1.getDescription());
            //显示封面
            ImageLoaderHelper.loadImage((Activity) mContext, item1.getCoverimage(), ((ImageView) helper.getView(R.id.prepare_view).findViewById(R.id.thumb)), R.color.c_333333,R.color.c_333333);

            //将整个item控件记录在tag中
            helper.itemView.setTag(helper);

            // Loads the game's logo; the video count below parses videonumber with
            // Integer.parseInt, so a non-numeric string throws NumberFormatException.
            ImageLoaderHelper.loadImage((Activity) mContext, item1.getGameinfo().getLogo(), (ImageView) helper.getView(R.id.iv_game_icon));
            //设置播放次数和录制时间
            helper.setText(R.id.tv_played_recorded_num, String.format("%s Videos", (CommonUtils.num2Str(Integer.parseInt(item1.getGameinfo().getVideonumber())))));
            helper.setText(R.id.tv_publish_time, CommonUtils.getTimeBefore(item1.getShowtime()));
            //点赞数评论数设置
            helper.setText(R.id.tv_like_count, CommonUtils.num2Str(item1.getLikenumber()));
            helper.setText(R.id.tv_comment_count, CommonUtils.num2Str(item1.getCommentnumber()));

            //游戏名称设置
            helper.setText(R.id.tv_game_name, item1.getGameinfo().getName());

            //设置自定字体
            TypefaceUtil.replaceFont(helper.getView(R.id.tv_game_name), "fonts/AlibabaSans-Bold.otf");
            TypefaceUtil.replaceFont(helper.getView(R.id.tv_played_recorded_num), "fonts/AlibabaSans-Bold.otf");
            TypefaceUtil.replaceFont(helper.getView(R.id.tv_play), "fonts/AlibabaSans-Medium.otf");
            // The three commenter-name views use the light weight. Fonts are reapplied on every
            // bind because holders are recycled.
            TypefaceUtil.replaceFont(helper.getView(R.id.tv_best_comment_people), "fonts/AlibabaSans-Light.otf");
            TypefaceUtil.replaceFont(helper.getView(R.id.tv_second_commend_people), "fonts/AlibabaSans-Light.otf");
            TypefaceUtil.replaceFont(helper.getView(R.id.tv_third_comment_people), "fonts/AlibabaSans-Light.otf");

            //设置评论人名字颜色,判断是否是当前用户
            CommonUtils.setColorOfCurrentUserName((TextView) helper.getView(R.id.tv_best_comment_people), item1.getUserinfo().getUserid());
            // All three calls pass the post author's id from item1.getUserinfo(), not each
            // commenter's id.
            CommonUtils.setColorOfCurrentUserName((TextView) helper.getView(R.id.tv_second_commend_people), item1.getUserinfo().getUserid());
            CommonUtils.setColorOfCurrentUserName((TextView) helper.getView(R.id.tv_third_comment_people), item1.getUserinfo().getUserid());

            //设置评论内容
            if (CollectionUtils.isEmpty(item1.getCommentinfo())) {
                // In this holder, setGone(id, false) sets the view GONE and true makes it VISIBLE.
                // An empty or null comment list hides all three slots.
                helper.setGone(R.id.mtv_best_comment, false);
                helper.setGone(R.id.mtv_second_comment, false);
                helper.setGone(R.id.mtv_third_comment, false);


            } else {
                // The thresholds are cumulative: each block shows its slot and hides the later
                // ones, and a later block then shows its own slot again. With 2 comments, best and
                // second are shown and third stays gone. The explicit hiding clears leftovers on
                // recycled holders.
                if (item1.getCommentinfo().size() >= 1) {
                    helper.setGone(R.id.mtv_best_comment, true);
                    helper.setGone(R.id.mtv_second_comment, false);
                    helper.setGone(R.id.mtv_third_comment, false);
                    // Only the best comment's name gets a leading space.
                    helper.setText(R.id.tv_best_comment_people, String.format(" %s: ", item1.getCommentinfo().get(0).getUserinfo().getNickname()));
                    ((MixtureTextView) helper.getView(R.id.mtv_best_comment)).setText(item1.getCommentinfo().get(0).getContent());
                }
                if (item1.getCommentinfo().size() >= 2) {
                    helper.setGone(R.id.mtv_second_comment, true);
                    helper.setGone(R.id.mtv_third_comment, false);
                    helper.setText(R.id.tv_second_commend_people, String.format("%s: ", item1.getCommentinfo().get(1).getUserinfo().getNickname()));
                    ((MixtureTextView) helper.getView(R.id.mtv_second_comment)).setText(item1.getCommentinfo().get(1).getContent());
                }
                if (item1.getCommentinfo().size() >= 3) {
                    helper.setGone(R.id.mtv_third_comment, true);
                    helper.setText(R.id.tv_third_comment_people, String.format("%s: ", item1.getCommentinfo().get(2).getUserinfo().getNickname()));
                    ((MixtureTextView) helper.getView(R.id.mtv_third_comment)).setText(item1.getCommentinfo().get(2).getContent());
                }
            }
            // These ids are only registered here. Clicks on them are delivered to the adapter's
            // item-child click listener, which the caller sets.
            helper.addOnClickListener(R.id.iv_mute).addOnClickListener(R.id.tv_like_count).addOnClickListener(R.id.ll_comment).addOnClickListener(R.id.iv_share).addOnClickListener(R.id.mtv_best_comment).addOnClickListener(R.id.mtv_second_comment).addOnClickListener(R.id.mtv_third_comment).addOnClickListener(R.id.ll_goto_game).addOnClickListener(R.id.cv_player_container).addOnClickListener(R.id.tv_share);
        }
    }
    /**
     * 获取头布局之上的项点击位置
     *
     * @param baseViewHolder BaseViewHolder
     * @return 正确的项位置
     */
    private int getClickPosition(BaseViewHolder baseViewHolder) {
        // Converts a layout position to a data index by subtracting header rows. With 1 header,
        // layout position 3 gives index 2. A position that falls inside the header rows gives 0.
        return baseViewHolder.getLayoutPosition() >= getHeaderLayoutCount() ? baseViewHolder.getLayoutPosition() - getHeaderLayoutCount() : 0;
    }
}
