package com.bellefen.mecool.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellefen.mecool.R;

/**
 * 进度弹窗: a tip line and a percentage bar, for downloads and ffmpeg work. It cannot be cancelled
 * by the user; the caller dismisses it.
 */
public class ProgressDialog extends Dialog {

    private final TextView mTvTip;
    private final TextView mTvProgress;
    private final ProgressBar mProgressBar;

    public ProgressDialog(Context context) {
        // The dialog theme comes from ActionSheetStyle; cancel flags below keep back presses and
        // outside taps from closing it.
        super(context, R.style.ActionSheetStyle);
        setContentView(R.layout.dialog_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvTip = findViewById(R.id.tv_tip);
        mTvProgress = findViewById(R.id.tv_progress_percent);
        mProgressBar = findViewById(R.id.pb_progress);
        // Starts the bar and the text at 0 so "0%" shows before the first update. The views must
        // be found after setContentView.
        setProgress(0);
    }

    public void setTip(String tip) {
        mTvTip.setText(tip);
    }

    /** @param progress percent, 0 to 100 */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mTvProgress.setText(progress + "%");
    }
}
