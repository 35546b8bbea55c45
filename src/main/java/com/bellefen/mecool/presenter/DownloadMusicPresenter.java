/*
 * Downloads a music file with OkDownload into the app's external "music" directory and tells the
 * view about progress, success or failure. A local file counts as complete only when its length
 * equals the size given by the bean. In that case both downloadMusic and getCacheFilePath reuse
 * it; otherwise the file is downloaded or streamed from the URL. Only the latest task is kept, and
 * unSubscribe cancels it and clears the view so that queued callbacks return early.
 */
package com.bellefen.mecool.presenter;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.bean.MusicBean;
import com.bellefen.mecool.contract.DownloadMusicContract;
import com.bellefen.mecool.utils.DownloadListenerWrapper;
import com.bellefen.mecool.utils.UtilsLog;

import java.io.File;

public class DownloadMusicPresenter implements DownloadMusicContract.Presenter {
    private DownloadMusicContract.View mView;
    private DownloadTask mDownloadTask;

    public DownloadMusicPresenter(DownloadMusicContract.View view) {
        this.mView = view;
        subscribe();
    }


    /**
     * When a complete file already exists, the view gets it at once, and no task or progress
     * display is started.
     */
    @Override
    public void downloadMusic(MusicBean bean) {
        String url = bean.getUrl();
        File localFile = new File(url2Path(url));
        long size = bean.getSize();
        if (localFile.exists() && localFile.length() == size) {
            UtilsLog.info("downloadMusic", "本地存在 = " + localFile.getAbsolutePath());
            mView.downloadSuccess(localFile, bean);
            return;
        }
        UtilsLog.info("downloadMusic", "localFile = " + localFile.getAbsolutePath());

        mView.showDownloadProgress();
        // Progress callbacks come at most about every 16 ms. The new task replaces any earlier one
        // held in mDownloadTask.
        mDownloadTask = new DownloadTask.Builder(bean.getUrl(), localFile).setMinIntervalMillisCallbackProcess(16).build();
        mDownloadTask.enqueue(new DownloadListenerWrapper() {

            // Set in infoReady from the breakpoint info, and used as the divisor for percentages.
            private long totalLength;

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                // For example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. Multiplying
                // before dividing keeps the long arithmetic from truncating to 0.
                int percent = (int) (currentOffset * 100 / totalLength);
                // As in taskEnd, a callback already queued when unSubscribe cancels still runs.
                if (mView == null) return;
                mView.downloadProgress(percent);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception e, SpeedCalculator taskSpeed) {
                if (mView == null) return;
                UtilsLog.info("downloadMusic", "taskEnd download success file" + task.getFile());
                // A task cancelled, or refused because the same file is already downloading, ends
                // with no exception and is not reported; the running task reports.
                if (cause == EndCause.COMPLETED) {
                    mView.downloadSuccess(task.getFile(), bean);
                } else if (e != null) {
                    mView.downloadFail(e.getMessage());
                }
            }
        });

    }

    @Override
    public String getCacheFilePath(String musicUrl, long size) {

        String path = url2Path(musicUrl);
        File localFile = new File(path);
        // As in downloadMusic, a file of a different length is a partial download and is not used.
        if (localFile.exists() && localFile.length() == size) {
            return path;
        } else {
            // Returning the URL lets the caller play the remote file instead.
            return musicUrl;
        }
    }

    private String url2Path(String url) {
        return BellefenApplication.getInstance().getExternalFilesDir("music") + "/" + url.substring(url.lastIndexOf("/"));
    }


    @Override
    public void unSubscribe() {
        mView = null;
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
            mDownloadTask = null;
        }
    }

    @Override
    public void subscribe() {

    }
}
