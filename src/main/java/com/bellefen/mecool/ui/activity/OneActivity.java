package com.bellefen.mecool.ui.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.luck.picture.lib.permissions.RxPermissions;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.util.MeCoolToast;
import com.velvitix.base.widget.CircleImageView;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.ListPagerAdapter;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.base.BaseFragment;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.netbean.SetAppTokenNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean;
import com.bellefen.mecool.ui.fragment.DynamicFragment;
import com.bellefen.mecool.ui.fragment.DynamicFragment2;
import com.bellefen.mecool.ui.set.SettingActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.widget.CommentPopupWindow;

/**
 * 首页
 */
public class OneActivity extends BaseActivity {

    private ViewPager view_pager;
    private LinearLayout ll_recommend_white, ll_recommend_black, ll_add_white, ll_add_black,
            ll_find_white, ll_find_black;
    /**
     * Static, so it outlives this activity. releaseVideoView uses it to know which tab was active
     * before the switch; 0 is the first tab.
     */
    public static int mCurrentIndex;
    private LinearLayout rlMecoolNavigation;
    private CircleImageView iv_user_photo_icon;
    @BindView(R.id.v_red_point)
    View mVRedPoint;
    private ListPagerAdapter mListPagerAdapter;

    /**
     * Static flag, set false once the user reaches tab 1 or 2 by tap, swipe or startup extra.
     * Nothing here ever sets it back to true.
     */
    public static boolean is_first = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void startAnim() {
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void beforeInit(Bundle savedInstanceState) {
        super.beforeInit(savedInstanceState);
        // Starts the async token upload before the layout is built; the callback touches no views,
        // so view timing does not affect it.
        processFms();
        createNotificationChanel();
    }

    /**
     * 向服务器发送消息token
     */
    private void processFms() {
        // Runs every time the activity is created. A failed task or a null result is logged and
        // dropped, so no token is sent and nothing retries.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        UtilsLog.error("getInstanceId", String.valueOf(task.getException()));
                        return;
                    }

                    InstanceIdResult result = task.getResult();

                    if (result == null) {
                        UtilsLog.error("task returned null result");
                        return;
                    }

                    // Get new Instance ID token
                    String token = result.getToken();
                    UtilsLog.debug("apptoken", token);
                    IBeanLoader loader = BellefenApplication.getBeanLoader();
                    // Both callbacks are empty, so the outcome of the upload is ignored. The
                    // callback is set on the shared loader from the application.
                    loader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean>() {
                        @Override
                        public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean result) {
                        }

                        @Override
                        public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean result) {
                        }
                    });
                    loader.loadHttp(new SetAppTokenNetBean(token));
                });
    }

    private void createNotificationChanel() {
        // Notification channels only exist from API 26. On older versions nothing is created, and
        // notifications use their own priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.notification_channel_id);
            String channelName = getString(R.string.notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);

            NotificationChannel mChannel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH);

            // Creating a channel with an existing id does not reset user changes, so calling this
            // on every launch is harmless.
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        BellefenApplication.setActivity(this);
        ll_recommend_white = (LinearLayout) findViewById(R.id.ll_recommend_white);
        ll_recommend_black = (LinearLayout) findViewById(R.id.ll_recommend_black);
        ll_add_white = (LinearLayout) findViewById(R.id.ll_add_white);
        ll_add_black = (LinearLayout) findViewById(R.id.ll_add_black);
        ll_find_white = (LinearLayout) findViewById(R.id.ll_find_white);
        ll_find_black = (LinearLayout) findViewById(R.id.ll_find_black);
        iv_user_photo_icon = (CircleImageView) findViewById(R.id.iv_user_photo_icon);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        rlMecoolNavigation = findViewById(R.id.rl_mecool_navigation);

        //预加载Fragment
        view_pager.setOffscreenPageLimit(2);
        //点击区域扩大
        CommonUtils.setTouchDelegate(iv_user_photo_icon, ConvertUtils.dp2px(10));

        //头像
        updateHeadImage();

        requestPermissions();

        navigateOnStartup();
    }

    private void updateHeadImage() {
        iv_user_photo_icon.setBorderColor(getResources().getColor(R.color.white));
        iv_user_photo_icon.setBorderWidth(ConvertUtils.dp2px(1));
        // "default.head" means no stored image; any other value is passed to the image loader as
        // the source.
        String imgOrDefault = SPUtils.getInstance().getString("userImage", "default.head");
        if (imgOrDefault.equals("default.head")) {
            iv_user_photo_icon.setImageResource(R.drawable.default_head);
        } else {
            ImageLoaderHelper.loadImageNoAnim(this, imgOrDefault, iv_user_photo_icon);
        }
    }

    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (!granted) {
                        UtilsLog.debug("permissions", "拒绝权限了");
                    }
                });
    }

    private void navigateOnStartup() {
        if (getIntent().hasExtra("goto")) {
            String param = getIntent().getStringExtra("goto");
            if (param.equals("focus")) {
                // Posted so the tab switch runs after the pager has its adapter from initData,
                // which runs after initView.
                view_pager.post(() -> {
                    is_first = false;
                    item_2();
                    // item_2 runs before setCurrentItem. onPageSelected then calls item_2 again,
                    // which does nothing new because mCurrentIndex already equals 1.
                    view_pager.setCurrentItem(1);
                });
            } else if (param.equals("games")) {
                view_pager.post(() -> {
                    is_first = false;
                    item_3();
                    view_pager.setCurrentItem(2);
                });
            }
        }
    }

    @Override
    protected void initListener() {
        ll_recommend_black.setOnClickListener(v -> {
            item_1();
            view_pager.setCurrentItem(0);
        });

        ll_add_black.setOnClickListener(v -> {
            is_first = false;
            item_2();
            view_pager.setCurrentItem(1);
        });

        ll_find_black.setOnClickListener(v -> {
            is_first = false;
            item_3();
            view_pager.setCurrentItem(2);
        });

        // Fires onTriggerClick on the second click in a row, so a double tap on the bar scrolls
        // the current page to the top.
        rlMecoolNavigation.setOnClickListener(new ClickUtils.OnMultiClickListener(2) {
            @Override
            public void onBeforeTriggerClick(View view, int triggerCount) {
            }

            @Override
            public void onTriggerClick(View view) {
                if (mListPagerAdapter != null) {
                    // Assumes every page the adapter returns is a BaseFragment.
                    BaseFragment baseFragment = (BaseFragment) mListPagerAdapter.getItem(view_pager.getCurrentItem());
                    baseFragment.rollToTheTop();
                }
            }
        });
    }

    @OnClick(R.id.iv_user_photo_icon)
    public void onUserPhotoIconClicked() {
        // Request code 30 makes onActivityResult reload the avatar when settings closes, whatever
        // the result code.
        startActivityForResult(new Intent(OneActivity.this, SettingActivity.class), 30);
    }

    @OnClick(R.id.ll_message)
    public void goNotificationPage() {
        NotificationsActivity.start(this);
        mVRedPoint.setVisibility(View.GONE);
    }

    public void showRedPoint() {
        // Marshals to the UI thread, so it can be called from a background thread. The null check
        // covers calls made before binding or after unbinding.
        runOnUiThread(() -> {
            if (mVRedPoint == null) {
                return;
            }
            mVRedPoint.setVisibility(View.VISIBLE);
        });
    }

    private void item_1() {
        ll_recommend_black.setVisibility(View.GONE);
        ll_add_white.setVisibility(View.GONE);
        ll_find_white.setVisibility(View.GONE);

        ll_recommend_white.setVisibility(View.VISIBLE);
        ll_add_black.setVisibility(View.VISIBLE);
        ll_find_black.setVisibility(View.VISIBLE);
        // Visibility changes come before the release, which compares against the tab index before
        // this switch.
        releaseVideoView(0);
    }

    private void item_2() {
        ll_recommend_white.setVisibility(View.GONE);
        ll_add_black.setVisibility(View.GONE);
        ll_find_white.setVisibility(View.GONE);

        ll_recommend_black.setVisibility(View.VISIBLE);
        ll_add_white.setVisibility(View.VISIBLE);
        ll_find_black.setVisibility(View.VISIBLE);
        releaseVideoView(1);

    }

    private void item_3() {
        ll_recommend_white.setVisibility(View.GONE);
        ll_add_white.setVisibility(View.GONE);
        ll_find_black.setVisibility(View.GONE);

        ll_recommend_black.setVisibility(View.VISIBLE);
        ll_add_black.setVisibility(View.VISIBLE);
        ll_find_white.setVisibility(View.VISIBLE);
        releaseVideoView(2);
    }

    /**
     * 释放ListVideoView
     */
    private void releaseVideoView(int index) {
        // Only leaving tab 0 releases the players tagged "list" and "seamless". Moving between
        // tabs 1 and 2 only updates the index.
        if (OneActivity.mCurrentIndex != index) {
            //释放ListVideoView
            if (OneActivity.mCurrentIndex == 0) {
                VideoViewManager.instance().releaseByTag("list");
                VideoViewManager.instance().releaseByTag("seamless", false);
            }
            OneActivity.mCurrentIndex = index;
        }
    }

    @Override
    protected void initData() {
        // Resets the static index, which may still hold a tab from an earlier instance of this
        // activity.
        mCurrentIndex = 0;

        mListPagerAdapter = new ListPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(mListPagerAdapter);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    item_1();
                } else if (i == 1) {
                    is_first = false;
                    item_2();
                } else if (i == 2) {
                    is_first = false;
                    item_3();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 30) {
            updateHeadImage();
        } else if (requestCode == 31 && resultCode == 32 && data != null) {
            if (data.getIntExtra("from", 0) == 1) {
                DynamicFragment2 fragment = (DynamicFragment2) mListPagerAdapter.getItem(0);
                fragment.submitComment(data);
            } else if (data.getIntExtra("from", 0) == 2) {
                DynamicFragment fragment = (DynamicFragment) mListPagerAdapter.getItem(1);
                fragment.submitComment(data);
            }
        }
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press closes any open comment popup, page 0 first. Exit is only
            // considered when no popup was open.
            if (!isOneShow() && !isDynamicShow()) {
                exit();
            }
            // Returns false even though back was handled, and skips super, so the default back
            // action never runs here.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Two back presses within 2000 ms exit. For example, presses at t=0 and t=1500 exit, while
        // a second press at t=2500 shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            MeCoolToast.showShort(R.string.again_exit);
            exitTime = System.currentTimeMillis();
        } else {
            BellefenApplication.exitApp();
        }
    }

    /**
     * Has the side effect of dismissing the popup; it returns true only if a popup was showing.
     */
    private boolean isOneShow() {
        DynamicFragment2 fragment = (DynamicFragment2) mListPagerAdapter.getItem(0);
        CommentPopupWindow commentPopupWindow = fragment.mCommentPopupWindow;
        if (commentPopupWindow != null && commentPopupWindow.isShowing()) {
            commentPopupWindow.dismissSelf();
            return true;
        }
        return false;
    }


    private boolean isDynamicShow() {
        DynamicFragment fragment = (DynamicFragment) mListPagerAdapter.getItem(1);
        CommentPopupWindow commentPopupWindow = fragment.mCommentPopupWindow;
        if (commentPopupWindow != null && commentPopupWindow.isShowing()) {
            commentPopupWindow.dismissSelf();
            return true;
        }
        return false;
    }


    public void followUser(final int userId) {

    }
}
