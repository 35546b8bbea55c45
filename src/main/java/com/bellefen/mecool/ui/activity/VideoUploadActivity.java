/*
 * Lets the user title a recorded video and upload it with a cover frame. On start it reads the
 * video path and ids from the intent and runs an ffmpeg capture that writes a JPEG into the app's
 * screenshots folder and shows it as the cover. Tapping upload checks the network and the title,
 * then starts the upload through UploadManager on a worker thread while a main-thread task polls
 * its percent every 100 ms. Success stops polling, sets result 12 and closes the screen after 800
 * ms through mHandler; failure shows a retry dialog. Back and the top-bar arrow first hide the
 * keyboard, then ask before discarding.
 */
package com.bellefen.mecool.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.listener.UploadVideoListener;
import com.bellefen.mecool.manager.UploadManager;
import com.bellefen.mecool.utils.UtilsLog;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

public class VideoUploadActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = VideoUploadActivity.class.getSimpleName();
    /**
     * Message code for the delayed close posted after a successful upload.
     */
    private final int MESSAGE_VIDEO = 10;

    public ImageView mVideoCover;
    private EditText mVideoTitle;
    public TextView mVideoUpload;
    private ImageView mIvTopBarBack;
    private TextView mTvCropProgress;
    private RelativeLayout mRlProgressBar;

    private LinearLayout mLlBackground;

    private String mVideoPath;

    /**
     * Set only when the cover capture finishes, so it stays null until then.
     */
    public File mPictureFile;
    public File mVideoFile;

    private AlertDialog.Builder mQuitBuilderDialog;
    private AlertDialog.Builder mNormalBuilderDialog;
    private AlertDialog mQuitDialog;
    private AlertDialog mNormalDialog;
    private UploadVideoListener mUploadVideoListener;

    /**
     * Both default to 0 when the intent lacks them and are passed unchanged to the upload.
     */
    private int mGameId;
    private int mMusicId;

    /**
     * Main-thread handler whose only job is the delayed close; onDestroy clears its pending
     * messages and sets it to null.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Cancels the toast shown on success, then closes the screen.
            if (msg.what == MESSAGE_VIDEO) {
                MeCoolToast.cancel();
                finish();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_upload;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        mVideoCover = findViewById(R.id.iv_video_cover);
        mVideoTitle = findViewById(R.id.et_upload_title);
        mLlBackground = findViewById(R.id.ll_background);
        mVideoUpload = findViewById(R.id.tv_video_upload);
        mIvTopBarBack = findViewById(R.id.iv_top_bar_back);
        mRlProgressBar = findViewById(R.id.rl_progress_bar);
        mTvCropProgress = findViewById(R.id.tv_crop_progress);

        mIvTopBarBack.setOnClickListener(this);
        mVideoUpload.setOnClickListener(this);
        mVideoCover.setOnClickListener(this);
        mLlBackground.setOnClickListener(this);
        mRlProgressBar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // new File throws NullPointerException if the "mPath" extra is absent.
        mVideoPath = getIntent().getStringExtra("mPath");
        UtilsLog.info(TAG, mVideoPath);
        mVideoFile = new File(mVideoPath);
        mGameId = getIntent().getIntExtra("mGameId", 0);
        mMusicId = getIntent().getIntExtra("mMusicId", 0);

        // 处理视频得到封面图
        startProcessVideo();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_back:
                // While the keyboard is up, the first tap only closes it; the discard prompt needs
                // a second tap.
                if (KeyboardUtils.isSoftInputVisible(this))
                    KeyboardUtils.hideSoftInput(this);
                else
                    showQuit();
                break;
            case R.id.iv_video_cover:
            case R.id.ll_background:
                if (KeyboardUtils.isSoftInputVisible(this))
                    KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.tv_video_upload:

                if (KeyboardUtils.isSoftInputVisible(this))
                    KeyboardUtils.hideSoftInput(this);

                // Checks run in order: connection, a non-empty trimmed title, then at most 1000
                // characters after trimming; each failure shows a toast and starts nothing.
                if (!NetworkUtils.isConnected()) {
                    MeCoolToast.showLong(R.string.login_network_error);
                    return;
                }
                if (mVideoTitle.getText().toString().trim().isEmpty()) {
                    MeCoolToast.showShort(R.string.must_have_least);
                    return;
                }
                if (mVideoTitle.getText().toString().trim().length() > 1000) {
                    MeCoolToast.showShort(R.string.maximum);
                    return;
                }

                // Created on an upload tap and cleared when the upload fails, so a tap while an
                // upload runs starts no second one. Both outcomes stop the progress polling and
                // hide the bar.
                if (mUploadVideoListener != null) return;
                // Success keeps the listener set, so a tap during the 800 ms before closing also
                // starts nothing.
                mUploadVideoListener = new UploadVideoListener() {
                    @Override
                    public void onSuccess() {
                        mRlProgressBar.setVisibility(View.INVISIBLE);
                        mVideoUpload.removeCallbacks(mUpdateUploadPercentTask);
                        // Result code 12 is also set when the user discards, so the caller gets
                        // the same code either way.
                        setResult(12);
                        MeCoolToast.showShort(R.string.upload_successful);
                        // mHandler is null once the screen is destroyed; nothing is left to close.
                        if (mHandler != null) mHandler.sendEmptyMessageDelayed(MESSAGE_VIDEO, 800);
                    }

                    @Override
                    public void onFailure() {
                        mUploadVideoListener = null;
                        mRlProgressBar.setVisibility(View.INVISIBLE);
                        mVideoUpload.removeCallbacks(mUpdateUploadPercentTask);
                        showNomal(false);
                    }
                };

                // A new thread keeps initOss and the start of the upload off the main thread; the
                // title text is read again here, untrimmed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UploadManager.getInstance().initOss();
                        // 上传进度刷新任务交给主线程执行
                        mVideoUpload.post(mUpdateUploadPercentTask);

                        // Posting the poll before the upload begins lets its first run show the
                        // bar and reset the shared percent to 0.
                        UploadManager.getInstance().asyncMultipartUploadPicture(mPictureFile, mVideoFile,
                                mVideoTitle.getText().toString(), mGameId, mMusicId, mUploadVideoListener);

                    }
                }).start();

                break;
        }
    }

    /**
     * The builder is made once and reused; each call shows a new dialog from it and stores it in
     * mQuitDialog, which the button handlers dismiss.
     */
    private void showQuit() {
        if (mQuitBuilderDialog == null) {
            mQuitBuilderDialog = new AlertDialog.Builder(this)
                    .setMessage(getResources().getText(R.string.want_to_discard))
                    .setPositiveButton(getResources().getText(R.string.keep_editing), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mQuitDialog.dismiss();
                        }
                    })
                    .setNegativeButton(getResources().getText(R.string.discard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Discard closes the screen with result 12 without uploading.
                            setResult(12);
                            mQuitDialog.dismiss();
                            finish();
                        }
                    });
            mQuitBuilderDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning false leaves key events unhandled here; with setCancelable(false)
                    // the back key cannot dismiss the dialog.
                    return false;
                }
            });
            mQuitBuilderDialog.create().setCanceledOnTouchOutside(false);
            mQuitBuilderDialog.setCancelable(false);
        }
        mQuitDialog = mQuitBuilderDialog.show();
    }

    /**
     * The dialog and its button listener are built on the first call only, so the isExit captured
     * then decides every later retry tap: true, from a failed capture, closes the screen, while
     * false, from a failed upload, just dismisses.
     */
    private void showNomal(final boolean isExit) {
        if (mNormalBuilderDialog == null) {
            mNormalBuilderDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getText(R.string.wrong))
                    .setPositiveButton(getResources().getText(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNormalDialog.dismiss();
                            if (isExit) {
                                finish();
                            }
                        }
                    });

            mNormalBuilderDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            mNormalBuilderDialog.create().setCanceledOnTouchOutside(false);
            mNormalBuilderDialog.setCancelable(false);
            mNormalDialog = mNormalBuilderDialog.show();
        }
        mNormalDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending close message and nulling the handler makes a late upload success
        // skip the delayed finish.
        mHandler.removeMessages(MESSAGE_VIDEO);
        mHandler = null;
        // Stops the progress poll before its runnable reference is cleared.
        mVideoUpload.removeCallbacks(mUpdateUploadPercentTask);
        mUpdateUploadPercentTask = null;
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

        // Stops any ffmpeg command still running, such as an unfinished cover capture.
        RxFFmpegInvoke.getInstance().exit();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (KeyboardUtils.isSoftInputVisible(this))
            KeyboardUtils.hideSoftInput(this);
        else
            showQuit();
    }

    /**
     * Polls every 100 ms on the main thread. The first run, with the bar hidden, shows it and
     * resets the shared percent to 0; later runs print the percent, e.g. "37%", until it passes
     * 100. Upload success or failure hides the bar and removes pending runs, which ends the loop.
     */
    private Runnable mUpdateUploadPercentTask = new Runnable() {
        @Override
        public void run() {
            if (mRlProgressBar.getVisibility() != View.VISIBLE) {
                mRlProgressBar.setVisibility(View.VISIBLE);
                int percent = 0;
                UploadManager.getInstance().getmVideoBean().percent = percent;
                mVideoUpload.postDelayed(this, 100);
            } else if (mRlProgressBar.getVisibility() == View.VISIBLE && UploadManager.getInstance().getmVideoBean().percent <= 100) {
                mTvCropProgress.setText(UploadManager.getInstance().getmVideoBean().percent + "%");
                mVideoUpload.postDelayed(this, 100);
            }
        }
    };

    /**
     * 处理视频文件，截取0.1秒处的一帧作为封面图片
     */

    private void startProcessVideo() {
        // A timestamp in the name gives each capture its own file under the app's external
        // "screenshots" folder.
        String path = new File(BellefenApplication.getInstance().getExternalFilesDir("screenshots").getPath()) + "/temp" + System.currentTimeMillis() + ".jpg";

        UtilsLog.info(TAG, "图片地址" + path);

        final String[] cmds = getCaptureCommand(mVideoPath, path, 0.1d);

        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmds).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                // ImageUtils.getBitmap reads the JPEG ffmpeg just wrote; the cover is shown and
                // the file is kept for the upload.
                mPictureFile = new File(path);
                Bitmap bitmap = ImageUtils.getBitmap(path);
                mVideoCover.setImageBitmap(bitmap);
            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                // A failed capture leaves no cover, so the retry dialog closes the screen.
                showNomal(true);
            }
        });
    }

    private static String[] getCaptureCommand(String videoPath, String outPath, double sec) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        // Because -ss comes after -i, ffmpeg seeks by decoding up to the time instead of jumping
        // in the input.
        cmdList.append("-i");
        cmdList.append(videoPath);
        //定位的位置 输入格式为 "小时:分钟:秒"
        cmdList.append("-ss");
        cmdList.append(toTimeString(sec));
        //视频帧数
        cmdList.append("-vframes");
        cmdList.append("1");
        //图片质量
        cmdList.append("-q:v");
        // Lower -q:v values mean higher JPEG quality.
        cmdList.append("2");
        //快速编码
        cmdList.append("-preset");
        cmdList.append("superfast");
        //图片路径
        cmdList.append(outPath);
        return cmdList.build();
    }

    /**
     * Drops the fractional part, then splits the whole seconds: 3725.0 gives ss 5, mm 62 % 60 = 2
     * and hh 1, so "01:02:05"; the 0.1 passed in truncates to 0 and yields "00:00:00".
     */
    private static String toTimeString(double sec) {
        int _sec = (int) sec;
        int ss = _sec % 60;
        int mm = (_sec / 60) % 60;
        int hh = (_sec / 60 / 60);
        return String.format("%02d:%02d:%02d", hh, mm, ss);
    }
}
