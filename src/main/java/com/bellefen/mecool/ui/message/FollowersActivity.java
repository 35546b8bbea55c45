/*
 * Shows the followers of the user whose id arrives in the "user_id" extra, and lets the viewer
 * follow or unfollow each of them from the list. initData asks the presenter for the list, and
 * getFollowersSuccess puts it in the adapter. A button tap records the row in mPending, sends a
 * follow or unfollow request and shows the loading view. followSuccess then writes the new state
 * into that row's bean, into the application cache and onto the screen. followFail only hides the
 * loading view and shows the error.
 */
package com.bellefen.mecool.ui.message;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.FollowersBean;
import com.bellefen.mecool.contract.FollowUserContract;
import com.bellefen.mecool.presenter.FollowUserPresenter;
import com.bellefen.mecool.ui.adapter.FollowersAdapter;
import com.bellefen.mecool.ui.dialog.CancelAttentionDialog;
import com.bellefen.mecool.ui.user.UserInfoActivity;

import java.util.List;

/**
 * The users who follow a user (act:getfollowers), each with the time they followed. A tap on the
 * avatar opens that user's profile; the button follows them back, or unfollows them after the
 * confirm sheet.
 */
public class FollowersActivity extends BaseActivity<FollowUserContract.ViewOfFollower, FollowUserPresenter>
        implements FollowUserContract.View, FollowUserContract.ViewOfFollower {

    /**
     * Assigned only in initView; initListener and every callback dereference it.
     */
    private FollowersAdapter mAdapter;
    /**
     * The row whose button was tapped last. It is set before the request, or before the confirm
     * sheet when unfollowing, and followSuccess reads it back.
     */
    private FollowersBean mPending;

    /**
     * The profile owner's id travels as the "user_id" extra, which initData reads back.
     */
    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, FollowersActivity.class);
        intent.putExtra("user_id", userId);
        activity.startActivity(intent);
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_list;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.followers));
        RecyclerView rv = findViewById(R.id.rv_follow);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FollowersAdapter();
        mAdapter.setShowFollowTime(true);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FollowersBean item = mAdapter.getData().get(position);
            if (view.getId() == R.id.civ_user) {
                UserInfoActivity.start(this, item.getUserid());
            } else if (view.getId() == R.id.tv_op) {
                mPending = item;
                if (item.isFollowing()) {
                    new CancelAttentionDialog.Builder(this)
                            .setOnUnFollowClickListener(() -> {
                                presenter.followUser(item.getUserid(), FollowUserPresenter.TYPE_UNFOLLOW);
                                showLoading();
                            })
                            .create()
                            .show();
                } else {
                    presenter.followUser(item.getUserid(), FollowUserPresenter.TYPE_FOLLOW);
                    showLoading();
                }
            }
        });
    }

    @Override
    protected FollowUserPresenter getPresenter() {
        // The activity is passed twice because it is both the list view and the follow-result view
        // of the presenter.
        return new FollowUserPresenter(this, this).setContainingActivity(this);
    }

    @Override
    protected void initData() {
        presenter.getFollowers(getIntent().getStringExtra("user_id"));
    }

    @Override
    public void getFollowersSuccess(List<FollowersBean> followers) {
        mAdapter.setNewData(followers);
    }

    @Override
    public void getFollowerFail(String errorMsg) {
        MeCoolToast.showShort(errorMsg);
    }

    @Override
    public void followSuccess(int followState) {
        hideLoading();
        if (mPending == null) return;
        // followState is stored as given. The cache gets true only when it equals TYPE_FOLLOW, so
        // an unfollow result clears the cached follow.
        mPending.setIsfollowing(followState);
        BellefenApplication.cache().onUpdateFollowState(mPending.getUserid(), followState == FollowUserPresenter.TYPE_FOLLOW);
        // Redraws just this row, found by indexOf in the adapter's data.
        mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mPending));
    }

    @Override
    public void followFail(String errorMsg) {
        hideLoading();
        MeCoolToast.showShort(errorMsg);
    }
}
