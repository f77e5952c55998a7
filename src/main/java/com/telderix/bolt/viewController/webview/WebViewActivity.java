/*
 * Hosts a BridgeWebView as the whole screen. It wires in the navigation widgets before loading the
 * page from the intent_url extra, and sends back presses into page history before leaving.
 */
package com.telderix.bolt.viewController.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telderix.ares.AresActivity;
import com.telderix.ares.biz.widget.navigation.NavigationBridgeWidget;
import com.telderix.ares.jsbridge.BridgeWebView;

/**
 * 打开 intent_url 指向的页面，页面可以通过 JS bridge 调用 biz.navigation.*。
 */
public class WebViewActivity extends AresActivity {
    private BridgeWebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new BridgeWebView(this);
        // Registered before loadUrl, so calls the page makes while loading already find their
        // handlers.
        webView.register(new NavigationBridgeWidget());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("intent_url"));
    }

    /**
     * With history, one press goes back one page and the activity stays; without history, the base
     * behaviour finishes it, as the activity test checks.
     */
    @Override
    protected void onBackMonitor() {
        // 先在页面历史中后退，没有历史时离开
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackMonitor();
        }
    }
}
