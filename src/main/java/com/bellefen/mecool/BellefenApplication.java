/*
 * Sets up the whole app once per process and then gives the rest of the code static access to
 * shared objects. onCreate first stores the instance in the static mContext and starts the blankj
 * Utils. It then starts crash reporting, the Facebook SDK and ads, FFmpeg and the ExoPlayer-backed
 * video player. After that it runs the private init helpers in a fixed order and starts a local
 * WebServer last. The static getters return what onCreate stored: the instance, a main
 * OneActivity, a shared UserDataCache, a bean loader, and a user-agent string that is built on
 * first use and then kept.
 */
package com.bellefen.mecool;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.billy.android.swipe.SmartSwipeBack;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.android.gms.ads.AdActivity;
import com.velvitix.base.util.MeCoolToast;
import com.velvitix.base.util.TypefaceUtil;
import com.bellefen.mecool.base.Profile;
import com.bellefen.mecool.base.netbeanloader.BeanLoaderImpl;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.ui.activity.GuideActivity;
import com.bellefen.mecool.ui.activity.LinkActivity;
import com.bellefen.mecool.ui.activity.MusicActivity;
import com.bellefen.mecool.ui.activity.NewSplashActivity;
import com.bellefen.mecool.ui.activity.OneActivity;
import com.bellefen.mecool.ui.activity.PlayGameActivity;
import com.bellefen.mecool.ui.activity.VideoEditActivity;
import com.bellefen.mecool.utils.AsyncThreadManager;
import com.bellefen.mecool.utils.ImagePipelineConfigUtil;
import com.bellefen.mecool.utils.UserDataCache;
import com.tencent.bugly.crashreport.CrashReport;
import com.yalantis.ucrop.UCropActivity;
import com.yanzhenjie.andserver.Server;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class BellefenApplication extends Application {
    /**
     * Null until onCreate runs; getInstance, getCachePath, initSlidingBack and getBeanLoader all
     * read it.
     */
    private static BellefenApplication mContext;
    /**
     * Set only through setActivity and returned by getMainActivity, so it stays null until some
     * code registers an activity.
     */
    private static OneActivity mActivity;
    private File mRootDir;
    /**
     * Filled in on the first getUserAgent call and reused on every later call.
     */
    private static String userAgent;

    /**
     * One instance, created when the class loads; cache() always returns this same object.
     */
    private final static UserDataCache userDataCache = new UserDataCache();
    public static boolean GAME_MUTE;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(Profile.TAG, "app init");
        // Must come before the init helpers, because getCachePath and initSlidingBack read the
        // static mContext rather than this.
        mContext = this;
        // Runs before initSlidingBack and getUserAgent, which use the blankj ConvertUtils and
        // DeviceUtils helpers.
        Utils.init(this);

        // 腾讯bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //facebook sdk
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        // activateApp needs the initialised SDK.
        AppEventsLogger.activateApp(this);

        //facebook ad
        AudienceNetworkAds.initialize(this);

        //视频处理框架
        RxFFmpegInvoke.getInstance().setDebug(false);
        //视频播放基础配置
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(false) //调试模式
                .setPlayerFactory(ExoMediaPlayerFactory.create())
                .setPlayOnMobileNetwork(true) //是否在移动网络播放
                .build());

        // Builds the cache path string from mContext, so it must stay after mContext is assigned.
        initCacheDataPath(); //初始化缓存路径
        initRootPath();
        initFresco();
        initAutoSize();
        initToastStyle();
        initSlidingBack();

        AsyncThreadManager.init();

        TypefaceUtil.replaceSystemDefaultFont(this, "fonts/AlibabaSans-Regular.otf");

        // The listener only logs lifecycle events; onException logs a fixed message and drops the
        // exception's details.
        Server.ServerListener listener = new Server.ServerListener() {
            @Override
            public void onStarted() {
                Log.d("WebServer", "onStarted");
            }

            @Override
            public void onStopped() {
                Log.d("WebServer", "onStopped");
            }

            @Override
            public void onException(Exception e) {
                Log.d("WebServer", "onException");
            }
        };
        // Starts the local web server last, after every other subsystem is set up.
        new WebServer().startServer(this, listener);
    }


    /**
     * 缓存数据需要
     */
    public static String cacheDataPath;

    /**
     * Yields "<app cache dir>/cacheData"; only the path string is set here, and no directory is
     * created.
     */
    private void initCacheDataPath(){
        cacheDataPath = getCachePath()+ File.separator + "cacheData";
    }
    /**
     * @return path of the cache directory
     */
    private static String getCachePath() {
        return mContext.getCacheDir().getPath();
    }


    private void initRootPath() {
        // Android returns null here when external storage is unavailable, and getRootDir then
        // returns null too.
        mRootDir = getExternalFilesDir("games");
    }

    private void initFresco() {
        ImagePipelineConfig config = ImagePipelineConfigUtil.getDefaultImagePipelineConfig(this);
        Fresco.initialize(this, config);
    }

    private void initAutoSize() {
        // Stops AutoSize from applying the system font scale, then starts AutoSize in its
        // multi-process-compatible mode.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        AutoSize.initCompatMultiProcess(this);
    }

    private static void initToastStyle() {
        MeCoolToast.init();
    }

    private static void initSlidingBack() {
        // 10dp converted to pixels; on a screen with density 3.0 this gives 30px.
        int EDGE_SIZE = ConvertUtils.dp2px(10);
        // The filter returns false for each listed activity, which leaves those screens out of
        // swipe-back; every other activity returns true.
        SmartSwipeBack.activitySlidingBack(mContext, activity -> {
            return !(activity instanceof OneActivity) &&
                    !(activity instanceof NewSplashActivity) &&
                    !(activity instanceof GuideActivity) &&
                    !(activity instanceof PlayGameActivity) &&
                    !(activity instanceof UCropActivity) &&
                    !(activity instanceof VideoEditActivity) &&
                    !(activity instanceof AdActivity) &&
                    !(activity instanceof MusicActivity) &&
                    !(activity instanceof LinkActivity);
        }, 0, 0, Integer.MIN_VALUE, EDGE_SIZE, 0.5f, 1);
    }

    /**
     * Returns null if called before onCreate.
     */
    public static BellefenApplication getInstance() {
        return mContext;
    }

    public static void setActivity(OneActivity activity){
        BellefenApplication.getInstance();
        mActivity = activity;
    }

    public static OneActivity getMainActivity(){
        BellefenApplication.getInstance();
        return mActivity;
    }

    public static IBeanLoader getBeanLoader() {
        // Hands the application instance to BeanLoaderImpl, which supplies the loader.
        return BeanLoaderImpl.getBeanLoader(mContext);
    }

    public File getRootDir() {
        return mRootDir;
    }

    public static UserDataCache cache() {
        return userDataCache;
    }

    public static void exitApp() {
        MeCoolToast.cancel();
        ActivityUtils.finishAllActivities();
    }

    public static String getUserAgent() {
        // The string is built lazily from version, OS release, Android ID, model, MAC, channel and
        // version code, joined as "Key:value;" pairs.
        if (userAgent == null) {
            userAgent = "BELLEFEN:" + Profile.getVersionName() +
                    ";Android:" + android.os.Build.VERSION.RELEASE +
                    ";DeviceId:" + DeviceUtils.getAndroidID() +
                    ";Device:" + android.os.Build.MODEL +
                    ";MAC:" + DeviceUtils.getMacAddress() +
                    ";Channel:" + Profile.getChannel() +
                    ";VersionCode:" + Profile.getVersionCode();
            Log.d(Profile.TAG, "userAgent=[" + userAgent + "]");
        }
        return userAgent;
    }

    public static String getSignature() {
        // Rebuilt on every call, from a fixed build type, region and version plus the live device
        // manufacturer, model, release and SDK level.
        return "buildtype=release"+
                "; region=AU"+
                "; version=1.0.19.46"+
                "; manufacturer="+android.os.Build.MANUFACTURER+
                "; model="+android.os.Build.MODEL+
                "; android="+android.os.Build.VERSION.RELEASE+
                "; sdk="+android.os.Build.VERSION.SDK_INT;
    }
}
