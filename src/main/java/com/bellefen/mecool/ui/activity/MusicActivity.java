/*
 * Lets the user pick a track from a paged list, preview a chosen cut range with a timer-driven
 * loop, then download it and run FFmpeg to trim it and repeat it to fit the edited video's length,
 * returning the output path and bean as the activity result. The caller opens it with start();
 * initData reads the extras, builds the loop-back runnable, shows the passed-in track and triggers
 * the first list load. Item clicks and slider releases rewrite the shared mStartTime and mEndTime
 * fields, which the loop timer, the play button and the cut all read. "Done" pauses playback and
 * asks the download presenter for the file; its success callback builds the FFmpeg command and
 * finishes with RESULT_OK. initView must run before initListener, because the listeners are
 * attached to the adapter it creates.
 */
package com.bellefen.mecool.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.velvitix.base.util.MeCoolToast;
import com.velvitix.base.widget.CircleImageView;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.MusicBean;
import com.bellefen.mecool.contract.DownloadMusicContract;
import com.bellefen.mecool.contract.MusicContract;
import com.bellefen.mecool.presenter.DownloadMusicPresenter;
import com.bellefen.mecool.presenter.MusicPresenter;
import com.bellefen.mecool.ui.adapter.MusicAdapter;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.MultimediaUtil;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.widget.MeCoolFooter;
import com.bellefen.mecool.widget.MeCoolRefreshLayout;
import com.bellefen.mecool.widget.ProgressDialog;
import com.bellefen.mecool.widget.RangeSliderCutMusic;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 添加音乐界面
 */
