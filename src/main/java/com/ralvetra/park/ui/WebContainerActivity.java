/*
 * Shows a web page in an activity: startWebActivity packs a title and a URL into the intent
 * extras, and onCreate sets the title and loads the URL into a WebView with JavaScript and DOM
 * storage on. Back first walks the page history and leaves the screen only when there is none, and
 * the WebView is destroyed along with the activity.
 */
package com.ralvetra.park.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvetra.park.R;

/**
 * 网页容器: 标题取 extra "title", 加载 extra "url"
 */
public class WebContainerActivity extends BaseActivity {

    /**
     * Protected and assigned in onCreate, so a subclass can change it once super.onCreate returns.
     */
    protected WebView webView;

    public static void startWebActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebContainerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_container);
        setActivityTitle(getIntent().getStringExtra("title"));
        addBackButton();

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // With history left, back stays inside the page; only an empty history closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
