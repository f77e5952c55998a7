/*
 * Serves one bridge call: data is the page's raw argument string, and the reply goes through
 * function.
 */
package com.telderix.ares.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
