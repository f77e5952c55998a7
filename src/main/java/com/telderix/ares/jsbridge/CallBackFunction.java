/*
 * Carries one reply string, which BridgeWebView hands to the page's aresCallback.
 */
package com.telderix.ares.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
