/*
 * Screen that lets the user trim a recorded video, pick a playback speed and a music track, mixes
 * them with FFmpeg, previews the result and then hands it to the upload screen. initData reads the
 * path and duration from the intent, and FFmpeg extracts a cover frame and then a strip of
 * thumbnails into a screenshots folder before playback starts. While trimming, a Handler polls
 * every 200 ms and pauses the player at the range end. The Next button fetches and downloads a
 * music track, or the music page returns one, and the merge result plays in a looping preview.
 * Clearing mHandler in initPlay switches click, pause and resume handling to that preview mode.
 */
package com.bellefen.mecool.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.MusicBean;
import com.bellefen.mecool.contract.DefaultMusicContract;
import com.bellefen.mecool.contract.DownloadMusicContract;
import com.bellefen.mecool.presenter.DefaultMusicPresenter;
import com.bellefen.mecool.presenter.DownloadMusicPresenter;
import com.bellefen.mecool.utils.MultimediaUtil;
import com.bellefen.mecool.utils.Utils;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.video.Edit;
import com.bellefen.mecool.video.EditPannel;
import com.bellefen.mecool.widget.CropView;
import com.bellefen.mecool.widget.ProgressDialog;
import com.bellefen.mecool.widget.TikTokController;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Acts as the view for both the default-music and music-download presenters; both are created in
 * initData rather than through getPresenter.
 */
public class VideoEditActivity extends BaseActivity implements View.OnClickListener, DefaultMusicContract.View, DownloadMusicContract.View {
    private static final String TAG = "VideoEditActivity";

    /**
     * loadThumbnail loops i from 0 through this value inclusive, so it checks up to 12 files,
     * tempimage1 to tempimage12, and adds only those that exist.
     */
    private static final int THUMBNAIL_COUNT = 11;

    /**
     * App-specific external "screenshots" folder holding the cover frame and thumbnails; it is
     * emptied in initView.
     */
    private File mCaptureFile;

    private FrameLayout mFlVideoContainer;
    private RelativeLayout mRlProgressBar;
    private TextView mTvCropProgress;
    private EditPannel mEditPannel;
    private CropView mCropView;
    private ImageView mIvBack;
    private TextView mTvNext;
    /**
     * Shows the chosen track's logo; it spins with mRotateAnim only in merged-preview mode.
     */
    @BindView(R.id.iv_sound_track_thumb)
    ImageView mIvSoundTrackThumb;
    @BindView(R.id.ll_sound_track_container)
    LinearLayout mLlSoundTrackContainer;


    private VideoView mVideoView;
    /**
     * Full video duration from the intent, 0 when the extra is missing; it sizes the edit panel,
     * feeds the thumbnail command and is the initial mEndTime.
     */
    private long mEndTotalTime;
    private String mVideoPath;
    private TextView mProgressText;

    private ProgressDialog mProgressDialog;//下载进度弹窗

    private AlertDialog.Builder mNormalBuilderDialog;
    private AlertDialog mNormalDialog;

    private AlertDialog.Builder mQuitBuilderDialog;
    private AlertDialog mQuitDialog;

    /**
     * Selected trim range in player milliseconds, updated on cut key-up; it drives the
     * end-of-range pause, the music page length, the merge command and the merge percentage.
     */
    private long mStartTime = 0, mEndTime = 0;

    /**
     * Speed ids are not ordered by speed (1.5x is 5); getPlaybackSpeed maps them for preview, and
     * the raw id goes into the combine command.
     */
    public static final int SPEED_0_5X = 0;
    public static final int SPEED_0_75X = 1;
    public static final int SPEED_1X = 2;
    public static final int SPEED_2X = 3;
    public static final int SPEED_3X = 4;
    public static final int SPEED_1_5X = 5;

