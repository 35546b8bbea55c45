package com.bellefen.mecool.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvitix.base.presenter.BasePresenter;
import com.bellefen.mecool.R;

/**
 * Title bar over a web view that keeps its links inside; the subclass loads the page in initData.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    protected BasePresenter getPresenter() {
        // A plain web page needs no presenter.
        return null;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.web_view);
        // JavaScript and DOM storage are off by default in a WebView; pages loaded here get both.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links open in this view instead of being handed to a browser
        // app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListener() {
    }
}
