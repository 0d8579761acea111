/*
 * Hosts a WebView that loads one page bundled in the app's assets. getPage() names the file, so a
 * subclass shows another page just by overriding it, and link handling is left to MyWebViewClient.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.webkit.WebView;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseActivity;
import com.bralazo.draw.guess.by.word.ui.client.MyWebViewClient;

/**
 * Shows the privacy page from assets. Its mailto link opens a mail app through MyWebViewClient.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.loadUrl("file:///android_asset/" + getPage());
    }

    protected String getPage() {
        return "privacy.html";
    }
}
