/*
 * Builds a bottom-anchored, full-width action sheet asking to confirm an unfollow. The Builder
 * stores the listener, and create inflates the layout, binds clicks through ButterKnife, sets the
 * content and then sizes the window. Both buttons dismiss the dialog, but only the unfollow button
 * notifies the listener.
 */
package com.bellefen.mecool.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellefen.mecool.R;

public class CancelAttentionDialog extends Dialog {
    public interface OnUnFollowClickListener {
        void onUnFollow();
    }

    public CancelAttentionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * create must run before any click is handled, since onClick dismisses the dialog field that
     * create assigns.
     */
    public static class Builder {
        Context mContext;
        OnUnFollowClickListener onUnFollowClickListener;
        CancelAttentionDialog dialog;

        public Builder(Context context) {
            mContext = context;
        }


        /**
         * Returns this so the call can be chained with create.
         */
        public Builder setOnUnFollowClickListener(OnUnFollowClickListener onUnFollowClickListener) {
            this.onUnFollowClickListener = onUnFollowClickListener;
            return this;
        }

        public CancelAttentionDialog create() {
            dialog = new CancelAttentionDialog(mContext, R.style.ActionSheetStyle);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancel_attention, null);
            // Binding with the builder as target sends taps on tv_unfollow and tv_cancel to
            // onClick below.
            ButterKnife.bind(this, view);
            dialog.setContentView(view);
            // Runs after setContentView, once the dialog's window exists to position and size.
            setWindow(dialog);
            return dialog;
        }

        /**
         * A null listener is allowed: unfollow then just dismisses, like cancel.
         */
        @OnClick({R.id.tv_unfollow, R.id.tv_cancel})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_unfollow:
                    if (onUnFollowClickListener != null) {
                        onUnFollowClickListener.onUnFollow();
                    }
                    break;
            }
            // Reached for either button, so the sheet always closes after a tap.
            dialog.dismiss();
        }

        private void setWindow(CancelAttentionDialog dialog) {
            Window window = dialog.getWindow();
            // Anchors the sheet to the bottom-left, and the zero x and y offsets keep it flush
            // with that corner.
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = 0;
            layoutParams.y = 0;
            // Width is taken from the display in pixels, so the sheet spans the full screen width.
            layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(layoutParams);
        }
    }
}
