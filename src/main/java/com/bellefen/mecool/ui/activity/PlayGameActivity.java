/*
 * Runs a downloaded HTML game inside a WebView and adds rewarded ads, screen recording and a
 * favorites menu around it. initData reads the GameBean from the launching intent and checks the
 * local database record. It downloads and unzips the package when there is no record, when the
 * server version saved in preferences differs, or when the stored file is gone. Otherwise it
 * starts the local index.html directly. Once the page finishes loading, five rewarded-ad wrappers
 * are created, and page script drives them through the "jsBridge" object; outcomes come back as
 * calls to named global JavaScript functions. Screen recording goes from a consent popup, through
 * permissions and MediaProjection, to ScreenRecorder, and a user stop after at least 5 seconds
 * opens VideoEditActivity with the file and its length.
 */
package com.bellefen.mecool.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodecInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.luck.picture.lib.permissions.RxPermissions;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.util.MeCoolToast;
import com.velvitix.base.widget.CircleImageView;
import com.velvitix.base.widget.LollipopFixedWebView;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.API;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.bean.GameSqlBeen;
import com.bellefen.mecool.netbean.FavoriteNetBean;
import com.bellefen.mecool.netbean.GameInfoNetBean;
import com.bellefen.mecool.netbean.GameStartUpReportNetBean;
import com.bellefen.mecool.netbean.IsFavoriteNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.FavoriteResultBeen;
import com.bellefen.mecool.resultbean.GameBean;
import com.bellefen.mecool.utils.BitmapUtils;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.FacebookShareUtil;
import com.bellefen.mecool.utils.FileSizeUtil;
import com.bellefen.mecool.utils.LoginUtil;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.utils.database.DatabaseAdaper;
import com.bellefen.mecool.view.IdentityImageView;
import com.bellefen.mecool.widget.GamePopupWindow;
import com.bellefen.mecool.widget.record.AudioEncodeConfig;
import com.bellefen.mecool.widget.record.ScreenRecorder;
import com.bellefen.mecool.widget.record.VideoEncodeConfig;
import com.bellefen.mecool.widget.xmarqueeview.UtilsValue;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlayGameActivity extends BaseActivity {
    /**
     * Request code for the system screen-capture consent screen; onActivityResult acts only on a
     * result carrying this code.
     */
    private final static int                         REQUEST_MEDIA_PROJECTION = 1;
    /**
     * Created on the first recording and then resized and reused by getOrCreateVirtualDisplay for
     * later recordings in the same activity.
     */
    private              VirtualDisplay              mVirtualDisplay;
    private              LollipopFixedWebView        mWebView;
    private              TextView                    mProgressText;
    private              IdentityImageView           mIvGameLogo;
    private              TextView                    mTvLoadNum;
    private              CircleImageView             mTitleLogo;
    private              TextView                    mTitleText;
    private              GameBean                    mGameBeanItem;//当前游戏
    /**
     * Replaced on every downloadGames call and cancelled in onDestroy.
     */
    private              DownloadTask                mDowloadTask    = null;
    /**
     * Set in onDestroy so that a taskEnd arriving after the screen is gone returns before showing
     * dialogs or starting the game.
     */
    private              boolean                     isTaskCancel    = false;//判断线程是否被取消
    /**
     * The app-specific "games" directory. It is both the download target and the parent of the
     * unzipped folder, and taskEnd and getFileSize build their paths from it.
     */
    private              File                        mGamePackage;
    private              DatabaseAdaper              databaseAdaper;
    /**
     * Local record for this game id. Null means it has never been installed, which decides whether
     * loadGameFile adds a row or updates one.
     */
    private              GameSqlBeen                 mGameSqlBeen;
    /**
     * The built error dialog, kept so later failures can show it again; mNormalBuilderDialog is
     * non-null once it exists.
     */
    private              AlertDialog                 mNormalDialog;
    private              AlertDialog.Builder         mNormalBuilderDialog;
    private              LinearLayout                mLlGameMenu;
    private              LinearLayout                mLlRecordStart;//底部录屏选项
    private              LinearLayout                mLlBackGround;//加载遮盖层
    private              LinearLayout                mRlProgressBar;
    private              ImageView                   mRecordImageView;
    private              ImageView                   mIvAddRemoveGame;
    private              TextView                    mTvAddRemoveGame;
    private              GamePopupWindow             mMenuPopupWindow;
    /**
     * Kept after the first consent so a second recording skips the consent screen, because
     * requestPermissions goes straight to startCapturing when this is non-null.
     */
    public               MediaProjectionManager      mMediaProjectionManager         = null;
    public               MediaProjection             mMediaProjection                = null;
    /**
     * Non-null exactly while a recording is active; the record button, onStop and the projection
     * callback all branch on it.
     */
    private              ScreenRecorder              mRecorder;

    /**
     * Capture size in pixels. The same pair feeds the virtual display, the encoder config and the
     * file-name suffix, which writes height first, e.g. "960x540".
     */
    private int mRecordVideoHeight = 960;
    private int mOutVideoWidth     = 540;
    /**
     * Measured in onCreate and passed to both popup windows so they are placed with the navigation
     * bar in mind.
     */
    private int mNavigationBarHeight;

    /**
     * Set by the recorder's onStart callback and read by startCrop once recording has stopped.
     */
    private       String mRecordVideoFile = "";
    /**
     * Recorded length in milliseconds, from presentationTimeUs / 1000; e.g. 7,250,000 us gives
     * 7250 ms. It is reset to 0 on recorder start, in onStop and after it is handed to the editor.
     */
    private       long   mEndTotalTime    = 0;
    /**
     * True only between a user stop from the record button and the recorder's onStop callback;
     * that callback opens the editor only while this is set.
     */
    private       boolean mNormalStop = false;
    private final String TAG              = PlayGameActivity.class.getSimpleName();

    private GamePopupWindow mOpenRecorderPopupWindow;

    @Override
    protected void startAnim() {
        overridePendingTransition(R.anim.play_open, R.anim.anim_none);
    }

    @Override
    protected void finishAnim() {
        overridePendingTransition(R.anim.anim_none, R.anim.play_end);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Needs only resources, so it is read before super.onCreate and is ready before any setup
        // that follows.
        mNavigationBarHeight = getNavigationBarHeight();
        super.onCreate(savedInstanceState);
    }

    /**
     * 绑定资源控件
     */
    @Override
    protected void initView() {
        // The bars are hidden again in onResume and onPause, since the system can bring them back
        // while the game runs.
        hideSystemBar();
        mWebView = findViewById(R.id.play_game_webview);
        mLlBackGround = this.findViewById(R.id.ll_blcak);
        // The logo overlay stays hidden until downloadGames shows it; the page progress overlay
        // stays hidden until startGame shows it.
        mLlBackGround.setVisibility(View.GONE);
        mIvGameLogo = this.findViewById(R.id.iv_game_logo);
        mTvLoadNum = this.findViewById(R.id.tv_load_num);
        mLlRecordStart = this.findViewById(R.id.ll_record_start);
        mLlGameMenu = this.findViewById(R.id.ll_game_menu);
        mRecordImageView = this.findViewById(R.id.iv_game_record);
        mTitleLogo = this.findViewById(R.id.iv_title_game_logo);
        mTitleText = this.findViewById(R.id.tv_title_game_name);
        mRlProgressBar = this.findViewById(R.id.rl_progress_bar);
        mRlProgressBar.setVisibility(View.GONE);
        mProgressText = this.findViewById(R.id.tv_progress);
        // Must run after mWebView is assigned above, since it configures that instance.
        initWebview();

        mLlGameMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                mLlGameMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Configures the WebView for local game pages. Several settings are set more than once and the
     * last call wins, so zoom ends up disabled while wide viewport and overview mode stay on.
     */
    private void initWebview() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page script can reach JsInterface as window.jsBridge; only its @JavascriptInterface
        // methods are callable from JavaScript.
        mWebView.addJavascriptInterface(new JsInterface(), "jsBridge");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setNeedInitialFocus(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);//no zoom

        mWebView.getSettings().setAllowFileAccess(true);
        // Pages loaded from file URLs may read other file URLs, such as the game's own assets next
        // to index.html, but not content from other origins.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        mWebView.setLongClickable(true);
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mWebView.requestFocus();

        // Consuming the long press stops the WebView from starting text selection or a context
        // menu during play.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("MyApplication", "error visit page " + failingUrl + " " + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("MyApplication", "complete visit page" + url);
                super.onPageFinished(view, url);
                // Each finished page hides the progress overlay; initRewardAd guards itself, so
                // ads are created only on the first finished load.
                mRlProgressBar.setVisibility(View.GONE);
                initRewardAd();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d("MyApplication", cmsg.message() + " -- From line " + cmsg.lineNumber() + " of " + cmsg.sourceId());
                // Returning true marks the console message as handled after it is logged.
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (mProgressText != null) {
                    // Capped at 100 and shown as e.g. "42%".
                    newProgress = newProgress < 100 ? newProgress : 100;
                    mProgressText.setText(String.format("%d%%", newProgress));
                }
            }
        });
    }

    /**
     * 初始化控件监听
     */
    @Override
    protected void initListener() {
        //不让他取消显示
        mRlProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //不让他取消显示
        mLlBackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mLlGameMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopupWindow();
            }
        });

        // Acts as a toggle. While recording, a stop is allowed only after 5000 ms; e.g. at 3200 ms
        // it shows a toast and recording continues. When idle, the consent popup is offered on API
        // 21 and above, and a not-supported toast is shown otherwise.
        mLlRecordStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder != null) {
                    if (mEndTotalTime < 5000) {
                        MeCoolToast.showShort(R.string.must_least_5_seconds);
                    } else {
                        stopRecordingAndOpenFile(PlayGameActivity.this);
                    }
                } else if (Build.VERSION.SDK_INT >= 21) {
                    showOpenRecorderPopupWindow();
                } else {
                    MeCoolToast.showShort(R.string.not_supported_version);
                }
            }
        });
    }

    /**
     * Stores the server's version and download URL as one space-joined string per game, e.g. key
     * "versioninfo_12" holds "1.3 <url>"; gameNeedsUpdate splits it apart again on the next
     * launch.
     */
    private void saveRealVersion(int gameId, String version, String versionUrl) {
        UtilsLog.info(TAG, "求了服务器: version = " + version + "; url = " + versionUrl);
        SPUtils.getInstance().put("versioninfo_" + gameId, version + " " + versionUrl);
    }

    /**
     * 检查游戏版本是否需要更新。
     * @param gameId
     * @param version
     * @param outVersionInfo 输出的版本信息：{version, versionUrl}
     * @return true表示要更新，false表示无需更新
     */
    private boolean gameNeedsUpdate(int gameId, String version, String[] outVersionInfo) {
        // Until fetchRealVersion has saved something for this game, no update is ever reported.
        String realVersion = SPUtils.getInstance().getString("versioninfo_" + gameId, null);
        if (realVersion == null) {
            //没有求过服务器，无需更新
            return false;
        }

        // Splits on single spaces and keeps the first two pieces, so neither the version nor the
        // URL may contain a space.
        String[] split = realVersion.split(" ");
        outVersionInfo[0] = split[0];
        outVersionInfo[1] = split[1];

        // Plain string inequality rather than an ordering; e.g. local "1.2" against saved "1.3"
        // returns true, and so would a saved older version.
        return !version.equals(outVersionInfo[0]);
    }

    /**
     * 启动游戏
     */
    @Override
    protected void initData() {
        databaseAdaper = new DatabaseAdaper(this);
        mGameBeanItem = getIntent().getParcelableExtra("mGameBeanItem");
        // Kept for the startup report sent from recordGameStartup.
        mOrigin = getIntent().getStringExtra("origin");
        int gameId = mGameBeanItem.getGameid();
        //底部加载游戏头像
        ImageLoaderHelper.loadImageNoAnim(this,mGameBeanItem.getLogo(), mTitleLogo);
        //中部加载游戏头像
        ImageLoaderHelper.loadImageNoAnim(this,mGameBeanItem.getLogo(), mIvGameLogo.getBigCircleImageView());
        mTitleText.setText(mGameBeanItem.getName());
        // The local lookup decides between three paths: first download, update download, or
        // loading the stored file.
        mGameSqlBeen = databaseAdaper.findById(gameId);//本地查找是否存在

        //本地暂时没有
        if (mGameSqlBeen == null) {
            // 若本地没有游戏数据，则重新下载
            UtilsLog.info(TAG, "新下载游戏");
            downloadGames(mGameBeanItem.getVersion(), mGameBeanItem.getDownloadurl());
            return;
        }
        //先判断和服务器是否版本一致，不一致则重新下载。
        String[] versionInfo = new String[2];
        // The version and URL come from preferences, not from the intent's GameBean, so the record
        // written afterwards carries the server version.
        if (gameNeedsUpdate(gameId, mGameSqlBeen.getGameVerson(), versionInfo)) {
            UtilsLog.info(TAG, "需要更新; version: " + mGameSqlBeen.getGameVerson()+ " --> "+ versionInfo[0]);
            downloadGames(versionInfo[0], versionInfo[1]);
            return;
        }
        //数据库有记录，使用本地游戏
        UtilsLog.info(TAG, "用本地; version = " + mGameSqlBeen.getGameVerson());
        // A record whose file was deleted falls back to a fresh download of the version listed in
        // the intent.
        File gameFile = new File(mGameSqlBeen.getGameFile());
        if (gameFile.exists()) {
            startGame(mGameSqlBeen.getGameFile());
        } else {
            downloadGames(mGameBeanItem.getVersion(), mGameBeanItem.getDownloadurl());
        }

        // Reached on the local-file path and on the missing-file redownload; the two earlier
        // download branches return before it.
        checkFavoriteGame();
    }

    private void hideSystemBar() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    public void onResume() {
        hideSystemBar();
        // Forwarded so the WebView pauses and resumes its own processing together with the
        // activity.
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        hideSystemBar();
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Tears down in dependency order: dialogs and popups first, then the download and
        // recorder, then the projection, the FFmpeg runner, the WebView and finally the ad
        // wrappers.
        if (mNormalDialog != null) {
            mNormalDialog.dismiss();
            mNormalDialog = null;
        }
        if (mMenuPopupWindow != null) {
            mMenuPopupWindow.dismiss();
            mMenuPopupWindow = null;
        }

        if (mOpenRecorderPopupWindow != null) {
            mOpenRecorderPopupWindow.dismiss();
            mOpenRecorderPopupWindow = null;
        }

        if (mDowloadTask != null) {
            mDowloadTask.cancel();
            mDowloadTask = null;
        }

        if (mRecorder != null) {
            mRecorder.quit();
            mRecorder = null;
        }

        //取消下后台载线程
        isTaskCancel = true;

        if (Build.VERSION.SDK_INT >= 21 && mMediaProjection != null) {
            // Stopping the projection fires mProjectionCallback, which does nothing here because
            // mRecorder was already cleared above.
            mMediaProjection.stop();
            mMediaProjection = null;
            mMediaProjectionManager = null;
        }

        RxFFmpegInvoke.getInstance().exit();

        mEndTotalTime = 0;

        if (mWebView != null) {
            // Replaces the game page first so its scripts and audio stop before the view is torn
            // down.
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            if (mWebView.getHandler() != null) {
                mWebView.getHandler().removeCallbacksAndMessages(null);
            }
            mWebView.removeAllViews();

            // Detached from its parent before destroy(), since a WebView should be out of the view
            // hierarchy when it is destroyed.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }

            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();

            mWebView = null;
        }

        // Releasing each wrapper stops its retry loop; mAdsNumber is the bound because the array
        // is sized from it.
        if (mRewardsList != null) {
            for (int i = 0; i < mAdsNumber; ++i) {
                if (mRewardsList[i] != null) {
                    mRewardsList[i].release();
                    mRewardsList[i] = null;
                }
            }
            mRewardsList = null;
        }

        UtilsLog.info("onDestroy", "exist game activity");
        super.onDestroy();
    }

    @Override
    public void onStop() {
        Log.d("onStop", "release record resource");
        // Both fields are cleared before stopRecorder, so the recorder's onStop callback sees a
        // zero length and no user stop, and leaving the screen saves the file without opening the
        // editor.
        mEndTotalTime = 0;
        mNormalStop = false;
        if (Build.VERSION.SDK_INT >= 21) {
            stopRecorder();
        }
        super.onStop();
    }

    private int getNavigationBarHeight() {
        Resources resources = this.getResources();
        // Reads the platform dimension by name; 0 when the system does not define it.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return (resourceId > 0) ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Null until the first page load; while null, the load and show requests answer the page with
     * failure.
     */
    private RewardedAdInterfaceBase[] mRewardsList  = null;
    private int                       mAdsNumber    = 0;
    private String                    mOrigin = null;

    /**
     * Facebook rewarded-video wrapper. One RewardedVideoAd object is loaded at construction and
     * reloaded after each close or failed load. mIsRunning blocks creation after release, and a
     * null mRewardedAd stops the delayed retry.
     */
    private final class FBRewardedAdInterface implements RewardedAdInterfaceBase {
        private RewardedVideoAd mRewardedAd;
        private boolean         mIsRunning = true;
        private String          mRewardedId;

        public FBRewardedAdInterface(final String id) {
            mRewardedId = id;
            createAndLoadRewardedAd();
        }

        @Override
        public void release() {
            // Clears the flag first so any later create call returns at once, then destroys the ad
            // and drops it so the delayed retry finds null.
            mIsRunning = false;
            if (mRewardedAd != null) {
                mRewardedAd.destroy();
                mRewardedAd = null;
            }
        }

        @Override
        public boolean isLoadedAd() {
            // Counts as ready only when loaded and not yet invalidated, which is the same test
            // showRewardAd applies before calling show().
            return mRewardedAd != null && mRewardedAd.isAdLoaded() && !mRewardedAd.isAdInvalidated();
        }

        @Override
        public void showRewardAd() {
            // Every case where the ad cannot be shown is reported to the page as failFunction().
            if (mRewardedAd != null && mRewardedAd.isAdLoaded()) {
                if (!mRewardedAd.isAdInvalidated()) {
                    mRewardedAd.show();
                } else {
                    Log.d("mRewardedAd", "web ad Facebook The rewarded ad wasn't loaded yet.");
                    callJavaScript("failFunction()");
                }
            } else {
                Log.d("mRewardedAd", "web ad Facebook The rewarded ad wasn't loaded yet.");
                callJavaScript("failFunction()");
            }
        }

        private void createAndLoadRewardedAd() {
            if (!mIsRunning) {
                return;// not create when exist
            }

            mRewardedAd = new RewardedVideoAd(PlayGameActivity.this, mRewardedId);
            RewardedVideoAdListener listener = new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Rewarded video ad failed to load
                    Log.d("createAndLoadRewardedAd",
                          "web ad Facebook Rewarded video ad failed to load: " + error.getErrorMessage() + " " + mRewardedId);
                    // Retries the same ad object after 5000 ms; the Handler is bound to the looper
                    // of the thread delivering this callback.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (mRewardedAd != null) {
                                mRewardedAd.loadAd();
                                // executed after 5000ms retry
                            }
                        }
                    }, 5000);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("createAndLoadRewardedAd",
                          "web ad Facebook Rewarded video ad is loaded and ready to be displayed!  " + mRewardedId);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("createAndLoadRewardedAd", "web ad Facebook Rewarded video ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("createAndLoadRewardedAd", "web ad Facebook Rewarded video ad impression logged!");
                }

                @Override
                public void onRewardedVideoCompleted() {
                    Log.d("mRewardedAd", "web ad Facebook Rewarded video completed!");
                    // Reward earned is reported as earnFunction(), independent of the close event
                    // that follows.
                    callJavaScript("earnFunction()");
                }

                @Override
                public void onRewardedVideoClosed() {
                    Log.d("mRewardedAd", "web ad Facebook Rewarded video ad closed!");
                    // After closeFunction() the same object is loaded again, so the wrapper
                    // becomes ready for the next request.
                    callJavaScript("closeFunction()");
                    mRewardedAd.loadAd();
                }
            };

            mRewardedAd.setAdListener(listener);
            mRewardedAd.loadAd();
        }
    }

    /**
     * Google Mobile Ads wrapper. A fresh RewardedAd is created on construction, after each close
     * and 5 s after each failed load, because the old object is simply replaced. release() stops
     * further creation and drops the reference.
     */
    private final class RewardedAdInterface implements RewardedAdInterfaceBase {
        private RewardedAd mRewardedAd;
        private boolean    mIsRunning = true;
        private String     mRewardedId;

        public RewardedAdInterface(final String id) {
            mRewardedId = id;
            createAndLoadRewardedAd();
        }

        @Override
        public void release() {
            mIsRunning = false;
            if (mRewardedAd != null) {
                mRewardedAd = null; // no clear just abandon
            }
        }

        @Override
        public boolean isLoadedAd() {
            // Readiness is taken from the current ad object only.
            return mRewardedAd != null && mRewardedAd.isLoaded();
        }

        @Override
        public void showRewardAd() {
            // Reached from onShowRewardVideo only after isLoadedAd() returned true, so in that
            // path the loaded branch runs. The show callback reports opened, closed, earned and
            // failed-to-show events to the page.
            if (mRewardedAd != null) {
                if (mRewardedAd.isLoaded()) {
                    Log.d("mRewardedAd", "web ad The rewarded ad was shown.");
                    RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            Log.d("mRewardedAd", "web ad The rewarded ad was been opened.");
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            Log.d("mRewardedAd", "web ad The rewarded ad was been closed.");
                            // A replacement ad starts loading before the page is told the ad
                            // closed.
                            createAndLoadRewardedAd();
                            callJavaScript("closeFunction()");
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            Log.d("mRewardedAd", "web ad The rewarded ad was been earned reward.");
                            callJavaScript("earnFunction()");
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            Log.d("mRewardedAd", "web ad The rewarded ad was been failed to display.");
                            callJavaScript("failFunction()");
                        }
                    };
                    mRewardedAd.show(PlayGameActivity.this, rewardedAdCallback);
                }
            } else {
                Log.d("mRewardedAd", "web ad The rewarded ad wasn't loaded yet.");
                callJavaScript("failFunction()");
            }
        }

        private void createAndLoadRewardedAd() {
            if (!mIsRunning) {
                return;// not create when exist
            }

            mRewardedAd = new RewardedAd(PlayGameActivity.this, mRewardedId);
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    Log.d("createAndLoadRewardedAd", "web ad onRewardedAdLoaded " + mRewardedId);
                }

                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    Log.d("createAndLoadRewardedAd", "web ad onRewardedAdFailedToLoad " + errorCode + " " + mRewardedId);
                    // Each retry builds a whole new RewardedAd, and it stops once release() has
                    // cleared mIsRunning.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            createAndLoadRewardedAd();
                            // executed after 5000ms retry
                        }
                    }, 5000);// 5s
                }
            };
            mRewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }
    }

    /**
     * Methods the game page calls through window.jsBridge. Calls arrive on a WebView binder
     * thread, not the UI thread, so the ad and share actions hop to the UI thread inside
     * onLoadRewardVideo, onShowRewardVideo and onShareGameFromWeb. Any exception is logged, and
     * getters then return 0 or "".
     */
    private final class JsInterface {

        @JavascriptInterface
        public void loadRewardVideo() {
            try {
                onLoadRewardVideo();
            } catch (Exception e) {
                Log.d("loadRewardVideo", e.getMessage());
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showRewardVideo() {
            try {
                onShowRewardVideo();
            } catch (Exception e) {
                Log.d("showRewardVideo", e.getMessage());
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void shareGameFromWeb() {
            try {
                onShareGameFromWeb();
            } catch (Exception e) {
                Log.d("shareGameFromWeb", e.getMessage());
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public int getUserId() {
            try {
                // Reads the signed-in user's id saved in shared preferences under "userId".
                return SPUtils.getInstance().getInt("userId");
            } catch (Exception e) {
                Log.d("getUserId", e.getMessage());
                e.printStackTrace();
            }
            return 0;
        }

        @JavascriptInterface
        public int getGameId() {
            try {
                return mGameBeanItem.getGameid();
            } catch (Exception e) {
                Log.d("getGameId", e.getMessage());
                e.printStackTrace();
            }
            return 0;
        }

        @JavascriptInterface
        public String getUserNickName() {
            try {

                return SPUtils.getInstance().getString("userName");
            } catch (Exception e) {
                Log.d("getUserNickName", e.getMessage());
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public String getUserHeadImage() {
            try {
                return SPUtils.getInstance().getString("userImage");
            } catch (Exception e) {
                Log.d("getUserHeadImage", e.getMessage());
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public String getDataServerUrl() {
            try {
                // Gives the page the same server host the app itself uses.
                return API.getHost();
            } catch (Exception e) {
                Log.d("getDataServerUrl", e.getMessage());
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Creates the wrappers once per activity; each starts loading in its constructor. The array
     * order is the priority order for both load and show requests: the three Facebook placements
     * first, then the two AdMob units.
     */
    public void initRewardAd() {
        // The ads are made once per screen, on the first page load, and released in onDestroy.
        if (mRewardsList != null) return;
        // Use an activity context to get the rewarded video instance.
        mAdsNumber = 5;
        mRewardsList = new RewardedAdInterfaceBase[mAdsNumber];

        mRewardsList[0] = new FBRewardedAdInterface("YOUR_FB_PLACEMENT_ID_1"); // fb web view new
        mRewardsList[1] = new FBRewardedAdInterface("YOUR_FB_PLACEMENT_ID_2"); // fb web view new2
        mRewardsList[2] = new FBRewardedAdInterface("YOUR_FB_PLACEMENT_ID_3"); // fb web view new3
        mRewardsList[3] = new RewardedAdInterface("YOUR_ADMOB_AD_UNIT_ID_1"); // admob web view new
        mRewardsList[4] = new RewardedAdInterface("YOUR_ADMOB_AD_UNIT_ID_2"); // admob web view new2
    }

    /**
     * Answers the page on the UI thread. It scans the wrappers in priority order and reports
     * loadSuccessFunction() at the first ready one. Otherwise the loop ends with i equal to
     * mAdsNumber and it reports loadFailFunction(); e.g. with only index 3 ready, 0 to 2 are
     * skipped and success is sent at 3.
     */
    public void onLoadRewardVideo() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (mRewardsList != null) {
                    int i = 0;
                    for (i = 0; i < mAdsNumber; ++i) {
                        if (mRewardsList[i].isLoadedAd()) {
                            Log.d("mRewardedAd", "The rewarded ad  loaded.");
                            callJavaScript("loadSuccessFunction()");
                            break;
                        }
                    }

                    if (i >= mAdsNumber) {
                        Log.d("mRewardedAd", "The rewarded ad wasn't loaded yet.");
                        callJavaScript("loadFailFunction()");
                    }
                } else {
                    Log.d("mRewardedAd", "The rewarded ad wasn't loaded yet.");
                    callJavaScript("loadFailFunction()");
                }
            }
        });
    }

    /**
     * Shows only the first ready wrapper in priority order. If none is ready, or the list does not
     * exist yet, the page gets failFunction().
     */
    public void onShowRewardVideo() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (mRewardsList != null) {
                    int i = 0;
                    for (i = 0; i < mAdsNumber; ++i) {
                        if (mRewardsList[i].isLoadedAd()) {
                            mRewardsList[i].showRewardAd();
                            break;
                        }
                    }

                    if (i >= mAdsNumber) {
                        Log.d("mRewardedAd", "The rewarded ad wasn't loaded yet.");
                        callJavaScript("failFunction()");
                    }
                } else {
                    Log.d("mRewardedAd", "The rewarded ad wasn't loaded yet.");
                    callJavaScript("failFunction()");
                }
            }
        });
    }

    /**
     * Runs the given call in the page, e.g. "earnFunction()" becomes "javascript:earnFunction()".
     * The result is ignored and any exception is logged.
     */
    private void callJavaScript(String functionName) {
        try {
            Log.d("functionName", functionName);
            if (functionName != null) {
                mWebView.evaluateJavascript("javascript:" + functionName, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String exeValue) {

                    }
                });
            }
        } catch (Exception e) {
            Log.d("callJavaScript", e.getMessage());
            e.printStackTrace();
        }
    }

    public void onShareGameFromWeb() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Opens the share dialog for the current game id on the UI thread, because the
                // request comes from the JavaScript bridge thread.
                FacebookShareUtil.showShareDialogForGame(PlayGameActivity.this, mGameBeanItem.getGameid());
                Log.d("shareGameFromWeb", "information ");
            }
        });
    }

    public static void start(Activity context, GameBean gameBean, String origin) {
        Intent starter = getIntentForGame(context, gameBean, origin);
        context.startActivity(starter);
    }

    /**
     * The extra keys "mGameBeanItem" and "origin" must match what initData reads; returning the
     * Intent lets callers start it with a result.
     */
    public static Intent getIntentForGame(Activity context, GameBean gameBean, String origin) {
        Intent starter = new Intent(context, PlayGameActivity.class);
        starter.putExtra("mGameBeanItem", gameBean);
        starter.putExtra("origin", origin);
        return starter;
    }

    /**
     * 下载游戏文件
     * @param version
     * @param gameurl
     */
    private void downloadGames(final String version, String gameurl) {
        UtilsLog.info(TAG, "downloadGame: version = "+ version + "; url = " +gameurl );
        mLlBackGround.setVisibility(View.VISIBLE);
        mIvGameLogo.setIsprogress(true);
        mIvGameLogo.setAngle(-90);
        mIvGameLogo.setProgressColor(R.color.white);
        mIvGameLogo.setBorderWidth(UtilsValue.dip2px(this, 5));

        mGamePackage = new File(BellefenApplication.getInstance().getExternalFilesDir("games").getPath());
        mDowloadTask = new DownloadTask.Builder(gameurl, mGamePackage).setMinIntervalMillisCallbackProcess(16)
                                                                      .setPassIfAlreadyCompleted(false)
                                                                      .build();

        mDowloadTask.enqueue(new DownloadListener4WithSpeed() {
            private long totalLength;// 总长度

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // Saved for progress(), which scales every offset by this total.
                totalLength = info.getTotalLength();// 总长度
                UtilsLog.info("总长度", totalLength + "");
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                NumberFormat numberFormat = NumberFormat.getInstance();
                //加载游戏动态进度
                mIvGameLogo.setProgress(Integer.parseInt(numberFormat.format(360 * currentOffset / totalLength)));
                //加载中显示百分比
                long progress = currentOffset * 100;
                if (progress / totalLength <= 100L) {
                    mTvLoadNum.setText(Integer.parseInt(numberFormat.format(progress / totalLength)) + "% " + "Downloaded");
                } else {
                    mTvLoadNum.setText("100% " + "Downloaded");
                }
                UtilsLog.info("进度", currentOffset + "");
            }

            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            /**
             * 每个文件的下载进度
             * @param blockIndex 当前下载段
             * @param currentBlockOffset 当前下载进度
             */
            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
                UtilsLog.info("DownloadTask", "blockEnd");
            }

            /**
             * 下载结束：校验大小并解压游戏
             */
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                // The overlay is hidden for every end cause, before any check runs.
                mLlBackGround.setVisibility(View.GONE);
                UtilsLog.info("游戏本身大小", mGameBeanItem.getSize() + "");
                if (isTaskCancel) {
                    return;
                }
                // Compares the size declared for the game with the downloaded file's size from
                // FileSizeUtil unit 1. They must agree within 1e-9, which for whole values means
                // exactly; otherwise the retry dialog is shown.
                if (!eq(mGameBeanItem.getSize(), getFileSize(task))) {
                    //APP内部记录游戏大小或者下载容量大小不一致
                    UtilsLog.error("mNormalBuilderDialog.show", "大小不一致提示");
                    showNomal();
                    return;
                }

                String filename = task.getFilename();
                if (filename == null) {
                    UtilsLog.error("mNormalBuilderDialog.show", "filename = null");
                    showNomal();
                    return;
                }

                try {
                    // The unzip folder is the file name minus its last four characters, e.g.
                    // "game12.zip" becomes "game12".
                    File newGameSrc = new File(mGamePackage.getPath() + "/" + filename.substring(0, filename.length() - 4));
                    UtilsLog.info("文件路径名", newGameSrc.getPath());
                    File gameSrc = new File(mGamePackage.getPath() + "/" + filename);
                    UtilsLog.info("压缩包名", newGameSrc.getPath());

                    if (gameSrc.exists()) {
                        //解压游戏压缩文件到新目录下面
                        BitmapUtils.UnZipFolder(mGamePackage.getPath() + "/" + filename, newGameSrc.getPath());

                        // The archive must hold one top-level folder containing index.html,
                        // optionally next to a "__MACOSX" metadata folder; e.g. [__MACOSX, game12]
                        // loads game12/index.html. Any other count shows the error dialog, and an
                        // exception from listing or unzipping is caught below with the same
                        // dialog.
                        File[] gameFiles = newGameSrc.listFiles();
                        if (gameFiles.length == 1) {
                            //如：1/index.html
                            File gameFile = new File(gameFiles[0].getPath() + "/index.html");
                            loadGameFile(gameFile, version);
                        } else if (gameFiles.length == 2) {
                            if (gameFiles[0].getName().equals("__MACOSX")) {
                                File gameFile = new File(gameFiles[1].getPath() + "/index.html");
                                loadGameFile(gameFile, version);
                            } else if (gameFiles[1].getName().equals("__MACOSX")) {
                                File gameFile = new File(gameFiles[0].getPath() + "/index.html");
                                loadGameFile(gameFile, version);
                            } else {
                                showNomal();
                            }
                        } else {
                            UtilsLog.info("mNormalBuilderDialog.show", "文件资源错误");
                            showNomal();
                        }
                    } else {
                        showNomal();
                    }
                } catch (Exception se) {
                    UtilsLog.error("mNormalBuilderDialog.show", "解压出错提示");
                    showNomal();
                    se.printStackTrace();
                }
            }
        });
    }

    /**
     * 比较两个容量是否相等（误差小于1e-9）
     */
    private static boolean eq(double d1, double d2) {
        // Tolerance comparison used for the download size check.
        if (Math.abs(d1 - d2) < 0.000000001) {
            return true;
        }
        return false;
    }

    private double getFileSize(DownloadTask task) {
        // The downloaded archive's path, built from the same directory and file name that taskEnd
        // uses.
        String path = mGamePackage.getPath() + "/" + task.getFilename();
        UtilsLog.info("文件路径", path);
        double size = FileSizeUtil.getFileOrFilesSize(path, 1);
        UtilsLog.info("文件大小", size + "");
        return size;
    }

    /**
     * 保存本地游戏记录并启动游戏
     */
    private void loadGameFile(File gameFile, String version) {
        // Writes or updates the local record with the version that was downloaded before starting
        // the game. This way, after an update, the stored version equals the one in preferences
        // and gameNeedsUpdate reports false next time. A missing index.html shows the error dialog
        // instead.
        UtilsLog.info(TAG, "loadGameFile: version = "+ version);
        if (gameFile.exists()) {
            if (mGameSqlBeen == null) {
                mGameSqlBeen = new GameSqlBeen();
                mGameSqlBeen.setGameId(mGameBeanItem.getGameid());
                mGameSqlBeen.setGameVerson(version);
                mGameSqlBeen.setGameFile(gameFile.getPath());
                databaseAdaper.add(mGameSqlBeen);
            } else {
                mGameSqlBeen.setGameVerson(version);
                mGameSqlBeen.setGameFile(gameFile.getPath());
                databaseAdaper.update(mGameSqlBeen);
            }
            startGame(mGameSqlBeen.getGameFile());
        } else {
            showNomal();
            UtilsLog.error("mNormalBuilderDialog.show", "文件资源错误f_exists");
        }
    }

    /**
     * 启动游戏到WebView
     * @param gameSrc
     */
    private void startGame(String gameSrc) {
        // The progress overlay stays visible until onPageFinished hides it.
        mRlProgressBar.setVisibility(View.VISIBLE);

        UtilsLog.info("startGame", gameSrc);
        // Every start, whether local or freshly downloaded, updates recent games and sends a
        // startup report.
        CommonUtils.addToRecentGames(mGameBeanItem);
        recordGameStartup();
        // Files under a "/games/" path are served over the loopback HTTP address on port 9999
        // using the part after "/games/"; e.g. ".../games/game12/game12/index.html" becomes that
        // address followed by "game12/game12/index.html". Other paths load as file URLs.
        int i = gameSrc.indexOf("/games/");
        if (i != -1) {
            Log.d("startGame", "from http");
            i += "/games/".length();
            String newUrl = "http://127.0.0.1:9999/" + gameSrc.substring(i);
            mWebView.loadUrl(newUrl);
        } else {
            Log.d("startGame", "from file");
            mWebView.loadUrl("file://" + gameSrc);
        }
        // mGameSqlBeen is set on both paths that reach here. The fetched version is only saved; it
        // is compared on the next launch, not this one.
        fetchRealVersion(mGameSqlBeen.getGameId());
    }

    /**
     * Asks the server for the game's current info and saves its version and download URL through
     * saveRealVersion. Cached results and empty responses are ignored.
     */
    private void fetchRealVersion(int gameId) {
        IBeanLoader beanLoader = BellefenApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<GameBean>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE loadState, BaseResultBean3<GameBean> bean) {
                if (bean != null && bean.getDatalist() != null) {
                    saveRealVersion(bean.getDatalist().getGameid(), bean.getDatalist().getVersion(), bean.getDatalist().getDownloadurl());
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE loadState, BaseResultBean3<GameBean> bean) {

            }
        });
        GameInfoNetBean gameInfoNetBean = new GameInfoNetBean(gameId);
        beanLoader.loadHttp(gameInfoNetBean);
    }

    /** 记录游戏启动次数。 */
    private void recordGameStartup() {
        // The campaign id is optional and stays null when the intent lacks it.
        String campaignId = null;
        if (getIntent().hasExtra("campaignid")) {
            campaignId = getIntent().getStringExtra("campaignid");
        }
        IBeanLoader beanLoader = BellefenApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE load_state, BaseResultBean bean) {
            }
            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE load_state, BaseResultBean bean) {
            }
        });
        GameStartUpReportNetBean netBean = new GameStartUpReportNetBean(mGameBeanItem.getGameid(), campaignId, mOrigin);
        beanLoader.loadHttp(netBean);
    }

    /**
     * 请求多个权限
     */
    private void requestPermissions() {
        // Asks for storage write and audio recording together; the subscriber receives true only
        // when both are granted. An existing projection is reused, and otherwise system consent is
        // requested.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                     .subscribe(granted -> {
                         if (granted) {
                             UtilsLog.info("同意权限了");
                             if (mMediaProjection == null) {
                                 UtilsLog.info("录屏", "mMediaProjection == null");
                                 requestMediaProjection();
                             } else {
                                 UtilsLog.info("录屏", "mMediaProjection != null");
                                 startCapturing(mMediaProjection);
                             }
                         } else {
                             UtilsLog.info("拒绝权限了");
                         }
                     });
    }

    /**
     * Check record permission .
     */
    private void requestMediaProjection() {
        Log.d("requestMediaProjection", "start");
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mMediaProjectionManager != null) {
            Log.d("requestMediaProjection", "mMediaProjectionManager is not null");
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            //check is have Activity to handle the intent
            if (getPackageManager().resolveActivity(captureIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                Log.d("requestMediaProjection", "mMediaProjectionManager MATCH_DEFAULT_ONLY");
                startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION);
            } else {
                MeCoolToast.showShort(R.string.not_supported_version);
            }
        }
    }

    /**
     * Registered on each new projection; when the system ends the projection, an active recording
     * is stopped.
     */
    public              MediaProjection.Callback mProjectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            if (mRecorder != null) {
                stopRecorder();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an approved consent result creates the projection. It registers the stop callback
        // on a Handler for the UI thread and begins capturing, while a cancelled consent is only
        // logged.
        if (requestCode == REQUEST_MEDIA_PROJECTION && resultCode == RESULT_OK) {
            MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                UtilsLog.error("录屏", "media projection is null");
                return;
            }
            mMediaProjection = mediaProjection;
            mMediaProjection.registerCallback(mProjectionCallback, new Handler());
            startCapturing(mMediaProjection);
        } else if (resultCode == RESULT_CANCELED) {
            Log.d("onActivityResult", "User cancel");
        }
    }

    /**
     * 开始获取画面
     * @param mediaProjection
     */
    public void startCapturing(MediaProjection mediaProjection) {
        // Builds the encoder settings and a time-stamped file name using the pattern
        // yyyyMMdd-HHmmss plus the size suffix in the videos directory. Any running recorder is
        // stopped before the new one starts, and exceptions are logged.
        try {
            VideoEncodeConfig video = createVideoConfig();
            AudioEncodeConfig audio = createAudioConfig();
            File dir = getSavingDir();
            UtilsLog.info("录屏", "地址" +dir.getPath());
            // If the directory is missing and cannot be created, recording is abandoned.
            if (!dir.exists() && !dir.mkdirs()) {
                cancelRecorder();
                return;
            }
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
            final File file = new File(dir,
                                       "Screenshots-" + sdf.format(new Date()) + "-" + mRecordVideoHeight + "x" + mOutVideoWidth + ".mp4");
            UtilsLog.info("录屏", "Create recorder with :" + video + " \n " + audio + "\n " + file);
            if (mRecorder != null) {
                stopRecorder();
            }
            mRecorder = newRecorder(mediaProjection, video, audio, file); //启动并初始化
            startRecorder();
        } catch (Exception e) {
            Log.d("startCapturing", e.getMessage());
            e.printStackTrace();
        }
    }

    private VideoEncodeConfig createVideoConfig() {
        // Fixed settings: 540 by 960 pixels, 15 frames per second, iframe 1, 800000 bits per
        // second, the software H.264 encoder by name, and no profile level.
        final int width             = mOutVideoWidth;
        final int height            = mRecordVideoHeight;
        final int framerate         = 15;
        final int iframe            = 1;
        final int bitrate           = 800000;
        final String codecName      = "OMX.google.h264.encoder";
        final String mime           = "video/avc";
        final MediaCodecInfo.CodecProfileLevel codecProfileLevel = null;
        return new VideoEncodeConfig(width, height, bitrate, framerate, iframe, codecName, mime, codecProfileLevel);
    }

    // 不录制音频
    private AudioEncodeConfig createAudioConfig() {
        // A null audio config is passed to ScreenRecorder, so the recording has no audio.
        return null;
    }

    private static File getSavingDir() {
        // The app-specific "videos" directory, which is the root for all recordings.
        return new File(BellefenApplication.getInstance().getExternalFilesDir("videos").getPath());
    }

    private void cancelRecorder() {
        if (mRecorder == null) {
            return;
        }
        stopRecorder();
    }

    /**
     * Wires the recorder callbacks. onStart resets the length and saves the output path, and
     * onRecording keeps the length in milliseconds. On stop, an error deletes the file and shows a
     * toast, while a clean stop opens the editor only if the length is above 0 and mNormalStop is
     * set.
     */
    private ScreenRecorder newRecorder(MediaProjection mediaProjection, VideoEncodeConfig video, AudioEncodeConfig audio, final File output) {
        final VirtualDisplay display = getOrCreateVirtualDisplay(mediaProjection, video);
        ScreenRecorder r = new ScreenRecorder(video, audio, display, output.getAbsolutePath());
        r.setCallback(new ScreenRecorder.Callback() {
            @Override
            public void onStop(Throwable error) {
                // The stop callback is moved to the UI thread because it touches views and starts
                // an activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("newRecorder", "onStop");
                        if (error != null) {
                            stopRecorder();
                            MeCoolToast.showShort(R.string.recorder_error);
                            error.printStackTrace();
                            output.delete();
                        } else if (mEndTotalTime > 0) {
                            if(mNormalStop) {
                                mNormalStop = false;
                                startCrop();
                            }
                        }
                    }
                });
            }

            @Override
            public void onStart() {
                mEndTotalTime = 0;
                mRecordVideoFile = output.getAbsolutePath();
                UtilsLog.info("onStart", System.currentTimeMillis() +"");
            }

            @Override
            public void onRecording(long presentationTimeUs) {
                mEndTotalTime = presentationTimeUs / 1000;
                UtilsLog.info(TAG, "是否有时间" + mEndTotalTime);
            }
        });
        return r;
    }

    private VirtualDisplay getOrCreateVirtualDisplay(MediaProjection mediaProjection, VideoEncodeConfig config) {
        if (mVirtualDisplay == null) {
            // The display is 540 by 960 at density 1 and mirrors the screen automatically; it is
            // created without a surface.
            mVirtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder-display0", mOutVideoWidth, mRecordVideoHeight, 1 /*dpi*/,
                                                                   DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, null /*surface*/, null, null);
        } else {
            // reuse the existing display at the current size
            mVirtualDisplay.resize(mOutVideoWidth, mRecordVideoHeight, 1);
        }
        return mVirtualDisplay;
    }

    private void startRecorder() {
        if (mRecorder == null) {
            return;
        }
        // Starts every recording with no user stop pending.
        mNormalStop = false;
        mRecorder.start();
        UtilsLog.info("录屏", " mRecorder.start()");
        mRecordImageView.setImageDrawable(getDrawable(R.drawable.icon_record_stop));
    }

    private void stopRecorder() {
        if (mRecorder != null) {
            // Clearing the field is what the record button treats as not recording; the icon goes
            // back to the start image.
            mRecorder.quit();
            mRecorder = null;
            mRecordImageView.setImageDrawable(getDrawable(R.drawable.icon_game_record));
        }
    }

    private void stopRecordingAndOpenFile(Context ctx) {
        UtilsLog.info("录屏完成", "stopRecordingAndOpenFile");
        // Set before stopping so that the recorder's onStop callback goes on to startCrop.
        mNormalStop = true;
        stopRecorder();
    }

    /**
     * 裁剪拍摄好的视频进入下个界面
     */
    private void startCrop() {
        // If the output file is missing, the activity finishes with RESULT_CANCELED; otherwise the
        // editor is opened.
        File mVideoFile = new File(mRecordVideoFile);
        if (!mVideoFile.exists()) {
            MeCoolToast.showShort(R.string.wrong);
            setResult(RESULT_CANCELED);
            finish();
        } else {
            handleCropStart();
        }
    }

    private void handleCropStart() {
        // The length is taken and then zeroed, so a later stop callback cannot open the editor
        // again with it.
        long totalTime = mEndTotalTime;
        mEndTotalTime = 0;
        gotToVideoEditActivity(mRecordVideoFile, totalTime);
    }

    private void gotToVideoEditActivity(String file, long totaltime) {
        Log.d(TAG, "gotToVideoEditActivity: " + totaltime);
        // The VM policy is relaxed only while launching the editor and restored in finally even if
        // the launch fails. The editor gets the path, game id and length in milliseconds under
        // request code 5.
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        try {
            //close strict mode
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent intent = new Intent();
            intent.setClass(PlayGameActivity.this, VideoEditActivity.class);
            intent.putExtra("mPath", file);
            intent.putExtra("mGameId", mGameBeanItem.getGameid());
            intent.putExtra("mEndTotalTime", totaltime);
            startActivityForResult(intent, 5);

        } catch (Exception e) {
            Log.d("gotToVideoEditActivity", e.getMessage());
            e.printStackTrace();
        } finally {
            //recover strict mode
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    /**
     * Builds the error dialog once; later failures show the same dialog again. Retry downloads the
     * version and URL listed in the intent, and exit or the back key finishes the activity, since
     * the dialog cannot be cancelled.
     */
    private void showNomal() {
        if (mNormalBuilderDialog == null) {
            mNormalBuilderDialog = new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.wrong))
                                                                .setPositiveButton(getResources().getText(R.string.retry), new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialogInterface, int i) {
                                                             downloadGames(mGameBeanItem.getVersion(), mGameBeanItem.getDownloadurl());
                                                         }
                                                     })
                                                                .setNegativeButton(getResources().getText(R.string.exit_game), new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialog, int which) {
                                                             PlayGameActivity.this.finish();
                                                         }
                                                     });
            mNormalBuilderDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Returns false so the key event is still passed on after finishing.
                    if (i == KeyEvent.KEYCODE_BACK) PlayGameActivity.this.finish();
                    return false;
                }
            });
            mNormalBuilderDialog.create().setCanceledOnTouchOutside(false);
            mNormalBuilderDialog.setCancelable(false);
            mNormalDialog = mNormalBuilderDialog.show();
        } else {
            mNormalDialog.show();
        }
    }

    /**
     * Builds the menu once, but refreshes its favorite icon and label on every show from the
     * current flag. Toggling flips the flag between 0 and 1, updates the local favorites list, and
     * sends the new value to the server.
     */
    private void showMenuPopupWindow() {
        if (mMenuPopupWindow == null) {
            mMenuPopupWindow = new GamePopupWindow(this, R.layout.bottom_popupwindow);
            mTvAddRemoveGame = mMenuPopupWindow.getRootView().findViewById(R.id.tv_add_remove_game);
            mIvAddRemoveGame = mMenuPopupWindow.getRootView().findViewById(R.id.iv_add_remove_game);
            mMenuPopupWindow.getRootView().findViewById(R.id.rl_game_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuPopupWindow.close();
                    PlayGameActivity.this.finish();
                }
            });

            mMenuPopupWindow.getRootView().findViewById(R.id.rl_game_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGameBeanItem.getIsfavorite() == 0) {
                        mGameBeanItem.setIsfavorite(1);
                        MeCoolToast.showShort(R.string.added_favorites);
                        //添加到本地数据库
                        CommonUtils.addToFavoriteGames(mGameBeanItem);
                    } else {
                        mGameBeanItem.setIsfavorite(0);
                        MeCoolToast.showShort(R.string.removed_favorites);
                        //从本地数据库删除
                        CommonUtils.removeGameFromFavorite(mGameBeanItem);
                    }
                    requestFavoriteGame(mGameBeanItem.getIsfavorite());
                    mMenuPopupWindow.close();
                }
            });
            mMenuPopupWindow.getRootView().findViewById(R.id.tv_game_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMenuPopupWindow.close();
                }
            });
        }
        mMenuPopupWindow.showPopupWindow(mNavigationBarHeight);
        if (mGameBeanItem.getIsfavorite() == 0) {
            mIvAddRemoveGame.setImageResource(R.drawable.icon_add_favorite);
            mTvAddRemoveGame.setText(R.string.fav_add);
        } else {
            mIvAddRemoveGame.setImageResource(R.drawable.icon_remove_game);
            mTvAddRemoveGame.setText(R.string.fav_remove);
        }
    }

    /**
     * Builds the consent popup once. A user who must log in gets the login flow instead of the
     * popup, and "yes" leads on to requestPermissions.
     */
    private void showOpenRecorderPopupWindow() {
        if (mOpenRecorderPopupWindow == null) {
            mOpenRecorderPopupWindow = new GamePopupWindow(this, R.layout.request_user_popupwindow);
            mOpenRecorderPopupWindow.getRootView().findViewById(R.id.tv_request_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOpenRecorderPopupWindow.close();
                    //开启屏幕录制
                    requestPermissions();
                }
            });
            mOpenRecorderPopupWindow.getRootView().findViewById(R.id.tv_request_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOpenRecorderPopupWindow.close();
                }
            });
        }
        if (CommonUtils.isNeedLogin()) {
            LoginUtil.showLogin(this, Constant.REQ_LOGIN_RECORD);
            return;
        }
        mOpenRecorderPopupWindow.showPopupWindow(mNavigationBarHeight);
    }

    /**
     * Sends the favorite state to the server: 1 adds and 0 removes. Responses are ignored, and the
     * local flag has already changed.
     */
    private void requestFavoriteGame(int enable) {
        IBeanLoader beanLoader = BellefenApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE loadState, BaseResultBean bean) {
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE loadState, BaseResultBean bean) {

            }
        });
        FavoriteNetBean gameInfoNetBean = new FavoriteNetBean(mGameBeanItem.getGameid(), enable);
        beanLoader.loadHttp(gameInfoNetBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_game;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * 收藏游戏，查询游戏状态。是否显示+或者-
     */
    private void checkFavoriteGame() {
        // Overwrites the local favorite flag with the server's value whenever a response arrives,
        // which the menu reads the next time it opens.
        IBeanLoader beanLoader = BellefenApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<FavoriteResultBeen>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE loadState, FavoriteResultBeen gameInfoResultBean) {
                if (gameInfoResultBean != null) {
                    mGameBeanItem.setIsfavorite(gameInfoResultBean.getIsfavorite());
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE loadState, FavoriteResultBeen gameInfoResultBean) {

            }
        });
        IsFavoriteNetBean gameInfoNetBean = new IsFavoriteNetBean(mGameBeanItem.getGameid());
        beanLoader.loadHttp(gameInfoNetBean);
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    /**
     * Common contract for both ad wrappers, so the load and show scans treat Facebook and AdMob
     * placements alike.
     */
    interface RewardedAdInterfaceBase {
        void release();

        boolean isLoadedAd();

        void showRewardAd();
    }
}
