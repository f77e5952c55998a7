/*
 * Exposes four navigation calls to JavaScript running in a WebView. For each name from
 * onSaveMethodNames, addWidget builds a widget whose handler parses the JSON argument into a
 * NavigationBridgeBean and applies it to the activity hosting the WebView. The title and action
 * bar calls act at once on an AresActivity and reply only when something fails. The menu and back
 * calls install listeners on the activity by reflection; those listeners keep the page's callback
 * and reply each time the user picks an item or presses back. The latest bean and activity sit in
 * fields that these calls overwrite.
 */
package com.telderix.ares.biz.widget.navigation;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.telderix.ares.AresActivity;
import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.biz.bean.MenuItem;
import com.telderix.ares.biz.bean.MenuItemList;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.List;

public class NavigationBridgeWidget extends BridgeWidgetList {

    /**
     * These strings are the method names the page calls. onSaveMethodNames lists all four and
     * addWidget switches on the same values.
     */
    public static final String NAVIGATION_SETACTIONBAR = "biz.navigation.setActionBar";
    public static final String NAVIGATION_SETMENU = "biz.navigation.setMenu";
    public static final String NAVIGATION_SETTITLE = "biz.navigation.setTitle";
    public static final String NAVIGATION_ONBACK = "biz.navigation.onBack";

