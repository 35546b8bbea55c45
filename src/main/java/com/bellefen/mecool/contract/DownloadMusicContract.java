package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.MusicBean;

import java.io.File;

public interface DownloadMusicContract {

    /**
     * The progress callback takes an int and is reported before downloadSuccess or downloadFail
     * ends the download.
     */
    interface View extends BaseView {
        void showDownloadProgress();
        void downloadSuccess(File file, MusicBean music);
        void downloadFail(String errorMsg);
        void downloadProgress(int progress);
    }

    interface Presenter extends BasePresenter {

        void downloadMusic(MusicBean music);
        /**
         * Maps a music URL to the local file path used to cache its download, if that file is
         * complete (has the given size); else returns the URL.
         */
        String getCacheFilePath(String url, long size);
    }

}
