/*
 * Opens a web page in the shared web screen, using the link and title passed as "link" and "title"
 * extras by start; initData sets the title bar text and loads the URL.
 */
package com.bellefen.mecool.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.bellefen.mecool.base.BaseWebActivity;

public class LinkActivity extends BaseWebActivity {

    public static final String PRIVACY_POLICY = "Privacy policy";
    public static final String ABOUT = "About";
    String mLink;
    String mTitle;

    /**
     * Both values travel as intent extras and are read back in initData.
     */
    public static void start(Activity activity, String link, String title) {
        Intent intent = new Intent(activity, LinkActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        mLink = getIntent().getStringExtra("link");
        mTitle = getIntent().getStringExtra("title");
        titleBar.setTitle(mTitle);
        mWebView.loadUrl(mLink);
    }

}
