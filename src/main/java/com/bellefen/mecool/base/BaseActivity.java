/*
 * Supplies the shared activity frame. It builds the title bar and subclass layout inside
 * activity_base and runs the subclass hooks in a fixed order, then ties the presenter's subscribe
 * and unSubscribe to creation and destruction. It also reports the app as opened or closed on
 * every resume and pause. A tap outside a chosen view can be routed to a listener through
 * dispatchTouchEvent. Two one-time guide overlays are laid over the window content, each guarded
 * by a stored SPUtils flag and removed with a fade through removeBootView.
 */
package com.bellefen.mecool.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.velvitix.base.widget.TitleBar;
import com.velvitix.base.widget.WaitDialog;
import com.bellefen.mecool.R;
import com.bellefen.mecool.netbean.OpenCloseAppNetBean;
import com.bellefen.mecool.utils.BootUtils;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.widget.BootPlayGameContainer;
import com.bellefen.mecool.widget.BootVideoContainer;

import java.util.Map;

/**
 * BaseActivity
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter> extends AppCompatActivity {

    /**
     * Tag shared by every lifecycle log line below.
     */
    private static String TAG_LIFECYCLE = "lifeCycle";

    protected ImmersionBar mImmersionBar;//沉浸式
    protected TitleBar titleBar;//头部

    protected View rootView;
    protected Unbinder unBinder;
    protected Context mContext;
    protected P presenter = null;


    protected WaitDialog mWaitDialog;

    /**
     * The order matters. beforeInit runs before any view exists. ButterKnife binds only after the
     * subclass layout has been added, so its views can be found. initView and initListener run
     * before the presenter subscribes, and initData runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startAnim();

        Log.d(TAG_LIFECYCLE,"ActivityName = " + getClass().getName());
        Log.d(TAG_LIFECYCLE,getClass().getSimpleName() + "--onCreate");

        mContext = this;
        beforeInit(savedInstanceState);
        setContentView(R.layout.activity_base);
        titleBar = findViewById(R.id.titlebar);
        rootView = findViewById(R.id.root_layout);
        ((LinearLayout) rootView).addView(getLayout());


        // When shown, the title bar's left button acts as the back key through setLeftOnClick.
        if (showTitleBar()) {
            titleBar.setVisibility(View.VISIBLE);
            if (titleBar != null) {
                setLeftOnClick();
            }
        } else {
            titleBar.setVisibility(View.GONE);
        }

        unBinder = ButterKnife.bind(this);

        setStatusBar();

        initView();
        initListener();
        initPresenter();
        initData();
    }

    /**
     * Slide-in from the right on open; finishAnim plays the reverse pair when the activity closes.
     */
    protected void startAnim()
    {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }


    protected void beforeInit(Bundle savedInstanceState) {
    }

    /**
     * With a null parent, the XML root's layout params are dropped, so MATCH_PARENT is set here to
     * make the content fill the LinearLayout.
     */
    public View getLayout() {
        View viewContent = LayoutInflater.from(this).inflate(getLayoutId(), null);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        viewContent.setLayoutParams(contentParams);
        return viewContent;
    }

    protected void setStatusBar() {
        setStatusbarColor(getResources().getColor(R.color.bg_top_bar));
    }

    /**
     * May be called from any thread; the work is posted to the UI thread, where subclasses handle
     * it by overriding onTopAndReceiveMessageRunUI, which does nothing by default.
     */
    public void onTopAndReceiveMessage(final Map<String, String> extras) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onTopAndReceiveMessageRunUI(extras);
            }
        });
    }

    public void onTopAndReceiveMessageRunUI(final Map<String, String> extras) {
    }

    protected abstract boolean showTitleBar();//是否显示titleBar

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract P getPresenter();

    /**
     * The bar is kept in a field so that onDestroy can release it.
     */
    public void setTransparencyImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * Has no effect below API 21; any exception from the window calls is printed and ignored.
     */
    public void setStatusbarColor(int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(color);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLeftOnClick() {
        titleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * getPresenter may return null, in which case nothing is subscribed and onDestroy skips
     * unSubscribe.
     */
    private void initPresenter() {
        presenter = getPresenter();
        if (presenter != null && presenter instanceof BasePresenter) {
            presenter.subscribe();
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG_LIFECYCLE,getClass().getSimpleName() + "-onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d(TAG_LIFECYCLE,getClass().getSimpleName() + "-onResume()");
        // Reports open with 1 on every resume and close with 0 on every pause, so moving between
        // two activities sends a close followed by an open.
        super.onResume();
        //打开app
        OpenCloseAppNetBean.recordOpenCloseApp(1);
    }

    @Override
    public void onPause() {
        Log.d(TAG_LIFECYCLE,getClass().getSimpleName() + "-onPause()");
        super.onPause();
        //关闭app
        OpenCloseAppNetBean.recordOpenCloseApp(0);
    }

    @Override
    public void onStop() {
        Log.d(TAG_LIFECYCLE,getClass().getSimpleName() + "-onStop()");
        super.onStop();
    }

    @Override
    public void finish() {
        Log.d(TAG_LIFECYCLE,getClass().getSimpleName() + "-finish()");
        super.finish();
        // Runs after super.finish() so that the exit transition applies to this closing activity.
        finishAnim();
    }

    protected void finishAnim()
    {
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null && presenter instanceof BasePresenter) {
            presenter.unSubscribe();
        }

        Log.d(TAG_LIFECYCLE,getClass().getSimpleName() + "-onDestroy()");
        super.onDestroy();
        beforeOnDestroy();

        if (unBinder != null) {
            unBinder.unbind();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    protected void beforeOnDestroy() {
    }

    /**
     * One WaitDialog is created lazily and reused, and it is not shown a second time while already
     * visible.
     */
    public void showLoading() {
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog(this);
        }
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    public void hideLoading() {
        // Skips dismissal once the activity is destroyed.
        if (mWaitDialog != null && !isDestroyed()) {
            mWaitDialog.dismiss();
        }
    }

    public void startActivity(Class<? extends Activity> activity) {
        startActivity(new Intent(this, activity));
    }

    //Widget点外侧关闭菜单用
    View mTouchOutsideView;
    OnTouchOutsideViewListener mOnTouchOutsideViewListener;

    //Widget点外侧关闭菜单用
    public interface OnTouchOutsideViewListener {
        public void onTouchOutside(View view, MotionEvent event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the raw screen coordinates are compared with the view's
        // global visible rect. For example, with the rect (0,100)-(500,400), a press at (250,600)
        // is outside, so the listener fires.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mOnTouchOutsideViewListener != null && mTouchOutsideView != null && mTouchOutsideView.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            mTouchOutsideView.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                mOnTouchOutsideViewListener.onTouchOutside(mTouchOutsideView, ev);
            }
        }
        // The event is always passed on, so a tap outside still reaches whatever lies under it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 开机引导视屏上拉
     */
    public void startBootVideo(BootVideoContainer.OnSwipeUpListener onSwipeUpListener) {
        // The flag is stored before the overlay is built, so the guide appears at most once even
        // if the user never swipes.
        if (SPUtils.getInstance().getBoolean("isVideoBoot", false)) return;
        SPUtils.getInstance().put("isVideoBoot", true);
        UtilsLog.info("OneActivity", "开始视屏上拉引导");

        FrameLayout flBootContainer = BootUtils.createBootContainer(this);
        View bootLine = BootUtils.createBootVideoLine(this);
        ImageView bootThumb = BootUtils.createBootVideoThumb(this);
        flBootContainer.addView(bootLine);
        flBootContainer.addView(bootThumb);

        FrameLayout contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Added to android.R.id.content, so the overlay covers the whole content area, including
        // the title bar.
        contentView.addView(flBootContainer);

        ObjectAnimator bootThumbAnimator = BootUtils.createBootVideoThumbAnimator(bootThumb);
        bootThumbAnimator.start();

        ((BootVideoContainer) flBootContainer).setOnSwipeUpListener(new BootVideoContainer.OnSwipeUpListener() {
            @Override
            public void onSwipeUp() {
                ((BootVideoContainer) flBootContainer).setOnSwipeUpListener(null);
                removeBootView(contentView, flBootContainer);
                onSwipeUpListener.onSwipeUp();
            }
        });
    }

    /**
     * 开机第一次 显示游戏图标的引导
     */
    public void startBootPlayGames(BootPlayGameContainer.OnTouchHideViewListener listener) {
        // Same show-once rule as the video guide, with its own preference key.
        if (SPUtils.getInstance().getBoolean("isPlayGamesBoot", false)) return;
        SPUtils.getInstance().put("isPlayGamesBoot", true);

        FrameLayout playGamesContainer = BootUtils.createBootPlayGamesContainer(this);
        View playGameBox = BootUtils.createBootPlayGameBox(this);
        ImageView playGamesThumb = BootUtils.createBootPlayGamesThumb(this);


        playGamesContainer.addView(playGameBox);
        playGamesContainer.addView(playGamesThumb);

        FrameLayout contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.addView(playGamesContainer);

        ObjectAnimator bootPlayGamesAnimator = BootUtils.createBootClickAnimator(playGamesThumb);
        bootPlayGamesAnimator.start();

        //点击
        playGameBox.setOnClickListener(view -> {
            // The click listener is removed before the fade so that extra taps cannot call
            // listener.onTouchHide() again.
            view.setOnClickListener(null);
            removeBootView(contentView, playGamesContainer);
            listener.onTouchHide();
        });
    }

    /**
     * 删除引导界面
     *
     * @param contentView 中间层
     * @param view        引导界面
     */
    public void removeBootView(FrameLayout contentView, View view) {
        // If the view was already removed, nothing happens. The guides drop their tap and swipe
        // listeners before calling this, so repeated taps during the fade start no second fade.
        if (contentView.indexOfChild(view) != -1) {
            // Fades the overlay out over 400 ms, then empties and detaches it. The view must be a
            // FrameLayout because of the cast at the end of the animation.
            ObjectAnimator animatorHideStatusBar = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            animatorHideStatusBar.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ((FrameLayout) view).removeAllViews();
                    contentView.removeView(view);
                    UtilsLog.info("OneActivity", "  已经引导过，设置true值");
                }
            });
            animatorHideStatusBar.setDuration(400);
            animatorHideStatusBar.start();
        }
    }
}
