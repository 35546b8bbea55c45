/*
 * Shows the replies under one top-level comment inside CommentListOneAdapter's nested list. Each
 * row shows the replier and, when the reply answers someone else, the target's name, with author
 * tags matched against the authorId passed in. Row taps run the reply listener set by
 * setOnReplayCommentClickListener. Like taps report to the shared PopupWindowListener with the
 * parent comment's id and index plus the row's own index, so the host can update both levels.
 */
package com.bellefen.mecool.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.listener.PopupWindowListener;
import com.bellefen.mecool.resultbean.CommentResultBeen;
import com.bellefen.mecool.ui.user.UserInfoActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.widget.BellefenImageView;
import com.bellefen.mecool.widget.likebutton.DYLikeView;
import com.bellefen.mecool.widget.likebutton.OnLikeListener;

import java.util.List;

public class CommentListTowAdapter extends BaseQuickAdapter<CommentResultBeen.DatalistBean.ChildcommentsBean, BaseViewHolder> {
    private Activity activity;
    View.OnClickListener mOnReplayCommentClickListener;
    /**
     * authorId is the post author's id; one_position and one_commentid are the parent comment's
     * index in the outer list and its id.
     */
    private int authorId, one_position, one_commentid;
    private PopupWindowListener listener;
    private int from;

    /**
     * Built by CommentListOneAdapter on each bind of a comment that has replies; the data list is
     * that comment's childcomments_3.
     */
    CommentListTowAdapter(Activity context, int layoutResId, List<CommentResultBeen.DatalistBean.ChildcommentsBean> data, int authorId, int one_position, int one_commentid, int position, PopupWindowListener listener, int from) {
        super(layoutResId, data);
        this.activity = context;
        this.authorId = authorId;
        this.one_position = one_position;
        this.one_commentid = one_commentid;
        this.listener = listener;
        this.from = from;
    }

    public void setOnReplayCommentClickListener(View.OnClickListener onReplayClickListener) {
        mOnReplayCommentClickListener = onReplayClickListener;
    }

    /**
     * The avatar tap opens userId's profile from the main activity.
     */
    private static void setupHeadImage(BellefenImageView headImageView, final int userId, String headImage) {
        headImageView.setImageURI(headImage);
        headImageView.setOnClickListener(v -> UserInfoActivity.start(BellefenApplication.getMainActivity(), userId));
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentResultBeen.DatalistBean.ChildcommentsBean item) {
        CommentResultBeen.DatalistBean.ChildcommentsBean.UserinfoBeanX commentUserinfo = item.getUserinfo();
        if (commentUserinfo != null) {
            setupHeadImage(helper.getView(R.id.iv_comment_headview_two), item.getUserid(), item.getUserinfo().getHeadimage());
            // With no reply target, only the replier's full nickname and their author tag are
            // shown.
            if (item.getReplyuserinfo() == null) {
                helper.setGone(R.id.tv_comment_name_reply, false);
                helper.setGone(R.id.tv_comment_author_two, item.getUserid() == authorId);
                helper.setGone(R.id.tv_comment_author_three, false);
                helper.setGone(R.id.tv_comment_name_three, false);
                helper.setText(R.id.tv_comment_name_two, item.getUserinfo().getNickname());
            } else {
                helper.setGone(R.id.tv_comment_name_reply, true);
                String userinfo = item.getUserinfo().getNickname();
                // Names longer than 8 characters are cut to 8 plus "...": "abcdefghij" becomes
                // "abcdefgh...".
                if (userinfo.length() > 8) {
                    userinfo = userinfo.substring(0, 8) + "...";
                }
                String replyUserinfo = item.getReplyuserinfo().getNickname();
                if (replyUserinfo.length() > 8) {
                    replyUserinfo = replyUserinfo.substring(0, 8) + "...";
                }
                helper.setText(R.id.tv_comment_name_two, item.getUserid() == item.getReplyuserinfo().getUserid() ? item.getUserinfo().getNickname() : userinfo);
                helper.setText(R.id.tv_comment_name_three, replyUserinfo);
                helper.setGone(R.id.tv_comment_author_two, item.getUserid() == authorId);
                // The target's author tag shows only when the target is the author and is not the
                // replier.
                helper.setGone(R.id.tv_comment_author_three, item.getReplyuserinfo().getUserid() == authorId && item.getUserid() != item.getReplyuserinfo().getUserid());
                helper.setGone(R.id.tv_comment_name_reply, item.getUserid() == item.getReplyuserinfo().getUserid() ? false : true);
                helper.setGone(R.id.tv_comment_name_three, item.getUserid() == item.getReplyuserinfo().getUserid() ? false : true);
            }
            // Row taps are debounced to 1000 ms and run the parent's reply listener, so it must be
            // set before rows bind.
            ClickUtils.applySingleDebouncing(helper.getView(R.id.rl_onclick), 1000, mOnReplayCommentClickListener);
        }
        ((DYLikeView) helper.getView(R.id.iv_like)).setLiked(item.isLike());
        // A liked row is disabled, so it cannot be toggled back and unLiked stays empty.
        helper.getView(R.id.iv_like).setEnabled(!item.isLike());
        ((DYLikeView) helper.getView(R.id.iv_like)).setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(DYLikeView likeButton) {
                // Sends the parent comment id, this reply's id, the parent's outer index and this
                // reply's child index, then shows likenumber + 1 in the sibling count view.
                listener.onLike(one_commentid, item.getCommentid(), 1, one_position, mData.indexOf(item));
                ((TextView) ((LinearLayout) likeButton.getParent()).getChildAt(1)).setText(CommonUtils.num2Str(item.getLikenumber() + 1));
            }


            @Override
            public void unLiked(DYLikeView likeButton) {

            }
        });
        // Runs for every row, including rows whose userinfo is null, which skip the block above.
        helper.setGone(R.id.tv_comment_author_two, authorId == item.getUserid() ? true : false);
        // The raw count is shown here, without the num2Str formatting used for the top-level
        // comments.
        helper.setText(R.id.tv_comment_zan_num_two, item.getLikenumber() + "");
        // Grays and shrinks the time after the two spaces: for content "Ok", both spans cover
        // index 4 to the end.
        SpannableString spannableString = new SpannableString(item.getContent() + "  " + CommonUtils.getTimeBefore(item.getShowtime()));
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_9c9696)), item.getContent().length() + 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.85f), item.getContent().length() + 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_comment_content_two, spannableString);
    }

    /**
     * Each position is its own view type, so RecyclerView never reuses a holder bound at one
     * position for another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
