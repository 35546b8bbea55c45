/*
 * Shows a user image from a URL through Glide, falling back to the bundled default avatar for an
 * empty URL, the "default.head" marker or a failed load.
 */
package com.bellefen.mecool.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bellefen.mecool.R;

/**
 * An image view that loads a URL itself. "default.head" (or no URL) shows the default avatar.
 */
public class BellefenImageView extends AppCompatImageView {

    public BellefenImageView(Context context) {
        this(context, null);
    }

    public BellefenImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BellefenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageURI(String url) {
        if (TextUtils.isEmpty(url) || "default.head".equals(url)) {
            // Cancels any Glide request still pending for this view, so an earlier URL cannot
            // finish later and replace the default avatar.
            Glide.with(this).clear(this);
            setImageResource(R.drawable.default_head);
            return;
        }
        // The dark colour shows while loading, and a failed load falls back to the avatar.
        Glide.with(this).load(url).placeholder(R.color.c_333333).error(R.drawable.default_head).into(this);
    }
}
