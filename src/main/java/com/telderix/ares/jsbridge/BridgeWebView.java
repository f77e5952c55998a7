/*
 * Runs a page-to-native call bridge. The page calls JsInterface.call on a bridge thread, and the
 * call is posted to the main looper. The handler registered under that name runs there, and its
 * reply goes back by evaluating aresCallback with the same callback id. The handlers map is the
 * shared state: register fills it and call only reads it, so widgets must be registered before the
 * page makes calls. A name with no handler is logged and never answered.
 */
package com.telderix.ares.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 承载 JS bridge 的 WebView。页面这样调用一个 handler：
 * <pre>AresBridge.call("biz.navigation.setTitle", JSON.stringify({title: "标题"}), "cb1");</pre>
 * handler 在 UI 线程执行，它回传的数据交给页面的 aresCallback("cb1", data)。
 */
public class BridgeWebView extends WebView {
    /**
     * The global object name under which JsInterface appears to the page's script.
     */
    public static final String JS_INTERFACE = "AresBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Bound to the main looper, so handlers always run on the UI thread whatever thread the page
     * call came from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
    }

    /**
     * 注册 widgetList 的每个方法。
     */
    public void register(BridgeWidgetList widgetList) {
        // A name returned twice keeps the handler of its last widget, because put replaces the
        // entry.
        for (String methodName : widgetList.onSaveMethodNames()) {
            BridgeWidget widget = widgetList.addWidget(methodName);
            handlers.put(widget.getHandlerName(), widget.getHandler(this));
        }
    }

    public class JsInterface {
        /**
         * The annotation makes call visible to the page's script; it arrives on a bridge thread,
         * not the UI thread.
         */
        @JavascriptInterface
        public void call(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        L.e("no handler: " + handlerName);
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            // Both the id and the reply go through toJson, so each arrives as a
                            // quoted, escaped JavaScript string literal and the page must parse
                            // the reply string itself, as in
                            // aresCallback("cb1","{\"code\":0,...}").
                            evaluateJavascript("aresCallback(" + GsonHelper.getInstance().toJson(callbackId)
                                    + "," + GsonHelper.getInstance().toJson(response) + ")", null);
                        }
                    });
                }
            });
        }
    }
}
