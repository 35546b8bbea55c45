/*
 * The presenter fills the list through the view callbacks. refreshSuccess or noneData replace the
 * rows, loadMoreSuccess appends, noneMore marks the end, and fail closes whichever indicator is
 * open. Paging uses a cursor: a refresh passes the current time and load more passes the readid of
 * the last row, so each request asks for rows before that value. Replying takes two steps that
 * share mReplyTo: the reply tap stores the row and opens the editor, and onActivityResult sends
 * the typed text for that row.
 */
package com.bellefen.mecool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.NotificationBean;
import com.bellefen.mecool.contract.NotificationsContract;
import com.bellefen.mecool.presenter.NotificationsPresenter;
import com.bellefen.mecool.ui.adapter.NotificationsAdapter;
import com.bellefen.mecool.ui.message.FollowersActivity;
import com.bellefen.mecool.ui.user.UserInfoActivity;
import com.bellefen.mecool.widget.MeCoolFooter;
import com.bellefen.mecool.widget.MeCoolRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications (likes, comments, replies on the user's posts), newest first, paged by readid;
 * a row opens the acting user, the post, or the comment editor to reply. The "new followers" row
 * on top shows the count set by setFollowerCount and opens the followers list.
 */
public class NotificationsActivity extends BaseActivity<NotificationsContract.View, NotificationsContract.Presenter> implements NotificationsContract.View {

    private MeCoolRefreshLayout mSmartRefresh;
    private TextView mTvFollowerCount;
    private NotificationsAdapter mAdapter;
    /**
     * The row whose reply is being typed in EditextActivity.
     */
    private NotificationBean mReplyTo;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NotificationsActivity.class));
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notifications;
    }

    @Override
    protected NotificationsContract.Presenter getPresenter() {
        return new NotificationsPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.notifications));
        mSmartRefresh = findViewById(R.id.smart_refresh);
        mTvFollowerCount = findViewById(R.id.tv_follower_count);
        RecyclerView rvNotifications = findViewById(R.id.rv_notifications);
        rvNotifications.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NotificationsAdapter();
        rvNotifications.setAdapter(mAdapter);
        // Binding is needed for noneData, because setEmptyView with a layout id inflates that
        // layout into the bound RecyclerView.
        mAdapter.bindToRecyclerView(rvNotifications);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ll_new_followers).setOnClickListener(v -> {
            // Clears the badge right away, before the followers screen opens.
            setFollowerCount(0);
            // The user id comes from SPUtils as an int and is passed on as a string.
            FollowersActivity.start(this, String.valueOf(SPUtils.getInstance().getInt("userId")));
        });
        mSmartRefresh.setOnRefreshListener(refreshLayout -> refresh());
        // Older pages are asked for before the readid of the last row shown.
        mSmartRefresh.setOnLoadMoreListener(refreshLayout -> {
            // Takes the last row, so it needs a non-empty list; noneData switches load more off
            // when the list is emptied.
            List<NotificationBean> data = mAdapter.getData();
            // Differs from refresh() only in the cursor and in the last argument.
            presenter.getNotifications(true, data.get(data.size() - 1).getReadid(), false);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NotificationBean item = mAdapter.getItem(position);
            // Each branch keys off the clicked child's id; a click on any other child does
            // nothing.
            if (view.getId() == R.id.iv_user_head) {
                UserInfoActivity.start(this, item.getUserid());
            } else if (view.getId() == R.id.cv_go_details) {
                VideoDetailActivity.start(this, String.valueOf(item.getPostid()));
            } else if (view.getId() == R.id.tv_reply) {
                // Stored so that onActivityResult knows which row the typed text answers.
                mReplyTo = item;
                // Same editor and extras as a second-level reply in the comment sheet.
                Intent intent = new Intent(this, EditextActivity.class);
                intent.putExtra("item_level", 2);
                intent.putExtra("one_name", item.getNickname());
                intent.putExtra("one_name_id", item.getUserid());
                intent.putExtra("item_commentid", item.getCommentid());
                // Both ids are the notification's commentid, so the reply nests under that
                // comment.
                intent.putExtra("item_parentid", item.getCommentid());
                // The result comes back in onActivityResult under this same request code.
                startActivityForResult(intent, Constant.REQ_COMMENT_ON_IN);
            }
        });
    }

    @Override
    protected void initData() {
        // Plays the header animation without firing the refresh listener, so refresh() sends the
        // request once rather than twice.
        mSmartRefresh.autoRefreshAnimationOnly();
        refresh();
    }

    private void refresh() {
        // Using the current time as the cursor asks for the newest page.
        presenter.getNotifications(true, System.currentTimeMillis(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the text only for this request code and return code, with data present and a
        // stored row. mReplyTo is not kept across recreation, so after the activity is recreated
        // it is null and the result is dropped.
        if (requestCode == Constant.REQ_COMMENT_ON_IN && resultCode == Constant.REQ_COMMENT_ON_RETURN && data != null && mReplyTo != null) {
            // The loading indicator stays until replySuccess or replyFail hides it.
            showLoading();
            // NotificationsPresenter.reply(targetUserId, postId, parentId, commentId, content)
            // sends them as targetuserid, parentid and commentid.
            presenter.reply(mReplyTo.getUserid(), mReplyTo.getPostid(), mReplyTo.getCommentid(),
                    mReplyTo.getCommentid(), data.getStringExtra("item_content"));
        }
    }

    /**
     * Shows the number of new followers on the followers row; 0 hides it.
     */
    public void setFollowerCount(int count) {
        // For example, 3 shows "3" on the row, while 0 sets the text to "0" and hides it.
        mTvFollowerCount.setText(String.valueOf(count));
        mTvFollowerCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshSuccess(List<NotificationBean> data) {
        mAdapter.setNewData(data);
        mSmartRefresh.finishRefresh();
        // Clears a no-more-data state left by noneMore, and re-enables load more in case noneData
        // turned it off.
        mSmartRefresh.resetNoMoreData();
        mSmartRefresh.setEnableLoadMore(true);
    }

    @Override
    public void loadMoreSuccess(List<NotificationBean> data) {
        // Appends after the current rows, so the next cursor comes from the new last row.
        mAdapter.addData(data);
        mSmartRefresh.finishLoadMore();
    }

    @Override
    public void noneData() {
        mAdapter.setNewData(new ArrayList<>());
        mAdapter.setEmptyView(R.layout.item_notifications_empty);
        mSmartRefresh.finishRefresh();
        mSmartRefresh.setEnableLoadMore(false);
    }

    @Override
    public void noneMore() {
        ((MeCoolFooter) mSmartRefresh.getRefreshFooter()).setNoMoreDataFromManual();
        // The footer stays in its no-more-data state until refreshSuccess resets it.
        mSmartRefresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void fail(String errorMsg) {
        MeCoolToast.showShort(errorMsg);
        // Both indicators are finished because the failed request may have been either a refresh
        // or a load more.
        mSmartRefresh.finishRefresh();
        mSmartRefresh.finishLoadMore();
    }

    @Override
    public void replySuccess() {
        // hideLoading pairs with the showLoading call in onActivityResult.
        hideLoading();
        MeCoolToast.showShort(R.string.reply_sent);
    }

    @Override
    public void replyFail(String errorMsg) {
        hideLoading();
        MeCoolToast.showShort(errorMsg);
    }
}