public class MusicActivity extends BaseActivity<MusicContract.View, MusicContract.Presenter>
        implements MusicContract.View, DownloadMusicContract.View {

    private final static String      TAG                      = MusicActivity.class.getSimpleName();
    private final static int         MIN_GAP                  = 5000;

    //---------------------------view---------------------------------
    @BindView(R.id.tv_music_name)          TextView          mTvMusicName;
    @BindView(R.id.tv_music_singer)        TextView          mTvMusicSinger;
    @BindView(R.id.tv_start_time)          TextView          mTvStartTime;
    @BindView(R.id.tv_end_time)            TextView          mTvEndTime;
    @BindView(R.id.rsn_cut_music)          RangeSliderCutMusic mRsnCutMusic;//自定义滚动条
    @BindView(R.id.rv_common)              RecyclerView      mRvMusic;
    @BindView(R.id.smart_refresh)          MeCoolRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.iv_play)                ImageView         mIvPlay;
    /**
     * Not bound by annotation; looked up in initView. Besides showing the cover it is the view
     * every end-of-range timer is posted to and removed from, so all timer calls must use this
     * same view.
     */
    CircleImageView                                          mCivMusicLogo;

    private Animation                                        mMusicLogoRotateAnim;


    private MusicAdapter                                     mMusicAdapter;
    /**
     * Track id and cut range at entry; onBackPressed compares the current selection with it to
     * decide whether to ask before leaving.
     */
    private State                                            beginState;//初始状态
    private MusicBean                                        mOpMusicBean;//当前选中的MusicBean


    /**
     * Built in initView and not placed in the layout by this class; it serves only as the audio
     * player for the preview.
     */
    private VideoView                                        mVideoView;//播放音乐的
    private ProgressDialog                                   mProgressDialog;//等待dialog
    private AlertDialog                                      mCancelConfirmDialog;//取消确认dialog

    /**
     * Stays -1 when the caller passed no "videoDuration" extra, in which case initData shows an
     * error and stops early.
     */
    private long                                             mVideoDuration;//传递进来的 当前编辑的视频的时间

    /**
     * Range bounds are in milliseconds. They are updated only by renderOpView and by slider
     * release, never while the slider is being dragged.
     */
    private int                                              mStartTime;//当前裁剪的开始时间
    private int                                              mEndTime;

    /**
     * Created once in initData; it seeks to mStartTime and reposts itself, so it reads the range
     * fields afresh on each cycle.
     */
    private Runnable                                         mSeekToStartWhenGetToEnd;//播放结束的 再次播放的任务
    private DownloadMusicPresenter                           mDownloadMusicPresenter;//下载Presenter




    /**
     * On success the caller receives "soundTrackPath" and "musicBean" under request code
     * Constant.REQ_SOUND_TRACK.
     */
    public static void start(Activity activity, MusicBean musicBean, long videoDuration) {
        Intent intent = new Intent(activity, MusicActivity.class);
        intent.putExtra("defaultMusicBean", musicBean);
        intent.putExtra("videoDuration",videoDuration);
        activity.startActivityForResult(intent, Constant.REQ_SOUND_TRACK);
    }

    @Override
    protected void startAnim() {
        overridePendingTransition(R.anim.play_open, R.anim.anim_none);
    }

    @Override
    protected void finishAnim() {
        overridePendingTransition(R.anim.anim_none, R.anim.play_end);
    }


    @Override
    protected void initView() {
        titleBar.setLeftImage(R.drawable.close_web);
        titleBar.setLeftImageSize(ConvertUtils.dp2px(16), ConvertUtils.dp2px(16));
        titleBar.setTitle("Music");

        titleBar.setRightText("Done");
        titleBar.setRightTextColor(getResources().getColor(R.color.c_f8455a));
        titleBar.setRightTextSize(17);

        mMusicAdapter = new MusicAdapter();

        mVideoView = new VideoView(this);
        // Looping keeps sound going past the file's end, while the end of the cut range is
        // enforced separately by mSeekToStartWhenGetToEnd.
        mVideoView.setLooping(true);
        mCivMusicLogo = findViewById(R.id.civ_music_logo);

        // The rotation runs while audio plays; pause paths clear it and play paths restart it.
        mMusicLogoRotateAnim = AnimationUtils.loadAnimation(this, R.anim.music_logo_ratate_anim);
        mMusicLogoRotateAnim.setDuration(5000);//5s转一圈
        mMusicLogoRotateAnim.setInterpolator(new LinearInterpolator());//线性
        mMusicLogoRotateAnim.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void initListener() {
        //列表点击事件
        mMusicAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A newly picked track always starts with the full range, e.g. a 180000 ms track gives
            // 0..180000, whatever was chosen for the previous one.
            mOpMusicBean = mMusicAdapter.getItem(position);
            renderOpView(0, mOpMusicBean.getLength());
            mMusicAdapter.setSelect(position);
        });

        //滚动条变化监听
        mRsnCutMusic.setRangeSliderListener(new RangeSliderCutMusic.RangeSliderListener() {
            @Override
            public void onMaxChanged(int time) {
                //修改右侧文本值
                mTvEndTime.setText(CommonUtils.ms2Str(time));


            }

            @Override
            public void onMinChanged(int time) {
                //修改左侧文本值
                mTvStartTime.setText(CommonUtils.ms2Str(time));
            }

            @Override
            public void onActionUp(int min, int max) {//up 再去执行操作  seekTo和 定时器
                UtilsLog.info("MusicActivity", "onActionUp startTime = " + min);
                UtilsLog.info("MusicActivity", "onActionUp endTime= " + max);

                mStartTime = min;
                mEndTime = max;

                mVideoView.seekTo(mStartTime);
                UtilsLog.info("MusicActivity", "mVideoView.seekTo after= " + mVideoView.getCurrentPosition());

                //取消之前的runnable任务 并再次执行任务 保证在播放 结束时机跳回滑动条开始时间的
                mCivMusicLogo.removeCallbacks(mSeekToStartWhenGetToEnd);
                // Playback loops in the player, so the cut end is enforced by a timer. The old
                // timer is removed first, otherwise two timers would each seek back and the loop
                // would shorten. While paused no timer runs; the play button starts it.
                if (mVideoView.isPlaying()) mCivMusicLogo.postDelayed(mSeekToStartWhenGetToEnd, mEndTime - mStartTime);
                UtilsLog.info("MusicActivity", " postDelayed 播放时长 = " + (mEndTime - mStartTime));
            }
        });
    }


    @OnClick({R.id.fl_right_btn, R.id.fl_left_btn,R.id.iv_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_right_btn:
                // Pausing first stops the preview and its loop timer from running while the
                // download and processing dialogs are up.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mCivMusicLogo.clearAnimation();//清除旋转
                    mCivMusicLogo.removeCallbacks(mSeekToStartWhenGetToEnd);
                }
                //下载
                mDownloadMusicPresenter.downloadMusic(mOpMusicBean);
                break;
            case R.id.fl_left_btn:
                onBackPressed();
                break;
            case R.id.iv_play:
                if (mVideoView.isPlaying()) {
                    mIvPlay.setImageResource(R.drawable.music_play);
                    mVideoView.pause();
                    mCivMusicLogo.clearAnimation();//清除旋转
                    mCivMusicLogo.removeCallbacks(mSeekToStartWhenGetToEnd);
                }else { //开始播放
                    mIvPlay.setImageResource(R.drawable.music_playing);
                    mVideoView.start();
                    mCivMusicLogo.startAnimation(mMusicLogoRotateAnim);
                    // The delay is the part of the range still left to play, e.g. end 30000 and
                    // position 12000 give 18000 ms. If the position is already past mEndTime, the
                    // delay is negative and the handler runs the task at once, seeking back to the
                    // start.
                    mCivMusicLogo.postDelayed(mSeekToStartWhenGetToEnd, mEndTime - mVideoView.getCurrentPosition());
                }
                break;
        }
    }


    /*------------------------------------------------------下载音乐回调------------------------------------------------------*/
    /**
     * 显示下载进度对话框
     */
    @Override
    public void showDownloadProgress() {
        // Shares the one dialog that later shows the processing phase as well.
        showProgress();
        mProgressDialog.setTip(StringUtils.getString(R.string.progress_downloading_music));
    }

    /**
     * 进度改变回调
     */
    @Override
    public void downloadProgress(int progress) {
        mProgressDialog.setProgress(progress);
    }

    /**
     * The dialog is created lazily and then reused for both the download and the FFmpeg phases, so
     * each phase only changes its tip and progress.
     */
    public void showProgress(){
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
    /**
     * 下载成功回调  开始处理音频
     *
     * @param localFile  音频本地地址
     * @param musicBean  音乐实体类
     */
    @Override
    public void downloadSuccess(File localFile, MusicBean musicBean) {

        //初始条件
        UtilsLog.info("downloadSuccess", "裁剪开始");
        UtilsLog.info("downloadSuccess", "localFile =" + localFile.getAbsolutePath());

        // Caps the audio at the video length and then counts the extra repeats. For example, video
        // 15000 with cut 10000..40000 gives duration 15000, end 25000 and loopCount 0. Video 60000
        // with cut 0..20000 gives loopCount 60000/20000-1 = 2. Integer division drops the
        // remainder, so video 50000 with cut 20000 gives 1.
        long actualAudioDuration = mEndTime - mStartTime;//当前裁剪的音频的时长
        long actualEndTime = mEndTime;
        if (actualAudioDuration > mVideoDuration){//音频时长大于视频时长 则截取
            actualAudioDuration = mVideoDuration;
            actualEndTime = mStartTime + actualAudioDuration;
        }
        int loopCount = (int) (mVideoDuration / actualAudioDuration) - 1;

        UtilsLog.info("downloadSuccess", "mVideoDuration =" + mVideoDuration);
        UtilsLog.info("downloadSuccess", "mStartTime =" + mStartTime);
        UtilsLog.info("downloadSuccess", "mEndTime =" + mEndTime);
        UtilsLog.info("downloadSuccess", "actualEndTime =" + actualEndTime);

        UtilsLog.info("downloadSuccess", "loopCount =" + loopCount);

        //剪切命令
        final String outputFile = CommonUtils.generateCropAudioOutputPath(mOpMusicBean.getUrl());
        // The command takes the start, the possibly shortened end and the repeat count computed
        // above.
        String[] cmd = MultimediaUtil.getAudioLoopCommand(localFile.getAbsolutePath(), outputFile, mStartTime, actualEndTime, loopCount);

        UtilsLog.debug(TAG, Arrays.toString(cmd));

        //------------------------------------开始cut-------------------------------------
        showProgress();
        mProgressDialog.setTip(StringUtils.getString(R.string.processing_music));

        // A final copy is needed because actualAudioDuration is reassigned above and so cannot be
        // captured by the anonymous subscriber.
        final long audioDuration = actualAudioDuration;
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmd)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        dismissDialog();
                        //回传结果
                        Intent intent = new Intent();
                        intent.putExtra("soundTrackPath", outputFile);
                        // The bean keeps the range the user chose, not the shortened
                        // actualEndTime, so reopening with this bean through initData restores the
                        // same slider positions.
                        musicBean.setStartTime(mStartTime);
                        musicBean.setEndTime(mEndTime);
                        intent.putExtra("musicBean", musicBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        //处理进度
                        double timeProgress = progressTime / 1000.0;

                        int s =
                                (int) ((timeProgress * 100) /
                                        (loopCount == 0 ? audioDuration
                                                : audioDuration + loopCount * audioDuration));

                        mProgressDialog.setProgress(Math.min(100, s));
                    }

                    @Override
                    public void onCancel() {
                        // On cancel or error the activity stays open so the user can try again.
                        dismissDialog();
                    }

                    @Override
                    public void onError(String message) {
                        dismissDialog();
                        MeCoolToast.showShort(message);
                    }

                });

    }


    public void dismissDialog(){
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 下载失败回调
     *
     * @param errorMsg 错误信息
     */
    @Override
    public void downloadFail(String errorMsg) {
        MeCoolToast.showShort(errorMsg);
    }

    /*--------------------------------------------------MusicList MVP-----------------------------------------------------------*/



    @Override
    protected void initData() {
        // This must be created before renderOpView below, which asks it for the playback path.
        mDownloadMusicPresenter = new DownloadMusicPresenter(this);

        mOpMusicBean = getIntent().getParcelableExtra("defaultMusicBean");
        mVideoDuration = getIntent().getLongExtra("videoDuration", -1);
        if (mVideoDuration == -1){
            MeCoolToast.showShortThenKillActivity(R.string.wrong,this);
            return;
        }

        // Each run seeks back to the start and schedules the next run after one range length, so a
        // change from the slider takes effect on the next cycle.
        if (mSeekToStartWhenGetToEnd == null) {
            mSeekToStartWhenGetToEnd = () -> {
                UtilsLog.info("MusicActivity", "播放结束，再次播放");
                mVideoView.seekTo(mStartTime);
                mCivMusicLogo.postDelayed(mSeekToStartWhenGetToEnd, mEndTime - mStartTime);
                UtilsLog.info("MusicActivity", "postDelayed 播放时长 = " + (mEndTime - mStartTime));
            };
        }
        //页面渲染 播放剪切
        int endTime;
        // An end time of 0 means the bean carries no saved range, so the full track length is
        // used.
        if (mOpMusicBean.getEndTime() == 0) {
            endTime = mOpMusicBean.getLength();
        } else {
            endTime = mOpMusicBean.getEndTime();
        }
        renderOpView(mOpMusicBean.getStartTime(),endTime );
        beginState =new State(mOpMusicBean.getMusicid(),mOpMusicBean.getStartTime(),endTime);


        mRvMusic.setLayoutManager(new LinearLayoutManager(this));

        mRvMusic.setAdapter(mMusicAdapter);
        mMusicAdapter.bindToRecyclerView(mRvMusic);

        mSmartRefreshLayout.setReboundDuration(600);

        // A refresh asks for offset 0, and load-more asks for the current item count, so pages are
        // appended in order.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> presenter.getMusicList(0));
        mSmartRefreshLayout.setOnLoadMoreListener(loadMoreLayout ->
                presenter.getMusicList(mMusicAdapter.getData().size()));
        //网络加载数据
        mSmartRefreshLayout.autoRefresh();

    }

    @Override
    public void refreshSuccess(List<MusicBean> list) {
        mMusicAdapter.setNewData(list);
        // Load-more is switched back on here because noneData turns it off when the first load is
        // empty.
        mSmartRefreshLayout.finishRefresh(1000);
        mSmartRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void loadMoreSuccess(List<MusicBean> list) {
        mSmartRefreshLayout.finishLoadMore();
        mMusicAdapter.addData(list);
    }

    @Override
    public void noneData() {
        mSmartRefreshLayout.setEnableLoadMore(false);//刚进入就没数据，则 不让加载更多
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void noneMore() {
        ((MeCoolFooter) mSmartRefreshLayout.getRefreshFooter()).setNoMoreDataFromManual();
        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void fail(String errorMsg) {
        MeCoolToast.showShort(errorMsg);
    }

    /**
     * 渲染视图---------选中一首音乐的时候
     */
    private void renderOpView(int startTime, int endTime) {
        UtilsLog.info("MusicActivity", "startTime = " + startTime + "; endTime = " + endTime);
        //UI逻辑
        mCivMusicLogo.clearAnimation();//清除旋转
        mCivMusicLogo.startAnimation(mMusicLogoRotateAnim);

        //清除定时任务   播放结束定时任务
        mCivMusicLogo.removeCallbacks(mSeekToStartWhenGetToEnd);

        ImageLoaderHelper.loadImageNoAnim(this, mOpMusicBean.getLogourl(), mCivMusicLogo);
        mTvMusicName.setText(mOpMusicBean.getTrackname());
        mTvMusicSinger.setText(mOpMusicBean.getArtist());
        // The slider always spans the whole track, and the start and end from the arguments are
        // placed inside that span.
        mRsnCutMusic.setRange(0, mOpMusicBean.getLength());
        mRsnCutMusic.setMinGap(5000);//滚动条 拖拽 的最小跨度 为5s
        mRsnCutMusic.setStartingMinMax(startTime, endTime);

        mStartTime = startTime;
        mEndTime = endTime;

        //播放相关
        mVideoView.release();
        String playUrl = mDownloadMusicPresenter.getCacheFilePath(mOpMusicBean.getUrl(), mOpMusicBean.getSize());
        UtilsLog.info("MusicActivity", " playUrl =" + playUrl);

        // For a non-zero start, a one-shot listener waits until playback is actually running, then
        // seeks, schedules the end timer and removes itself so later state changes do not seek
        // again.
        if (mStartTime > 0) { // 同时 我们需要监听播放开始 然后 初始化播放起点
            mVideoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
                @Override
                public void onPlayStateChanged(int playState) {
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        mVideoView.seekTo(mStartTime);
                        mCivMusicLogo.removeCallbacks(mSeekToStartWhenGetToEnd);
                        mCivMusicLogo.postDelayed(mSeekToStartWhenGetToEnd, mEndTime - mStartTime);
                        mVideoView.removeOnStateChangeListener(this);
                    }
                }
            });
        }
        mVideoView.setUrl(playUrl);
        mVideoView.start();
        mIvPlay.setImageResource(R.drawable.music_playing);
    }



    @Override
    public void onBackPressed() {
        // A different track or a moved range counts as unsaved, so a confirmation is shown instead
        // of leaving.
        if (!beginState.eq(new State(mOpMusicBean.getMusicid(), mStartTime, mEndTime))) {
            showCancelConfirmDialog();
        } else {
            finish();
        }
    }

    public void showCancelConfirmDialog() {
        // Built once and reused on every back press; "keep editing" only dismisses, "discard"
        // finishes.
        if (mCancelConfirmDialog == null) {
            mCancelConfirmDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.exit)
                    .setMessage(R.string.want_to_exit_edit_user_info)
                    .setPositiveButton(R.string.keep_editing, (dialog, which) -> dialog.dismiss())
                    .setNegativeButton(R.string.discard, (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .create();
        }
        mCancelConfirmDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only acts while playing, so a preview the user paused stays paused and no timer is left
        // behind.
        if (mVideoView.isPlaying()){
            mCivMusicLogo.clearAnimation();//清除旋转
            mCivMusicLogo.removeCallbacks(mSeekToStartWhenGetToEnd);
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a player in the paused state; the timer is given the full range length
        // rather than the time remaining.
        if (mVideoView.getCurrentPlayState() == VideoView.STATE_PAUSED){
            mCivMusicLogo.startAnimation(mMusicLogoRotateAnim);
            mCivMusicLogo.postDelayed(mSeekToStartWhenGetToEnd, mEndTime - mStartTime);
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and clears both dialogs, whether or not they were ever created.
        if (mVideoView != null) {
            mVideoView.release();
        }
        CommonUtils.clearDialog(mProgressDialog);
        CommonUtils.clearDialog(mCancelConfirmDialog);
    }

    @Override
    protected MusicContract.Presenter getPresenter() {
        return new MusicPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_list;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    /**
     * Value snapshot of a selection; eq treats two states as equal only when id, start and end all
     * match.
     */
    private static class State {
        int musicId;
        int startTime;
        int endTime;

        State(int musicId, int startTime, int endTime) {
            this.musicId = musicId;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        boolean eq(State other) {
            return musicId == other.musicId && startTime == other.startTime && endTime == other.endTime;
        }
    }
}
