/*
 * Shows a user's profile page: a header with cover, avatar, name, location, follower and following
 * counts, above a tabbed pager of posts and likes, plus comments when the profile is the viewer's
 * own. initData and onResume ask UserInfoPresenter for the full profile of the "user_id" intent
 * extra. getUserFullInfoSuccess fills the header, rebuilds the fragment and title lists and binds
 * the tab strips once. When a UserInfoFragment reports onReady with its flag, the activity hands
 * it its list and records a load-more state per flag, which processLoadMoreState applies to the
 * one shared SmartRefreshLayout footer. Follow and unfollow go through a FollowUserPresenter made
 * only for other users' profiles.
 */
package com.bellefen.mecool.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.velvitix.base.util.MeCoolToast;
import com.velvitix.base.widget.CircleImageView;
import com.velvitix.base.widget.TitleBar;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.contract.FollowUserContract;
import com.bellefen.mecool.contract.user.UserInfoContract;
import com.bellefen.mecool.presenter.FollowUserPresenter;
import com.bellefen.mecool.presenter.user.UserInfoPresenter;
import com.bellefen.mecool.resultbean.UserFullInfoBean;
import com.bellefen.mecool.ui.dialog.CancelAttentionDialog;
import com.bellefen.mecool.ui.fragment.UserInfoFragment;
import com.bellefen.mecool.ui.message.FollowersActivity;
import com.bellefen.mecool.ui.message.FollowingsActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.widget.MeCoolFooter;
import com.bellefen.mecool.widget.ObservableScrollView;
import com.bellefen.mecool.widget.ScrollIncludeViewPager;
import com.bellefen.mecool.widget.slidingtab.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the view for both the profile presenter and the follow presenter, and as the listener
 * its UserInfoFragment tabs call back into.
 */