    /**
     * Stays 1x until setSpeedConst changes it.
     */
    private int mSpeedConst = SPEED_1X;
    /**
     * Null until a merge finishes; the Next button passes it to the upload screen.
     */
    private String mMergedVideoPath = null;//合成之后的路径
    /**
     * Created only in initPlay, so it stays null in trim mode and is started only in merged
     * preview.
     */
    private Animation mRotateAnim;//音符图标旋转动画

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_editer;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        mFlVideoContainer = findViewById(R.id.fl_video_container);
        mRlProgressBar = findViewById(R.id.rl_progress_bar);
        mTvCropProgress = findViewById(R.id.tv_crop_progress);
        mEditPannel = findViewById(R.id.edit_pannel);
        mCropView = findViewById(R.id.crop_View);
        mTvNext = findViewById(R.id.tv_next);
        mIvBack = findViewById(R.id.iv_back);
        mProgressText = findViewById(R.id.tv_progress);
        mEditPannel.setActivity(this);
        // The panel stays hidden until the thumbnails are loaded, and the sound-track bar until a
        // merge succeeds.
        mEditPannel.setVisibility(View.INVISIBLE);
        mLlSoundTrackContainer.setVisibility(View.INVISIBLE);
        // Returning true consumes every touch, so controls under the progress overlay cannot be
        // used while it shows.
        mRlProgressBar.setOnTouchListener((v, event) -> true);
        mCaptureFile = BellefenApplication.getInstance().getExternalFilesDir("screenshots");

