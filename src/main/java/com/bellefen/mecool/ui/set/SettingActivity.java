/*
 * Settings screen that shows the user's own name and avatar and links to profile editing,
 * feedback, the privacy and about pages and four social pages. initData asks the presenter for the
 * user's base info. The info comes back in showNameAndAvatar, or as a toast through
 * getSelfBaseInfoFail on failure. onActivityResult repeats the same request when the profile
 * editor returns, so an edited name or avatar appears at once.
 */
package com.bellefen.mecool.ui.set;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.base.helper.ImageLoaderHelper;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.API;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.contract.user.SettingContract;
import com.bellefen.mecool.presenter.user.SettingPresenter;
import com.bellefen.mecool.resultbean.UserBean;
import com.bellefen.mecool.ui.activity.FeedbackActivity;
import com.bellefen.mecool.ui.activity.LinkActivity;
import com.bellefen.mecool.ui.user.NewEditUserInfoActivity;

/**
 * Settings, opened from the home avatar (request 30, so the home avatar reloads on return): the
 * user's own name and avatar (tap to edit the profile), feedback, the privacy and about pages and
 * the social links.
 */
public class SettingActivity extends BaseActivity<SettingContract.View, SettingContract.Presenter> implements SettingContract.View {

    /**
     * Set in initView and written by showNameAndAvatar.
     */
    private ImageView mIvAvatar;
    private TextView mTvName;

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected SettingContract.Presenter getPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.settings));
        mIvAvatar = findViewById(R.id.iv_setting_avatar);
        mTvName = findViewById(R.id.tv_setting_name);
    }

    @Override
    protected void initListener() {
        // NewEditUserInfoActivity answers request 30; onActivityResult reloads the name and avatar.
        findViewById(R.id.ll_setting_user).setOnClickListener(v -> NewEditUserInfoActivity.start(this));
        findViewById(R.id.tv_setting_feedback).setOnClickListener(v -> FeedbackActivity.start(this));
        // The privacy and about rows open LinkActivity, passing the page's link together with the
        // matching LinkActivity constant.
        findViewById(R.id.tv_setting_privacy).setOnClickListener(v ->
                LinkActivity.start(this, API.LINK_OF_PRIVACY_AGREETMENT, LinkActivity.PRIVACY_POLICY));
        findViewById(R.id.tv_setting_about).setOnClickListener(v ->
                LinkActivity.start(this, API.LINK_OF_ABOUT, LinkActivity.ABOUT));
        // The four social rows leave the app through openUrl.
        findViewById(R.id.tv_setting_facebook).setOnClickListener(v -> openUrl(Constant.URL_MECOOL_FACEBOOK));
        findViewById(R.id.tv_setting_instagram).setOnClickListener(v -> openUrl(Constant.URL_MECOOL_INSTAGRAM));
        findViewById(R.id.tv_setting_twitter).setOnClickListener(v -> openUrl(Constant.URL_MECOOL_TWITTER));
        findViewById(R.id.tv_setting_youtube).setOnClickListener(v -> openUrl(Constant.URL_MECOOL_YOUTUBE));
    }

    @Override
    protected void initData() {
        presenter.getSelfBaseInfo();
    }

    private void openUrl(String url) {
        // Sends an ACTION_VIEW intent for the parsed URL, so the system chooses the app that shows
        // it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the info reloads whatever the editor returned, a
        // cancel included.
        if (requestCode == Constant.REQ_MODIFIED_USER_INFO_NEEDS_TO_BE_REFRESHED) {
            presenter.getSelfBaseInfo();
        }
    }

    @Override
    public void showNameAndAvatar(UserBean userBean) {
        // A null bean leaves the current name and avatar on screen.
        if (userBean == null) return;
        mTvName.setText(userBean.getNickname());
        // "default.head" marks a user without an uploaded avatar.
        if (userBean.getHeadimage() == null || "default.head".equals(userBean.getHeadimage())) {
            // A null image falls back to the same bundled picture.
            mIvAvatar.setImageResource(R.drawable.default_head);
        } else {
            // Any other value goes to the image loader as the source to load, without the fade
            // animation.
            ImageLoaderHelper.loadImageNoAnim(this, userBean.getHeadimage(), mIvAvatar);
        }
    }

    @Override
    public void getSelfBaseInfoFail(String message) {
        MeCoolToast.showShort(message);
    }
}