public class UserInfoActivity extends BaseActivity<UserInfoContract.View, UserInfoPresenter>
        implements UserInfoContract.View
        , FollowUserContract.View
        , UserInfoFragment.OnFragmentInteractionListener {

    /**
     * 播放Tag
     */
    public static final String TAG_VIDEO = UserInfoActivity.class.getSimpleName();
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.ll_loading_of_some_info)
    LinearLayout mLlLoadingOfSomeInfo;
    @BindView(R.id.ll_edit_user_info)
    LinearLayout llEditUserInfo;
    /**
     * Not bound by annotation; initView looks it up by id before posting work on it.
     */
    TextView mTvLevel;
    @BindView(R.id.iv_user_avatar)
    CircleImageView ivUserAvatar;
    @BindView(R.id.ll_name)
    LinearLayout mLlname;
    @BindView(R.id.tv_gender)
    ImageView tvGender;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_location_and_id)
    TextView tvLocationAndId;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_attention_num)
    TextView tvAttentionNum;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_edit_user_info)
    TextView tvEditUserInfo;
    @BindView(R.id.stl_op)
    SlidingTabLayout stlOp;
    @BindView(R.id.stl_stick)
    SlidingTabLayout mStlStick;
    @BindView(R.id.ll_stick_head)
    LinearLayout mLlStickHead;
    @BindView(R.id.vp_user_info)
    ScrollIncludeViewPager vpUserInfo;
    @BindView(R.id.nsv_user_info)
    ObservableScrollView mNsvUserInfo;
    @BindView(R.id.title_stick)
    TitleBar mTitleStick;
    @BindView(R.id.v_fake_status_bar)
    View mVFakeStatusBar;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.fl_header)
    FrameLayout mFlHeader;
    @BindView(R.id.iv_user_cover)
    ImageView ivUserCover;
    /**
     * Load-more states kept per tab. HAS_MORE enables paging and clears any no-more mark, NO_MORE
     * shows the finished footer, and EMPTY turns paging off.
     */
    private static final int HAS_MORE = 31;
    private static final int NO_MORE = 32;
    private static final int EMPTY = 33;

    /**
     * Keyed by the fragment flags "flagDynamic", "flagLike" and "flagComments"; a missing key
     * leaves the footer untouched.
     */
    private Map<String /* flag */, Integer /* loadmore state */> loadMoreState;
    private List<String> mTitles;
    /**
     * Empty until the first successful fetch. Afterwards its order matches mTitles and the pager
     * pages, with dynamicFragment always at index 0.
     */
    private ArrayList<Fragment> mFragments;
    private UserInfoFragment dynamicFragment;
    private UserInfoFragment likeFragment;
    private UserInfoFragment commentsFragment;
    private FollowUserPresenter mFollowUserPresenter;
    /**
     * Recomputed on every scroll event, since header and bar heights are only known after layout.
     */
    private int mStickyHeight;
    private UserFullInfoBean mUserFullInfo;
    /**
     * Taken from the intent in initData; 0 when the extra is absent. Follow requests use this id,
     * not the one in the fetched bean.
     */
    private int userId;
    public static final int ITEM_HEADER = 27;
    public static final int ITEM_VERTICAL_DYNAMIC = 28;
    public static final int ITEM_EMPTY = 29;
    public static final int ITEM_LIKE_AND_COMMENTS = 30;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparencyImmersionBar();
    }
    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_info;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mTvLevel = findViewById(R.id.tv_level);
        // Posted so it runs after layout, when the compound drawables exist; ds[0] is the left
        // drawable, resized to a 7dp square.
        mTvLevel.post(() -> {
            Drawable[] ds = mTvLevel.getCompoundDrawables();
            ds[0].setBounds(0, 0, ConvertUtils.dp2px(7), ConvertUtils.dp2px(7));
        });

        // Gives the placeholder view the real status bar height, so that header content under a
        // transparent status bar is not hidden. The cast requires the parent to be a LinearLayout.
        mVFakeStatusBar.post(() -> {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVFakeStatusBar.getLayoutParams();
            layoutParams.height = BarUtils.getStatusBarHeight();
            mVFakeStatusBar.setLayoutParams(layoutParams);
        });

        // Load-more is forwarded to the fragment of the visible page. The bounds check covers the
        // time before the first fetch, when mFragments is still empty.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            int currentItem = vpUserInfo.getCurrentItem();
            if (currentItem >= 0 && currentItem < mFragments.size()) {
                ((UserInfoFragment) mFragments.get(currentItem)).loadMoreData();
            }
        });

        // Both tabs start as EMPTY, so paging stays off until onReady computes real states. The
        // comments flag is only added for the viewer's own profile.
        loadMoreState = new HashMap<>();
        dynamicFragment = UserInfoFragment.newInstance("flagDynamic");
        likeFragment = UserInfoFragment.newInstance("flagLike");
        loadMoreState.put("flagDynamic", EMPTY);
        loadMoreState.put("flagLike", EMPTY);
    }

    @Override
    protected void initListener() {
        vpUserInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                UtilsLog.info("addOnPageChangeListener", "onPageScrolled position= " + position);
                UtilsLog.info("addOnPageChangeListener", "onPageScrolled positionOffset - " + positionOffset);
                UtilsLog.info("addOnPageChangeListener", "onPageScrolled positionOffsetPixels - " + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                UtilsLog.info("addOnPageChangeListener", "onPageSelected position = " + position);
                // Only the posts tab at index 0 is asked for a video view. Its player resumes when
                // page 0 is selected again and pauses on any other page.
                VideoView v = ((UserInfoFragment) mFragments.get(0)).getVideoView();
                if (null != v) {
                    if (position == 0) {
                        v.resume();
                    } else {
                        v.pause();
                    }
                }
                // Reapplies the saved load-more state of the newly selected tab, because all tabs
                // share one footer. It then passes the current item to vpUserInfo.resetHeight.
                processLoadMoreState(((UserInfoFragment) mFragments.get(position)).getCurrFlag());
                vpUserInfo.resetHeight(vpUserInfo.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                UtilsLog.info("addOnPageChangeListener", "onPageScrollStateChanged state = " + state);
            }
        });

        mNsvUserInfo.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ObservableScrollView scrollView, int scrollState) {
                // scrolling stopped; mFragments is empty until the first fetch succeeds
                if (scrollState == 0 && !mFragments.isEmpty()) {
                    ((UserInfoFragment) mFragments.get(0)).autoPlayVideo();
                    ((UserInfoFragment) mFragments.get(0)).pullToHeadVideoRelease();
                }
            }

            @Override
            public void onScroll(ObservableScrollView view, boolean fromUser, int x, int y, int oldx, int oldy) {
                // Scroll offset at which the header has moved under the title bar. Example: header
                // 600px, title 120px, fake status bar 60px gives 420; once y exceeds 420 the
                // sticky tab strip shows. INVISIBLE keeps its space in the layout.
                mStickyHeight = mFlHeader.getHeight()
                        - mTitleStick.getHeight()
                        - mVFakeStatusBar.getHeight();
                if (y > mStickyHeight) {
                    mLlStickHead.setVisibility(View.VISIBLE);
                } else {
                    mLlStickHead.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        userId = getIntent().getIntExtra("user_id", 0);

        presenter.getUserFullInfo(userId);
    }

    @Override
    public void getUserFullInfoSuccess(UserFullInfoBean userFullInfo) {
        // Reads getPostlist().size(), so the bean must carry a non-null post list here.
        UtilsLog.debug("getuserfullinfo",
                String.format(Locale.ENGLISH, "%d items fetched", userFullInfo.getPostlist().size()));
        mUserFullInfo = userFullInfo;

        // This handler runs again on every re-fetch, from onResume and after editing. So the lists
        // are cleared and refilled with the same fragment instances, and the comments fragment is
        // created only once.
        mFragments.clear();
        mFragments.add(dynamicFragment);


        mFragments.add(likeFragment);

        mTitleStick.setTitle(mUserFullInfo.getUserinfo().getNickname());
        mTitles.clear();
        // Titles are added in the same order as the fragments, with counts formatted by num2Str.
        mTitles.add(String.format("Posts %s", CommonUtils.num2Str(userFullInfo.getUserinfo().getPostcount())));
        mTitles.add(String.format("Likes %s", CommonUtils.num2Str(userFullInfo.getUserinfo().getLikecount())));
        // The same button is "edit profile" on one's own page and a follow toggle on others'
        // pages. A new follow presenter is made on each fetch of another user's profile.
        if (mUserFullInfo.isSelf()) {
            tvEditUserInfo.setText(R.string.edit_profile);
            CommonUtils.setTextViewDrawableLeft(tvEditUserInfo, R.drawable.bianji);
            mTitles.add(String.format("Comments %s", CommonUtils.num2Str(userFullInfo.getUserinfo().getCommentcount())));
            if (commentsFragment == null) {
                commentsFragment = UserInfoFragment.newInstance("flagComments");
            }
            mFragments.add(commentsFragment);
            loadMoreState.put("flagComments", EMPTY);
        } else {
            mFollowUserPresenter = new FollowUserPresenter(this).setContainingActivity(this);
            updateFollowState(mUserFullInfo.isFollowed());
        }

        // The literal "default.cover" selects the bundled default cover. Any other value is loaded
        // as an image source with a grey placeholder and error colour.
        if ("default.cover".equals(mUserFullInfo.getUserinfo().getCoverimage())) {
            ImageLoaderHelper.loadImage((Activity) mContext,
                    R.drawable.cover_default,
                    ivUserCover);
        } else {
            ImageLoaderHelper.loadImage((Activity) mContext,
                    mUserFullInfo.getUserinfo().getCoverimage(),
                    ivUserCover,
                    R.color.c_cccaca,
                    R.color.c_cccaca);
        }

        // "default.head" works the same way for the avatar, using the bundled default head image.
        if ("default.head".equals(mUserFullInfo.getUserinfo().getHeadimage())) {
            ivUserAvatar.setImageResource(R.drawable.default_head);
        } else {
            ImageLoaderHelper.loadImageNoAnim((Activity) mContext,
                    mUserFullInfo.getUserinfo().getHeadimage(),
                    ivUserAvatar);
        }
        // Swaps the loading placeholder for the name and location rows once data exists.
        mLlLoadingOfSomeInfo.setVisibility(View.GONE);
        mLlname.setVisibility(View.VISIBLE);
        tvLocationAndId.setVisibility(View.VISIBLE);

        tvFansNum.setText(CommonUtils.num2Str(mUserFullInfo.getFollowernumber()));
        tvAttentionNum.setText(CommonUtils.num2Str(mUserFullInfo.getFollowingnumber()));
        tvName.setText(String.valueOf(mUserFullInfo.getUserinfo().getNickname()));
        String location = mUserFullInfo.getUserinfo().getLocation();
        // A location of "N/A" is left out and only the ID is shown. Otherwise the location sits on
        // the first line and the ID on the second.
        if ("N/A".equals(location)) {
            tvLocationAndId.setText(String.format("ID: %s", mUserFullInfo.getUserinfo().getUserid()));
        } else {
            tvLocationAndId.setText(String.format("%s\nID: %s",
                    location,
                    mUserFullInfo.getUserinfo().getUserid()));
        }

        // The tab strip is bound only on the first success, while its ViewPager is still null.
        // Later fetches change mTitles and mFragments without rebinding here. mStlStick is given
        // stlOp through setReal.
        if (stlOp.getViewPager() == null) {
            stlOp.setViewPager(vpUserInfo, mTitles.toArray(new String[]{}), this, mFragments);
            mStlStick.setReal(stlOp);
            vpUserInfo.setCurrentItem(0);
        }
        hideLoading();
    }

    /**
     * Ignores taps until the profile has loaded, because every branch reads mUserFullInfo.
     */
    @OnClick({R.id.ll_edit_user_info, R.id.tv_fans, R.id.tv_fans_num, R.id.tv_attention, R.id.tv_attention_num})
    public void onClick(View v) {
        if (mUserFullInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_fans:
            case R.id.tv_fans_num:
                FollowersActivity.start(this, String.valueOf(mUserFullInfo.getUserinfo().getUserid()));
                break;
            case R.id.tv_attention_num:
            case R.id.tv_attention:
                FollowingsActivity.start(this, String.valueOf(mUserFullInfo.getUserinfo().getUserid()));
                break;
            // One button with three roles: on the viewer's own page it opens the editor; for a
            // followed user it asks for confirmation, then unfollows with 0; otherwise it follows
            // with 1. followSuccess treats 1 as followed.
            case R.id.ll_edit_user_info:
                if (mUserFullInfo.isSelf()) {
                    NewEditUserInfoActivity.start(this);
                    break;
                }
                if (mUserFullInfo.isFollowed()) {
                    new CancelAttentionDialog.Builder(this)
                            .setOnUnFollowClickListener(() -> {
                                mFollowUserPresenter.followUser(userId, 0);
                                showLoading();
                            })
                            .create()
                            .show();
                } else {
                    mFollowUserPresenter.followUser(userId, 1);
                    showLoading();
                }
                break;
        }
    }

    public void finishLoadMore() {
        mSmartRefreshLayout.finishLoadMore();
    }

    /**
     * Besides ending the footer with no more data, it records NO_MORE for the flag, so switching
     * back to that tab restores the finished footer.
     */
    public void finishLoadMoreWithNoMoreData(String flag) {
        ((MeCoolFooter) mSmartRefreshLayout.getRefreshFooter()).setNoMoreDataFromManual();
        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        loadMoreState.put(flag, NO_MORE);
    }

    /**
     * Each call recomputes the states of all three tabs from the latest bean, then fills only the
     * fragment named by the flag, if it is attached. Only the posts tab applies its state at once;
     * the other tabs get theirs when their page is selected.
     */
    @Override
    public void onReady(String fragmentFlag) {
        if (mUserFullInfo == null)
            return;
        generateLoadMoreState(mUserFullInfo.getPostlist(), "flagDynamic");
        generateLoadMoreState(mUserFullInfo.getLikes(), "flagLike");
        generateLoadMoreState(mUserFullInfo.getComments(), "flagComments");
        if ("flagDynamic".equals(fragmentFlag)) {
            if (dynamicFragment.isAdded()) {
                // The posts tab starts with the first page of 10, so its paging goes on from 10.
                dynamicFragment.incrementPostsNumber(10);
                dynamicFragment.refreshList(mUserFullInfo.getPostlist());
            }
            processLoadMoreState("flagDynamic");
        } else if ("flagLike".equals(fragmentFlag)) {
            if (likeFragment.isAdded()) {
                likeFragment.refreshList(mUserFullInfo.getLikes());
            }
        } else {
            if (commentsFragment.isAdded()) {
                commentsFragment.refreshList(mUserFullInfo.getComments());
            }
        }
    }

    /**
     * CollectionUtils.isEmpty is true for null and for an empty list, so a null or empty list
     * gives EMPTY and a non-empty list gives HAS_MORE.
     */
    public void generateLoadMoreState(List<?> data, String flag) {
        if (CollectionUtils.isEmpty(data)) {
            loadMoreState.put(flag, EMPTY);
        } else if (data.isEmpty()) {
            loadMoreState.put(flag, NO_MORE);
        } else {
            loadMoreState.put(flag, HAS_MORE);
        }
    }

    /**
     * The Integer is unboxed when compared with the int constants, so the checks compare values,
     * not references.
     */
    public void processLoadMoreState(String flag) {
        Integer state = loadMoreState.get(flag);
        if (state == null)
            return;

        if (state == EMPTY) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else if (state == NO_MORE) {
            // NO_MORE keeps load-more enabled so the footer can show its no-more-data state
            // instead of disappearing.
            mSmartRefreshLayout.setEnableLoadMore(true);
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mSmartRefreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void getUserFullInfoFail(String error) {
        // Only a toast is shown; the header keeps its loading placeholder until a later fetch
        // succeeds.
        MeCoolToast.showShort(error);
    }

    @Override
    public void followSuccess(int isFollowed) {
        // The flag must be set before updateFollowState, which reads the button state from the
        // bean, not from its argument. The follower count moves by one: 99 becomes 100 on follow,
        // and 100 goes back to 99 on unfollow.
        mUserFullInfo.setIsfollowed(isFollowed);
        mUserFullInfo.setFollowernumber(mUserFullInfo.getFollowernumber() + (isFollowed == 1 ? 1 : -1));
        updateFollowState(isFollowed == 1);
        hideLoading();
    }

    @Override
    public void followFail(String msg) {
        MeCoolToast.showShort(msg);
        hideLoading();
    }

    private void updateFollowState(boolean isFollowed) {
        // Reports the new state to the application cache under this profile's userId before
        // updating the button and the follower count.
        BellefenApplication.cache().onUpdateFollowState(userId, isFollowed);
        if (mUserFullInfo.isFollowed()) {
            // followed
            tvEditUserInfo.setText(R.string.following);
            CommonUtils.setTextViewDrawableLeft(tvEditUserInfo, R.drawable.following);
        } else {
            tvEditUserInfo.setText(R.string.follow2);
            CommonUtils.setTextViewDrawableLeft(tvEditUserInfo, R.drawable.add_follow2);
        }

        tvFansNum.setText(CommonUtils.num2Str(mUserFullInfo.getFollowernumber()));
    }

    @Override
    protected void onDestroy() {
        // The follow presenter exists only when another user's profile has loaded, hence the null
        // check.
        if (mFollowUserPresenter != null) {
            mFollowUserPresenter.unSubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The video manager handles back first for this activity's player tag; the activity only
        // closes when it does not consume the event.
        if (VideoViewManager.instance().onBackPress(TAG_VIDEO)) return;
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // An edit screen returning OK passes RESULT_OK on to this activity's own caller, which
            // started it with the same request code, and re-fetches the profile.
            case Constant.REQ_MODIFIED_USER_INFO_NEEDS_TO_BE_REFRESHED:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    presenter.getUserFullInfo(userId);
                }
                break;
            // Only comment results marked with "from" 3 go to the posts fragment; others are
            // dropped.
            case Constant.REQ_COMMENT_ON_IN:
                if (resultCode == Constant.REQ_COMMENT_ON_RETURN) {
                    int from = data.getIntExtra("from", 0);
                    if (from == 3) {
                        ((UserInfoFragment) mFragments.get(0)).submitComment(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ll_back})
    public void back() {
        onBackPressed();
    }

    @Override
    protected UserInfoPresenter getPresenter() {
        presenter = new UserInfoPresenter(this);
        return presenter;
    }

    /**
     * Started for a result, so the caller learns through RESULT_OK when the profile was edited
     * here.
     */
    public static void start(Activity activity, int userId) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("user_id", userId);
        activity.startActivityForResult(intent, Constant.REQ_MODIFIED_USER_INFO_NEEDS_TO_BE_REFRESHED);
    }

    /**
     * Exposes the cover image view through a public getter.
     */
    public ImageView getReleaseView() {
        return ivUserCover;
    }

    public UserFullInfoBean getUserFullInfo() {
        return mUserFullInfo;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the posts tab's comment popup is showing, back only closes it and returns
            // false; otherwise normal key handling applies.
            if (null != dynamicFragment.mCommentPopupWindow) {
                if (dynamicFragment.mCommentPopupWindow.isShowing()) {
                    dynamicFragment.mCommentPopupWindow.dismissSelf();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches on every resume, so counts and lists refresh after returning from other
        // screens; the success handler is written to run repeatedly.
        presenter.getUserFullInfo(userId);
    }
}
