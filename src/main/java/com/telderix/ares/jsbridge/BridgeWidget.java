/*
 * Links one bridge method name to the handler that serves it for the given WebView.
 */
package com.telderix.ares.jsbridge;

import com.tencent.smtt.sdk.WebView;

public interface BridgeWidget {
    String getHandlerName();

    BridgeHandler getHandler(WebView webView);
}
