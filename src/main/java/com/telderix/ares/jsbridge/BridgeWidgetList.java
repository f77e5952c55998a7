/*
 * BridgeWebView.register calls onSaveMethodNames once, then addWidget for each returned name in
 * order.
 */
package com.telderix.ares.jsbridge;

/**
 * 一组 JS bridge 方法：BridgeWebView.register 为每个方法名取一个 BridgeWidget 并注册它的 handler。
 */
public abstract class BridgeWidgetList {
    public abstract String[] onSaveMethodNames();

    public abstract BridgeWidget addWidget(String methodName);
}
