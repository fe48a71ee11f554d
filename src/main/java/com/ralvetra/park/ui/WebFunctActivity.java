/*
 * After the container's onCreate has started loading, installs a WebChromeClient that overwrites
 * the activity title with each title the page reports, so the title extra shows only until then.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 功能网页(如管家): 加载 extra "url", 标题取网页自己的标题
 */
public class WebFunctActivity extends WebContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setActivityTitle(title);
            }
        });
    }
}