    /**
     * Host activity of the latest menu or back call, cast from the WebView's context. onBack and
     * setMenu read it, so their handlers assign it before calling them.
     */
    private AppCompatActivity mActivity;
    /**
     * Every handler reassigns this from its own JSON before reading it, so it only ever reflects
     * the latest call.
     */
    private NavigationBridgeBean mNavBridgeBean;

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{
                NAVIGATION_SETMENU,
                NAVIGATION_SETTITLE,
                NAVIGATION_SETACTIONBAR,
                NAVIGATION_ONBACK
        };
    }

    /**
     * Returns a widget whose handler name is the requested method name. A name outside the four
     * constants leaves the result null. Each handler uses the context of the WebView given to
     * getHandler as its activity, so the title and action bar calls need that WebView to be hosted
     * by an AresActivity.
     */
    @Override
    public BridgeWidget addWidget(String methodName) {
        BridgeWidget widget = null;

        switch (methodName) {
            case NAVIGATION_SETMENU:
                widget = new BridgeWidget() {
                    @Override
                    public String getHandlerName() {
                        return methodName;
                    }

                    @Override
                    public BridgeHandler getHandler(final WebView webView) {
                        return new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                try {
                                    // A parse failure or a context that is not an
                                    // AppCompatActivity lands in the catch and is answered with
                                    // the default error. Success is answered later, when a menu
                                    // item is chosen.
                                    mNavBridgeBean = GsonHelper.getInstance().fromJson(data, NavigationBridgeBean.class);
                                    mActivity = (AppCompatActivity) webView.getContext();
                                    setMenu(function);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                                }
                            }
                        };
                    }
                };
                break;
            case NAVIGATION_SETTITLE:
                widget = new BridgeWidget() {
                    @Override
                    public String getHandlerName() {
                        return methodName;
                    }

                    @Override
                    public BridgeHandler getHandler(final WebView webView) {
                        return new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                try {
                                    mNavBridgeBean = GsonHelper.getInstance().fromJson(data, NavigationBridgeBean.class);

                                    // If the context is not an AresActivity the cast throws, and
                                    // the catch reports the default error.
                                    AresActivity aresActivity = (AresActivity) webView.getContext();

                                    // Only the error path uses the callback, so a successful title
                                    // call sends no reply.
                                    if (mNavBridgeBean != null) {
                                        if (!TextUtils.isEmpty(mNavBridgeBean.getTitle())) {
                                            aresActivity.setTitle(mNavBridgeBean.getTitle());
                                        }
                                        // Example: {"title":"Home","textColor":"#333333"} sets
                                        // both. A color string Color.parseColor rejects throws
                                        // after the title is already set, and the catch reports
                                        // the default error.
                                        if (!TextUtils.isEmpty(mNavBridgeBean.getTextColor())) {
                                            aresActivity.setTitleColor(Color.parseColor(mNavBridgeBean.getTextColor()));
                                        }

                                        // Runs on every title call, showing close when the page
                                        // has history and hiding it otherwise.
                                        aresActivity.setClose(webView.canGoBack());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                                }
                            }
                        };
                    }
                };
                break;

            case NAVIGATION_SETACTIONBAR:
                widget = new BridgeWidget() {
                    @Override
                    public String getHandlerName() {
                        return methodName;
                    }

                    @Override
                    public BridgeHandler getHandler(final WebView webView) {
                        return new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                try {
                                    mNavBridgeBean = GsonHelper.getInstance().fromJson(data, NavigationBridgeBean.class);

                                    // Gson leaves absent booleans false, so a key missing from the
                                    // raw JSON is defaulted to true. The keys are tested quoted
                                    // so that backColor, backgroundColor or a value such as
                                    // "slideshow" do not count as the key being present.
                                    if (!data.contains("\"show\"")) {
                                        mNavBridgeBean.setShow(true);
                                    }
                                    if (!data.contains("\"back\"")) {
                                        mNavBridgeBean.setBack(true);
                                    }
                                    // Example: data {"show":true} keeps show as sent, sets back to
                                    // true, and sets close to true only if the WebView can go
                                    // back. An explicit "close":false is kept as sent.
                                    if (!data.contains("\"close\"")) {
                                        if (webView.canGoBack())
                                            mNavBridgeBean.setClose(true);
                                    }

                                    AresActivity aresActivity = (AresActivity) webView.getContext();
                                    // setActionBar can throw on a bad color string; the catch
                                    // turns that into the default error reply.
                                    aresActivity.setActionBar(mNavBridgeBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                                }
                            }
                        };
                    }
                };
                break;

            case NAVIGATION_ONBACK:
                widget = new BridgeWidget() {
                    @Override
                    public String getHandlerName() {
                        return methodName;
                    }

                    @Override
                    public BridgeHandler getHandler(final WebView webView) {
                        return new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                // Parse and cast errors are not caught in this handler and
                                // propagate out of it.
                                mNavBridgeBean = GsonHelper.getInstance().fromJson(data, NavigationBridgeBean.class);
                                mActivity = (AppCompatActivity) webView.getContext();

                                onBack(function, mNavBridgeBean);
                            }
                        };
                    }
                };
                break;
        }
        return widget;
    }

    /**
     * Registers a back listener on the activity by reflection, so any activity with a public
     * setOnBackListener(OnBackListener) method works. If the method is missing, the exception is
     * only logged and the page gets no reply. Each back press answers through the saved callback
     * with an OnBackResponse. A clear flag passes null, which removes any current listener instead
     * of installing this one.
     */
    private void onBack(final CallBackFunction function, final NavigationBridgeBean bridgeBean) {
        Class activityClass = mActivity.getClass();

        final OnBackListener onBackListener = new OnBackListener() {
            @Override
            public void OnBackPressed() {
                function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new OnBackResponse()));
            }

            @Override
            public boolean isAlways() {
                // Read on every press: always true keeps the listener installed, while a null bean
                // or always false allows one press only.
                return bridgeBean != null && bridgeBean.isAlways();
            }
        };

        try {
            Method m = activityClass.getMethod("setOnBackListener", OnBackListener.class);
            m.invoke(mActivity, bridgeBean != null && bridgeBean.isClear() ? null : onBackListener);
        } catch (Exception e) {
            L.e("error: "+e.getMessage());
        }
    }

    /**
     * Installs the selection listener first and then the menu, both through public methods found
     * by reflection. If a lookup fails, the error is logged and the steps after it are skipped. A
     * null bean does nothing and sends no reply.
     */
    private void setMenu(final CallBackFunction function) {
        if (mNavBridgeBean != null) {
            Class activityClass = mActivity.getClass();

            final MenuItemSelectListener menuItemSelectListener = new MenuItemSelectListener() {
                @Override
                public void selectItem(int id) {
                    L.d("id = " + id);

                    // AresActivity passes the item's id parsed as an int; it is sent back as a string.
                    function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new MenuResponse(String.valueOf(id))));
                }
            }; //MenuItemSelectListener

            try {
                Method m = activityClass.getMethod("setItemSelectListener", MenuItemSelectListener.class);
                m.invoke(mActivity, menuItemSelectListener);

                Method m2 = activityClass.getMethod("setMenu", MenuItemList.class);
                // The bean's items are wrapped in a MenuItemList because the activity's setMenu
                // takes that type.
                MenuItemList itemList = new MenuItemList();
                itemList.setItems(mNavBridgeBean.getItems());
                m2.invoke(mActivity, itemList);

            } catch (Exception e) {
                L.e("error: "+e.getMessage());
            }
        }
    }

    /**
     * Reply payload for a chosen menu item: the id as a string, plus keepLife, which starts true
     * and is never changed in this class.
     */
    class MenuResponse {
        String id;
        boolean keepLife = true;
        public MenuResponse(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isKeepLife() {
            return keepLife;
        }

        public void setKeepLife(boolean keepLife) {
            this.keepLife = keepLife;
        }
    }

    /**
     * Reply payload for a back press, holding only keepLife set to true.
     */
    class OnBackResponse {
        boolean keepLife = true;
    }

    /**
     * One bean type serves all four calls, and each call reads only its own fields. Booleans
     * missing from the JSON are false after parsing, which is why the action bar handler patches
     * show, back and close. always and clear matter only to onBack, and items only to setMenu.
     */
    public class NavigationBridgeBean extends BaseBridgeBean {

        private boolean show;
        private boolean close;
        private boolean back;
        private String backColor;
        private String backgroundColor;
        private String title;
        private String textColor;
        private List<MenuItem> items;
        private boolean always;
        private boolean clear;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public boolean isBack() {
            return back;
        }

        public void setBack(boolean back) {
            this.back = back;
        }

        public String getBackColor() {
            return backColor;
        }

        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }

        public boolean isClose() {
            return close;
        }

        public void setClose(boolean close) {
            this.close = close;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public List<MenuItem> getItems() {
            return items;
        }

        public void setItems(List<MenuItem> items) {
            this.items = items;
        }

        public boolean isAlways() {
            return always;
        }

        public void setAlways(boolean always) {
            this.always = always;
        }

        public boolean isClear() {
            return clear;
        }

        public void setClear(boolean clear) {
            this.clear = clear;
        }
    }

}
