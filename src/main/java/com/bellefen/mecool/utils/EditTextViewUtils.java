/*
 * An EditText that tells a listener when Back is released before the input method handles it, so a
 * screen can react to the keyboard closing. The listener is supplied through
 * setOnKeyBoardHideListener.
 */
package com.bellefen.mecool.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextViewUtils extends EditText {

    private OnKeyBoardHideListener onKeyBoardHideListener;

    public EditTextViewUtils(Context context) {
        super(context);
    }

    public EditTextViewUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextViewUtils(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the Back key's release calls the listener, which must already be set. The
        // superclass still sees the event, and returning false lets the input method close the
        // keyboard as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onKeyBoardHideListener.onKeyHide();
            super.onKeyPreIme(keyCode, event);
            return false;
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener onKeyBoardHideListener) {
        this.onKeyBoardHideListener = onKeyBoardHideListener;
    }

    public interface OnKeyBoardHideListener{
        void onKeyHide();
    }
}
