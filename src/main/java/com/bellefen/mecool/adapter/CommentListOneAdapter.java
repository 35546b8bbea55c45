/*
 * Binds a post's comment thread into a RecyclerView. The item at index 0 is shown as the post
 * header, with an author tag and a follow button. Every later comment item is shown as a top-level
 * comment with a like button, a reply entry and a nested reply list. That nested list is a
 * CommentListTowAdapter built on every bind, over the bean's childcomments_3 list, and the bean's
 * position counter pages replies into it. Likes and follows go out through the
 * PopupWindowListener, and reply taps open EditextActivity for a result with item_level 1, 2 or 3.
 * Author tags compare against the author id of the item at index 0, so that item must be a
 * CommentResultBeen.DatalistBean.
 */
package com.bellefen.mecool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.listener.PopupWindowListener;
import com.bellefen.mecool.resultbean.CommentResultBeen;
import com.bellefen.mecool.ui.activity.EditextActivity;
import com.bellefen.mecool.ui.user.UserInfoActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.LoginUtil;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.widget.BellefenImageView;
import com.bellefen.mecool.widget.likebutton.DYLikeView;
import com.bellefen.mecool.widget.likebutton.OnLikeListener;

import java.util.List;

public class CommentListOneAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type ids registered with addItemType; an item's MultiItemEntity type picks its layout,
     * and ITEM_EMPTY rows get no binding in convert.
     */
    public static final int ITEM_COMMENT = 25;
    public static final int ITEM_EMPTY = 26;

    /**
     * Receives follow and like events from both this adapter and the nested reply adapters; it
     * must be set through setPopupWindowListener before any follow or like tap.
     */
    private PopupWindowListener listener;
    private Activity activity;
    /**
     * Origin code passed unchanged as the "from" extra to EditextActivity and to every nested
     * reply adapter.
     */
    private int from;

    /**
     * The activity is used to launch the editor and login screens with startActivityForResult, so
     * results return to it.
     */
    public CommentListOneAdapter(Activity context, List<MultiItemEntity> data, int from) {
        super(data);
        this.activity = context;
        this.from = from;
        addItemType(ITEM_COMMENT, R.layout.item_comment_list_one);
        addItemType(ITEM_EMPTY, R.layout.layout_comment_empty);
    }

    public void setPopupWindowListener(PopupWindowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case ITEM_COMMENT:
                CommentResultBeen.DatalistBean datalistBean = (CommentResultBeen.DatalistBean) item;
                // The row's index comes from looking the bean up in mData rather than from the
                // holder; index 0 marks the header row.
                int position = mData.indexOf(item);
                if (position == 0) {
                    UtilsLog.info("作者", datalistBean.getUserid() + " ==" + datalistBean.getAuthorId());
                    helper.setGone(R.id.tv_comment_author, true);
                    // The follow button is hidden when the header belongs to the logged-in user;
                    // otherwise it shows only while is_follow is 0.
                    if (CommonUtils.isCurrUser(datalistBean.getUserid()))
                        helper.setGone(R.id.ll_comment_follow, false);
                    else
                        helper.setGone(R.id.ll_comment_follow, datalistBean.getUserinfo().getIs_follow() == 0);
                    helper.setText(R.id.tv_comment_content, datalistBean.getContent());
                    helper.setGone(R.id.ll_open_reply, false);
                    helper.setGone(R.id.ll_comment_zan, false);
                    helper.setGone(R.id.tv_item_line, true);
                    // Debounced to one tap per 1000 ms so a double tap sends one follow request,
                    // for the post author's id.
                    ClickUtils.applySingleDebouncing(helper.getView(R.id.ll_comment_follow), 1000, view -> {
                        postFollow(datalistBean.getAuthorId());
                    });
                    ClickUtils.applySingleDebouncing(helper.getView(R.id.ll_onclick), view -> {
                        // Logged-out users get the login screen instead of the editor, with its
                        // own request code.
                        if (CommonUtils.isNeedLogin()) {
                            LoginUtil.showLogin(activity, Constant.REQ_LOGIN_COMMENT);
                            return;
                        }
                        // The row may have been removed since it was bound; a bean no longer in
                        // mData is ignored.
                        if (mData.indexOf(datalistBean) == -1) return;
                        Intent intent = new Intent(mContext, EditextActivity.class);
                        intent.putExtra("from", from);
                        // Level 1 is a comment on the post itself, so position, comment id and
                        // parent id are all 0 and the name is the current user's stored userName.
                        intent.putExtra("item_level", 1);
                        intent.putExtra("position", 0);
                        intent.putExtra("one_name", SPUtils.getInstance().getString("userName"));
                        intent.putExtra("one_name_id", datalistBean.getUserid());
                        intent.putExtra("item_commentid", 0);
                        intent.putExtra("item_parentid", 0);
                        activity.startActivityForResult(intent, Constant.REQ_COMMENT_ON_IN);
                    });
                    helper.setGone(R.id.recyclerView_comment_one, false);
                } else {
                    helper.setGone(R.id.ll_open_reply, true);
                    helper.setGone(R.id.ll_comment_zan, true);
                    helper.setGone(R.id.tv_item_line, false);
                    ((DYLikeView) helper.getView(R.id.iv_like)).setLiked(datalistBean.isLike());
                    // Disabling the view after a like keeps it from being toggled back, which is
                    // why unLiked does nothing.
                    helper.getView(R.id.iv_like).setEnabled(!datalistBean.isLike());
                    ((DYLikeView) helper.getView(R.id.iv_like)).setOnLikeListener(new OnLikeListener() {
                        @Override
                        public void liked(DYLikeView likeButton) {
                            // Reports this comment's id as both the top comment and the liked
                            // comment, with its current index and child index 0, then sets the
                            // sibling TextView (second child of the like view's parent) to
                            // likenumber + 1 at once; the bean's likenumber is left unchanged.
                            listener.onLike(datalistBean.getCommentid(), datalistBean.getCommentid(), 1, mData.indexOf(datalistBean), 0);
                            ((TextView) ((LinearLayout) likeButton.getParent()).getChildAt(1)).setText(CommonUtils.num2Str(datalistBean.getLikenumber() + 1));
                        }

                        @Override
                        public void unLiked(DYLikeView likeButton) {

                        }
                    });
                    ClickUtils.applySingleDebouncing(helper.getView(R.id.ll_onclick), 1000, view -> {
                        if (CommonUtils.isNeedLogin()) {
                            LoginUtil.showLogin(activity, Constant.REQ_LOGIN_COMMENT);
                            return;
                        }
                        if (mData.indexOf(datalistBean) == -1) return;
                        Intent intent = new Intent(activity, EditextActivity.class);
                        intent.putExtra("from", from);
                        // Level 2 is a reply to this comment; position is its current index in
                        // mData, read at tap time.
                        intent.putExtra("item_level", 2);
                        intent.putExtra("one_name", datalistBean.getUserinfo().getNickname());
                        intent.putExtra("one_name_id", datalistBean.getUserinfo().getUserid());
                        intent.putExtra("position", mData.indexOf(datalistBean));
                        intent.putExtra("item_commentid", datalistBean.getCommentid());
                        intent.putExtra("item_parentid", datalistBean.getCommentid());
                        activity.startActivityForResult(intent, Constant.REQ_COMMENT_ON_IN);
                    });
                    helper.setGone(R.id.tv_item_line, false);
                    helper.setGone(R.id.ll_comment_follow, false);
                    // Shows the author tag when this comment's user is the author of the header
                    // item.
                    helper.setGone(R.id.tv_comment_author, datalistBean.getUserid() == ((CommentResultBeen.DatalistBean) mData.get(0)).getAuthorId());
                    if (datalistBean.getChildcomments().size() == 0) {
                        helper.setGone(R.id.recyclerView_comment_one, false);
                    } else {
                        // Shared by every nested reply row: a tap there opens a level 3 reply to
                        // this comment, using the holder's layout position read at tap time.
                        View.OnClickListener itemReplyClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CommonUtils.isNeedLogin()){
                                    LoginUtil.showLogin(activity,Constant.REQ_LOGIN_COMMENT);
                                    return;
                                }
                                UtilsLog.info("CommentListTowAdapter", "CommentListTowAdapter Reply Click one_position = " + helper.getLayoutPosition());
                                Intent intent = new Intent(activity, EditextActivity.class);
                                intent.putExtra("from", from);
                                intent.putExtra("item_level", 3);
                                intent.putExtra("position", helper.getLayoutPosition());
                                intent.putExtra("one_name", datalistBean.getUserinfo().getNickname());
                                intent.putExtra("one_name_id", datalistBean.getUserinfo().getUserid());
                                intent.putExtra("item_commentid", datalistBean.getCommentid());
                                intent.putExtra("item_parentid", datalistBean.getCommentid());
                                activity.startActivityForResult(intent, Constant.REQ_COMMENT_ON_IN);
                            }
                        };
                        helper.setGone(R.id.recyclerView_comment_one, true);
                        // childcomments_3 is rebuilt on every bind, while getPosition() counts the
                        // replies already revealed; it lives on the bean, so it survives
                        // rebinding.
                        datalistBean.getChildcomments_3().clear();
                        if (datalistBean.getPosition() == 0) {
                            // First bind reveals up to three replies; i and position advance
                            // together, so each add takes index i. With 5 replies, indices 0 to 2
                            // are added and position ends at 3; with 2 replies it stops at 2.
                            for (int i = 0; i < 3; i++) {//默认只显示3条评论
                                if (datalistBean.getChildcomments().size() > datalistBean.getPosition()) {
                                    datalistBean.getChildcomments_3().add(datalistBean.getChildcomments().get(i));
                                    datalistBean.setPosition(datalistBean.getPosition() + 1);
                                }
                            }
                        } else {
                            // Later binds restore replies 0 to position-1. When exactly one reply
                            // lies beyond them it is appended too: with 4 replies and position 3,
                            // reply 3 is added and position becomes 4.
                            for (int i = 0; i < datalistBean.getPosition(); i++) {
                                datalistBean.getChildcomments_3().add(datalistBean.getChildcomments().get(i));
                            }
                            if (datalistBean.getPosition() == datalistBean.getChildcomments().size() - 1) {
                                datalistBean.getChildcomments_3().add(datalistBean.getChildcomments().get(datalistBean.getPosition()));
                                datalistBean.setPosition(datalistBean.getPosition() + 1);
                            }
                        }
                        // A new nested adapter each bind, over childcomments_3 itself, so later
                        // adds to that list show after notifyDataSetChanged.
                        CommentListTowAdapter adapter = new CommentListTowAdapter(activity, R.layout.item_comment_list_two, datalistBean.getChildcomments_3(), ((CommentResultBeen.DatalistBean) mData.get(0)).getAuthorId(), mData.indexOf(datalistBean), datalistBean.getCommentid(), helper.getLayoutPosition(), listener, from);
                        adapter.setOnReplayCommentClickListener(itemReplyClick);
                        ((RecyclerView) helper.getView(R.id.recyclerView_comment_one)).setLayoutManager(new LinearLayoutManager(mContext));
                        ((RecyclerView) helper.getView(R.id.recyclerView_comment_one)).setAdapter(adapter);
                        ((RecyclerView) helper.getView(R.id.recyclerView_comment_one)).setNestedScrollingEnabled(false);
                        // Each tap reveals up to three more replies. With 8 replies and position
                        // 3, one tap moves position to 6, the label reads "open 2 replies" and the
                        // button stays; the next tap reaches 8 and hides it.
                        ClickUtils.applySingleDebouncing(helper.getView(R.id.ll_open_reply), 1000, view -> {
                            for (int i = 0; i < 3; i++) {
                                if (datalistBean.getChildcomments().size() > datalistBean.getPosition()) {//当回复的数量大于添加的回复数量才添加回复
                                    datalistBean.getChildcomments_3().add(datalistBean.getChildcomments().get(datalistBean.getPosition()));
                                    datalistBean.setPosition(datalistBean.getPosition() + 1);
                                }
                            }
                            helper.setText(R.id.tv_comment_reply_num, "open " + (datalistBean.getChildcomments().size() - datalistBean.getPosition()) + " replies");
                            helper.setGone(R.id.ll_open_reply, datalistBean.getChildcomments().size() > datalistBean.getPosition() ? true : false);
                            adapter.notifyDataSetChanged();
                        });
                    }

                    if (datalistBean.getShowtime() == null) {
                        helper.setText(R.id.tv_comment_content, datalistBean.getContent());
                    } else {
                        // Appends two spaces and the relative time, then grays and shrinks to 85%
                        // the range from content length + 2 to the end, which is only the time:
                        // for content "Nice" both spans start at index 6.
                        SpannableString spannableString = new SpannableString(datalistBean.getContent() + "  " + CommonUtils.getTimeBefore(datalistBean.getShowtime()));
                        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_9c9696)), datalistBean.getContent().length() + 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new RelativeSizeSpan(0.85f), datalistBean.getContent().length() + 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        helper.setText(R.id.tv_comment_content, spannableString);
                    }
                    // These lines set the final visibility of the open button and nested list,
                    // overriding the earlier setGone calls in this branch.
                    helper.setGone(R.id.ll_open_reply, datalistBean.getChildcomments().size() > datalistBean.getPosition() ? true : false);
                    helper.setText(R.id.tv_comment_reply_num, "open " + (datalistBean.getChildcomments().size() - datalistBean.getPosition()) + " replies");
                    helper.setGone(R.id.recyclerView_comment_one, datalistBean.getChildcomments().size() == 0 ? false : true);
                }
                // Runs for both row kinds; avatar, name and like count are set only when userinfo
                // is present.
                CommentResultBeen.DatalistBean.UserinfoBean commentUserinfo = datalistBean.getUserinfo();
                if (commentUserinfo != null) {
                    setupHeadImage(helper.getView(R.id.iv_comment_headview), datalistBean.getUserid(), commentUserinfo.getHeadimage());
                    helper.setText(R.id.tv_comment_name, commentUserinfo.getNickname());
                    helper.setText(R.id.tv_comment_zan_num, CommonUtils.num2Str(datalistBean.getLikenumber()));
                }

        }


    }

    /**
     * Static so it holds no adapter reference; the avatar tap opens userId's profile from the main
     * activity, not from this adapter's activity.
     */
    private static void setupHeadImage(BellefenImageView headImageView, final int userId, String headImage) {
        headImageView.setImageURI(headImage);
        headImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                UserInfoActivity.start(BellefenApplication.getMainActivity(), userId);
            }
        });
    }

    /**
     * Relies on setPopupWindowListener having been called before the follow button is tapped.
     */
    private void postFollow(int userid) {
        listener.onFollow(userid);
    }


}