        // Deleting old images keeps loadThumbnail's existence check from picking up files from an
        // earlier session.
        FileUtils.deleteFilesInDir(mCaptureFile);
        initVideoView();
    }


    @Override
    protected void initListener() {
        //设置视频裁剪进度条
        mEditPannel.setCutChangeListener(new Edit.OnCutChangeListener() {
            @Override
            public void onCutChangeKeyUp(long startTime, long endTime) {
                UtilsLog.debug(TAG, String.format(Locale.ENGLISH, "up: %d -- %d", startTime, endTime));
                mHandler.removeMessages(MESSAGE_PAUSE);
                mStartTime = startTime;
                mEndTime = endTime;
                if (mVideoView.isPlaying()) {
                    mVideoView.seekTo(startTime);
                } else {
                    // When stopped, the player is restarted from the new start position, and the
                    // status icon is shown so the user can tap to play.
                    mVideoView.skipPositionWhenPlay((int) startTime);
                    mVideoView.replay(false);
                    mCropView.mIvVideoStatus.setVisibility(View.VISIBLE);
                }
                mHandler.sendEmptyMessageDelayed(MESSAGE_PAUSE, 200);
            }

            @Override
            public void onCutChangeKeyDown() {
            }
        });

        // Play/pause toggle for trim mode; initPlay replaces this listener for merged preview.
        mCropView.setOnClickListener(v -> {
            // 5: 播放完成
            if (5 == mVideoView.getCurrentPlayState()) {
                mVideoView.skipPositionWhenPlay((int) mStartTime);
                mVideoView.replay(false);
            } else {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    // Playback that ended at the range end is restarted from mStartTime; the
                    // RESUME message 200 ms later resumes it and restarts the end poll.
                    if (mVideoView.getCurrentPosition() >= mEndTime) {
                        mVideoView.skipPositionWhenPlay((int) mStartTime);
                        mVideoView.replay(false);
                        mHandler.sendEmptyMessageDelayed(MESSAGE_RESUME, 200);
                    } else {
                        // A mid-range pause simply resumes, and polling starts again because the
                        // user's earlier pause removed nothing but playback.
                        mVideoView.resume();
                        mHandler.sendEmptyMessageDelayed(MESSAGE_PAUSE, 200);
                    }
                }
            }
        });

        mTvNext.setOnClickListener(v -> {
            // With no music merged yet, Next picks a track automatically; after a merge sets
            // mMusicBean, Next opens the upload screen.
            if (mMusicBean == null) {
                soundTrack();
            } else {
                startNextActivity(mMergedVideoPath);
            }
        });
        mIvBack.setOnClickListener(v -> showQuit());
    }

    /**
     * A non-null mHandler marks trim mode; initPlay and onDestroy set it to null, and onPause and
     * onResume branch on that.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mVideoView != null) {
                if (msg.what == MESSAGE_PAUSE) {
                    // PAUSE re-posts itself every 200 ms until the position reaches mEndTime. For
                    // example, with mEndTime 8000 and position 7950 it polls again, and at 8010 it
                    // pauses and stops.
                    if (mVideoView.getCurrentPosition() >= mEndTime) {
                        UtilsLog.verbose(TAG, "handleMessage   MESSAGE_PAUSE >= mEndTime");
                        mVideoView.pause();
                        mHandler.removeMessages(MESSAGE_PAUSE);
                    } else {
                        UtilsLog.verbose(TAG, "handleMessage   MESSAGE_PAUSE ");
                        mHandler.sendEmptyMessageDelayed(MESSAGE_PAUSE, 200);
                    }

                } else if (msg.what == MESSAGE_RESUME) {
                    UtilsLog.verbose(TAG, "handleMessage   MESSAGE_RESUME ");
                    // RESUME resumes the player and hands over to the PAUSE poll.
                    mHandler.removeMessages(MESSAGE_RESUME);
                    mVideoView.resume();
                    mHandler.sendEmptyMessageDelayed(MESSAGE_PAUSE, 200);
                }
            }
            super.handleMessage(msg);
        }
    };

    private static final int MESSAGE_PAUSE = 10;
    private static final int MESSAGE_RESUME = 9;
    /**
     * Request code for the upload screen; a result of MESSAGE_UPLOAD_SUCCESS makes this screen
     * finish.
     */
    private static final int MESSAGE_UPLOAD = 11;
    public static final int MESSAGE_UPLOAD_SUCCESS = 12;

    @OnClick({R.id.fl_go_sound_track, R.id.tv_click_change_music})
    public void goSoundTrackPage() {
        MusicActivity.start(this, mMusicBean, mEndTime - mStartTime);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // In trim mode, only a playing video is paused and marked, and pending polls are cancelled
        // so they cannot resume playback in the background.
        if (mHandler != null) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.pause();
                mPausedOnLeave = true;
                mHandler.removeMessages(MESSAGE_PAUSE);
                mHandler.removeMessages(MESSAGE_RESUME);
            }
        } else {
            // In merged-preview mode, pausing also stops the logo rotation.
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            mIvSoundTrackThumb.clearAnimation();
        }
    }

    /**
     * True while FFmpeg mixes; it keeps onResume from restarting a player that mergeVideoAndAudio
     * paused.
     */
    private boolean isMerging = false;
    /**
     * Set only by onPause in trim mode and cleared by onResume, so playback the user paused is not
     * resumed.
     */
    private boolean mPausedOnLeave = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isMerging) {
            return;
        }
        // 4: 暂停状态
        if (mHandler != null) {
            // Only resume a player that onPause paused, and poll for the range end again; one the
            // user paused stays paused. Merged-preview mode also restarts the icon rotation.
            if (mVideoView != null && mPausedOnLeave && mVideoView.getCurrentPlayState() == VideoView.STATE_PAUSED) {
                mPausedOnLeave = false;
                mVideoView.resume();
                mHandler.sendEmptyMessageDelayed(MESSAGE_PAUSE, 200);
            }
        } else {
            // In merged preview, any paused player is resumed, including one the user paused.
            if (mVideoView.getCurrentPlayState() == VideoView.STATE_PAUSED) {
                mVideoView.resume();
            }
            mIvSoundTrackThumb.clearAnimation();
            mIvSoundTrackThumb.startAnimation(mRotateAnim);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler before releasing the player means queued messages that still arrive
        // find mVideoView null and do nothing.
        mHandler = null;
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }

        if (mNormalDialog != null) {
            if (mNormalDialog.isShowing()) {
                mNormalDialog.dismiss();
            }
            mNormalDialog = null;
        }
        if (mQuitDialog != null) {
            if (mQuitDialog.isShowing()) {
                mQuitDialog.dismiss();
            }
            mQuitDialog = null;
        }
        //退出RxFFMPEG
        RxFFmpegInvoke.getInstance().exit();

        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Both extras are required for useful work: the path feeds FFmpeg and playback, and the
        // duration sets the range.
        mVideoPath = getIntent().getStringExtra("mPath");
        mEndTotalTime = getIntent().getLongExtra("mEndTotalTime", 0);
        UtilsLog.debug(TAG, "mVideoPath = " + mVideoPath + "; mEndTotalTime = " + mEndTotalTime);
        mEditPannel.setMediaFileInfo(mEndTotalTime);
        mEndTime = mEndTotalTime;
        mDefaultMusicPresenter = new DefaultMusicPresenter(this);
        mDownloadMusicPresenter = new DownloadMusicPresenter(this);
        // Starts the FFmpeg chain: cover frame, then thumbnails, then playback.
        initThumbnail();
    }

    @Override
    public void onBackPressed() {
        showQuit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload screen reports success with MESSAGE_UPLOAD_SUCCESS, and this screen then
        // closes.
        if (requestCode == MESSAGE_UPLOAD && resultCode == MESSAGE_UPLOAD_SUCCESS) {
            //上传完成，退出当前页面
            this.finish();
        } else if (requestCode == Constant.REQ_SOUND_TRACK && resultCode == RESULT_OK) {
            // The music page returns the audio path and its MusicBean, and these are merged with
            // the current trim range and speed.
            if (data != null && null != data.getExtras()) {
                mergeVideoAndAudio(mVideoPath,
                        data.getStringExtra("soundTrackPath"),
                        data.getParcelableExtra("musicBean"));
            }
        }
    }

    /**
     * Stores the speed id for the later merge and applies the matching rate to the preview at
     * once.
     */
    public void setSpeedConst(final int speedConst) {
        UtilsLog.debug(TAG, "speedConst  = " + speedConst);
        mSpeedConst = speedConst;
        mVideoView.setSpeed(getPlaybackSpeed(speedConst));
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoView() {
        mVideoView = new VideoView<>(this);
        // Forwards every state change to the crop view so its play/status icon follows the player.
        mVideoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                mCropView.onPlayStateChanged(playState);
            }
        });
        // Trim mode plays once so the end-of-range logic can see completion; initPlay turns
        // looping on for the preview.
        mVideoView.setLooping(false);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        TikTokController controller = new TikTokController(this);
        controller.addControlComponent(mCropView, true);
        mVideoView.setVideoController(controller);
    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    private void initThumbnail() {
        // Index 0 is reserved for the cover frame, and thumbnails use indices from 1 in
        // loadThumbnail.
        String onePrefix = mCaptureFile.getPath() + "/tempimage0" + ".jpg";
        String[] strings = MultimediaUtil.getFirstFrameCommand(mVideoPath, onePrefix);
        UtilsLog.debug(TAG, Arrays.toString(strings));
        mProgressText.setText(R.string.processing_video);
        mTvCropProgress.setText(R.string.percentage_0);
        mRlProgressBar.setVisibility(View.VISIBLE);
        RxFFmpegInvoke.getInstance().runCommandRxJava(strings).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                //加载第一张图片作为封面
                Bitmap bitmap = ImageUtils.getBitmap(onePrefix);
                mCropView.thumb.setImageBitmap(bitmap);
                //开始加载缩略图
                loadThumbnail();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
            }

            @Override
            public void onError(String message) {
                mRlProgressBar.setVisibility(View.INVISIBLE);
                showNomal();
            }
        });

    }

    private void loadThumbnail() {
        String outputPrefix = mCaptureFile.getPath() + "/tempimage";
        String[] strings = MultimediaUtil.getThumbnailCommand(mVideoPath, outputPrefix, 10, mEndTotalTime);
        UtilsLog.debug(TAG, Arrays.toString(strings));
        RxFFmpegInvoke.getInstance().runCommandRxJava(strings).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                mRlProgressBar.setVisibility(View.INVISIBLE);
                // File tempimage(i+1) goes to panel slot i, so slot 0 gets tempimage1 and missing
                // files leave their slot empty.
                for (int i = 0; i <= THUMBNAIL_COUNT; i++) {
                    String cmd = outputPrefix + (i + 1) + ".jpg";
                    if (new File(cmd).exists()) {
                        mEditPannel.addBitmap(i, ImageUtils.getBitmap(cmd));
                    }
                }
                mEditPannel.setVisibility(View.VISIBLE);
                // Playback starts only once the thumbnails are done, so the panel and player
                // appear together.
                startPlay(mVideoPath);
            }

            @Override
            public void onProgress(int persent, long progressTime) {
                // FFmpeg can report more than 100, so the label is capped at 100%.
                persent = Math.min(100, persent);
                mTvCropProgress.setText(String.format(Locale.ENGLISH, "%d%%", persent));
            }

            @Override
            public void onError(String message) {
                mRlProgressBar.setVisibility(View.INVISIBLE);
                showNomal();
            }
        });
    }

    private void startPlay(String videoPath) {
        // A missing file shows the error dialog rather than starting the player.
        if (!(new File(videoPath).exists())) {
            showNomal();
            return;
        }
        // Releasing and re-parenting lets the same VideoView play the original and later the
        // merged file; index 0 keeps it behind the other children of the container.
        mVideoView.release();
        Utils.removeViewFormParent(mVideoView);
        mFlVideoContainer.addView(mVideoView, 0);
        mVideoView.setUrl("file://" + videoPath);
        mVideoView.start();
    }

    private void showNomal() {
        // The builder is made once, and each call shows a new dialog from it; the retry-labelled
        // button dismisses and closes the screen.
        if (mNormalBuilderDialog == null) {
            mNormalBuilderDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getText(R.string.wrong))
                    .setPositiveButton(getResources().getText(R.string.retry), (dialog, which) -> {
                        mNormalDialog.dismiss();
                        finish();
                    });
            // Returning false leaves key events, including Back, to default handling.
            mNormalBuilderDialog.setOnKeyListener((dialog, keyCode, event) -> false);
            mNormalBuilderDialog.create().setCanceledOnTouchOutside(false);
            mNormalBuilderDialog.setCancelable(false);
        }
        mNormalDialog = mNormalBuilderDialog.show();
    }

    private void showQuit() {
        // On the first call the dialog is created and shown; later calls show the stored dialog
        // again. Keep editing only dismisses it, and discard also finishes.
        if (mQuitBuilderDialog == null) {
            mQuitBuilderDialog = new AlertDialog.Builder(this)
                    .setMessage(getResources().getText(R.string.want_to_exit))
                    .setPositiveButton(getResources().getText(R.string.keep_editing), (dialog, which) -> mQuitDialog.dismiss())
                    .setNegativeButton(getResources().getText(R.string.discard), (dialog, which) -> {
                        mQuitDialog.dismiss();
                        finish();
                    });
            mQuitBuilderDialog.setOnKeyListener((dialog, keyCode, event) -> false);
            mQuitBuilderDialog.create().setCanceledOnTouchOutside(false);
            mQuitBuilderDialog.setCancelable(false);
            mQuitDialog = mQuitBuilderDialog.show();
        }
        mQuitDialog.show();
    }

    private DefaultMusicPresenter mDefaultMusicPresenter = null;
    private DownloadMusicPresenter mDownloadMusicPresenter = null;
    private MusicBean mMusicBean;

    /**
     * 配乐
     */
    private void soundTrack() {
        // Reuses the progress overlay while the presenter picks any track; getAnyMusicSuccess then
        // starts the download.
        mProgressText.setText(R.string.progress_downloading_music);
        mTvCropProgress.setText(R.string.percentage_0);
        mRlProgressBar.setVisibility(View.VISIBLE);
        mDefaultMusicPresenter.getAnyMusic();
    }

    /**
     * 合并视频与音频
     */
    private void mergeVideoAndAudio(String videoPath, String musicPath, final MusicBean musicBean) {
        UtilsLog.debug(TAG, "call mergeVideoAndAudio()");
        // Set before the player is paused, so an onResume during the mix does not restart
        // playback.
        this.isMerging = true;
        // The output goes next to the source video as merged.mp4, and every merge uses that same
        // name.
        final String outputFile = new File(videoPath).getParent() + "/merged.mp4";
        String[] commands = MultimediaUtil.getCombineCommand(videoPath, musicPath, outputFile, mStartTime, mEndTime, mSpeedConst, dp2pxAbout960());
        UtilsLog.debug(TAG, "ffmpeg: " + Arrays.toString(commands));

        // The mix shows the full-screen overlay, so the sound-track bar is hidden and its logo
        // stops spinning until the mix ends.
        mVideoView.pause();
        mProgressText.setText(R.string.mixing_video);
        mTvCropProgress.setText(R.string.percentage_0);
        mIvSoundTrackThumb.clearAnimation();
        mRlProgressBar.setVisibility(View.VISIBLE);
        mLlSoundTrackContainer.setVisibility(View.INVISIBLE);
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                isMerging = false;
                // The path and track are stored only on success, so a failed mix leaves the Next
                // button on the auto-pick path.
                mMergedVideoPath = outputFile;
                mMusicBean = musicBean;
                mRlProgressBar.setVisibility(View.INVISIBLE);
                mLlSoundTrackContainer.setVisibility(View.VISIBLE);
                playMergedVideo();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                // Percent is progressTime/1000 over the range length times 100. For example, a
                // 10000 ms range with progressTime 5,000,000 gives 5000*100/10000 = 50. A zero
                // range divides in floating point, giving Infinity (100 after the cap) or NaN (0).
                int percent = (int) (progressTime / 1000.0 * 100 / (mEndTime - mStartTime));
                mTvCropProgress.setText(String.format(Locale.ENGLISH, "%d%%", Math.min(100, percent)));
            }

            @Override
            public void onCancel() {
                isMerging = false;
            }

            @Override
            public void onError(String message) {
                isMerging = false;
                mRlProgressBar.setVisibility(View.INVISIBLE);
                mLlSoundTrackContainer.setVisibility(View.VISIBLE);
                showNomal();
            }
        });
    }

    /**
     * 进入下一个界面
     */
    private void startNextActivity(String outputFile) {
        // Carries the merged file, the game id forwarded from this screen's intent (0 if absent)
        // and the music id; mMusicBean is non-null here because only the Next button calls this,
        // after a merge.
        Intent intent = new Intent();
        intent.setClass(this, VideoUploadActivity.class);
        intent.putExtra("mPath", outputFile);
        intent.putExtra("mGameId", getIntent().getIntExtra("mGameId", 0));
        intent.putExtra("mMusicId", mMusicBean.getMusicid());
        startActivityForResult(intent, MESSAGE_UPLOAD);
    }

    /**
     * 将 40dp 按屏幕高度换算到 960 像素高的画面
     */
    private int dp2pxAbout960() {
        // The 40 dp value is turned into whole pixels, then scaled by 960 over the screen height.
        // For example, at density 3.0 it is 120 px, and on a 2400 px screen 120/2400*960 = 48.
        return (int) ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())
                * 1.0f / getScreenHeight() * 960);
    }

    @Override
    public void getAnyMusicSuccess(MusicBean downloadMusic) {
        // Hides the overlay and starts the download, whose progress goes to the separate
        // ProgressDialog.
        mRlProgressBar.setVisibility(View.INVISIBLE);
        UtilsLog.debug(TAG, "call getAnyMusicSuccess() downloadMusic = " + downloadMusic.getUrl());
        mDownloadMusicPresenter.downloadMusic(downloadMusic);
    }

    @Override
    public void getAnyMusicFail(String msg) {
        mRlProgressBar.setVisibility(View.INVISIBLE);
        MeCoolToast.showShort(msg);
    }

    @Override
    public void showDownloadProgress() {
        // One ProgressDialog is reused across downloads and shown only if hidden.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        mProgressDialog.setTip(StringUtils.getString(R.string.progress_downloading_music));
    }

    /**
     * 取消下载进度弹窗
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void downloadProgress(int progress) {
        // Relies on showDownloadProgress having created mProgressDialog before progress is
        // reported.
        mProgressDialog.setProgress(progress);
    }

    @Override
    public void downloadSuccess(File musicFile, MusicBean musicBean) {
        UtilsLog.debug(TAG, "call downloadSuccess()");
        dismissProgressDialog();
        // Hides the trim panel before mixing, since the merged preview has no trimming.
        mEditPannel.setVisibility(View.INVISIBLE);
        mergeVideoAndAudio(mVideoPath, musicFile.getAbsolutePath(), musicBean);
    }

    @Override
    public void downloadFail(String msg) {
        dismissProgressDialog();
        // Clears any base-class loading indicator as well as the download dialog.
        hideLoading();
        MeCoolToast.showShort(msg);
    }

    private void initPlay() {
        // The null check makes the switch run once; a later merge reuses the preview setup and
        // only restarts playback.
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(MESSAGE_PAUSE);
        mHandler.removeMessages(MESSAGE_RESUME);
        // Nulling the handler after removing its messages ends the end-of-range polling and puts
        // onPause and onResume into preview mode.
        mHandler = null;

        // In the preview, a tap toggles the whole merged file and the spinning logo, with no trim
        // range.
        mCropView.setOnClickListener(v -> {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mIvSoundTrackThumb.clearAnimation();
            } else {
                mVideoView.start();
                mIvSoundTrackThumb.clearAnimation();
                mIvSoundTrackThumb.startAnimation(mRotateAnim);
            }
        });

        mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.music_logo_ratate_anim);
        LinearInterpolator interpolatorr = new LinearInterpolator();
        mRotateAnim.setInterpolator(interpolatorr);
        // One turn takes 5 s with linear timing, and a repeat count of -1 repeats it forever,
        // restarting each cycle.
        mRotateAnim.setDuration(5000);
        mRotateAnim.setRepeatCount(-1);
        mRotateAnim.setRepeatMode(Animation.RESTART);
        mVideoView.setLooping(true);
    }

    private void playMergedVideo() {
        initPlay();
        UtilsLog.debug(TAG, "call playMergedVideo() mStartTime = " + mStartTime);
        UtilsLog.debug(TAG, "call playMergedVideo() mEndTime = " + mEndTime);
        // A new controller is attached so the crop view is again a control component for the
        // replaced source.
        TikTokController controller = new TikTokController(this);
        controller.addControlComponent(mCropView, true);
        mVideoView.setVideoController(controller);
        startPlay(mMergedVideoPath);
        mTvTrackNameAndArtist.setText(String.format(Locale.ENGLISH, "%s   |   %s", mMusicBean.getTrackname(), mMusicBean.getArtist()));
        // A TextView's marquee scrolls only while selected, so long track and artist names keep
        // moving.
        mTvTrackNameAndArtist.setSelected(true);
        ImageLoaderHelper.loadImageNoAnim(this, mMusicBean.getLogourl(), mIvSoundTrackThumb);
        mIvSoundTrackThumb.clearAnimation();
        mIvSoundTrackThumb.startAnimation(mRotateAnim);
    }

    @BindView(R.id.tv_trackname_and_artist)
    TextView mTvTrackNameAndArtist;

    /**
     * Maps a speed id to its rate; any unknown id, as well as SPEED_1X, gives 1.0.
     */
    private static float getPlaybackSpeed(int speedConst) {
        switch (speedConst) {
            case SPEED_0_5X:
                return 0.5f;
            case SPEED_0_75X:
                return 0.75f;
            case SPEED_2X:
                return 2.0f;
            case SPEED_3X:
                return 3.0f;
            case SPEED_1_5X:
                return 1.5f;
            default:
                return 1.0f;
        }
    }
}
