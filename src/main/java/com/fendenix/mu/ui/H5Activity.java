package com.fendenix.mu.ui;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.utils.JavaScriptInterface;

/**
 * H5 页面: shows the web page of the "url" extra under the "title" extra. Links open in the same
 * view, and the page's scripts can call window.android.show(text) to show a toast.
 */
public class H5Activity extends BaseActivity {

    /**
     * The name the page's scripts reach JavaScriptInterface by.
     */
    public static final String JS_INTERFACE_NAME = "android";

    protected WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.h5_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new JavaScriptInterface(), JS_INTERFACE_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        setActionBarTitle(title == null ? "" : title);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
