/*
 * Shows, read-only, the users followed by the user in the "user_id" extra. initData asks the
 * presenter for the list, getFollowingsSuccess replaces the adapter data with it, and an avatar
 * tap opens that user's profile. A failure only shows a toast.
 */
package com.bellefen.mecool.ui.message;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.FollowingsBean;
import com.bellefen.mecool.contract.FollowUserContract;
import com.bellefen.mecool.presenter.FollowUserPresenter;
import com.bellefen.mecool.ui.adapter.FollowingsAdapter;
import com.bellefen.mecool.ui.user.UserInfoActivity;

import java.util.List;

/**
 * The users a user follows (act:getfollowings). A tap on the avatar opens that user's profile.
 */
public class FollowingsActivity extends BaseActivity<FollowUserContract.ViewOfFollowing, FollowUserPresenter>
        implements FollowUserContract.ViewOfFollowing {

    /**
     * Created in initView, before initListener attaches the click handler to it.
     */
    private FollowingsAdapter mAdapter;

    /**
     * The id travels as the "user_id" extra, which initData reads back.
     */
    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, FollowingsActivity.class);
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
        titleBar.setTitle(getString(R.string.following));
        RecyclerView rv = findViewById(R.id.rv_follow);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FollowingsAdapter();
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // Clicks on any other child view of a row are ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.civ_user) {
                UserInfoActivity.start(this, mAdapter.getData().get(position).getUserid());
            }
        });
    }

    @Override
    protected FollowUserPresenter getPresenter() {
        // The presenter gets only the following-list view, because this screen sends no follow
        // requests.
        return new FollowUserPresenter(this).setContainingActivity(this);
    }

    @Override
    protected void initData() {
        presenter.getFollowings(getIntent().getStringExtra("user_id"));
    }

    @Override
    public void getFollowingsSuccess(List<FollowingsBean> followings) {
        // Replaces whatever the list showed before; nothing is appended.
        mAdapter.setNewData(followings);
    }

    @Override
    public void getFollowingFail(String errorMsg) {
        MeCoolToast.showShort(errorMsg);
    }
}
