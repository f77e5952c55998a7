/*
 * Robolectric tests of the navigation bridge, driven the way a page drives it. call invokes the
 * registered JsInterface directly and drains the main looper so the posted handler runs; the tests
 * then read the toolbar views, the action bar and the last JavaScript evaluated. lastCallback
 * undoes the two layers of JSON that BridgeWebView applies to a reply. Each test starts from the
 * fresh WebViewActivity that openPage builds, and the last test checks CameraActivity's scan
 * result instead.
 */
package com.telderix.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.telderix.ares.jsbridge.BridgeWebView;
import com.telderix.bolt.viewController.test.CameraActivity;
import com.telderix.bolt.viewController.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AresActivityTest {
    private WebViewActivity activity;
    private BridgeWebView webView;
    /**
     * Shadow of the inner android.webkit WebView; the tests rely on setCanGoBack and the goBack
     * count here being what the bridge view reports.
     */
    private ShadowWebView shadowWebView;

    @Before
    public void openPage() {
        Intent intent = new Intent().putExtra("intent_url", "file:///android_asset/fonthtml/demo_symbol.html");
        // setup runs the activity through creation and resume, so the bridge is registered and the
        // URL loaded before any test step.
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The bridge view is the only child of the content frame, because WebViewActivity passes
        // it to setContentView.
        webView = (BridgeWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shadowWebView = shadowOf((android.webkit.WebView) webView.getView());
        assertEquals("file:///android_asset/fonthtml/demo_symbol.html", shadowWebView.getLastLoadedUrl());
    }

    /** Calls a handler as the page's JavaScript does, then lets the UI thread run it. */
    private void call(String handlerName, String data) {
        ((BridgeWebView.JsInterface) shadowWebView.getJavascriptInterface(BridgeWebView.JS_INTERFACE))
                .call(handlerName, data, "cb1");
        // call only posts to the main looper, so without idle no handler would have run by the
        // time the assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The response of the last call back to the page: aresCallback("cb1", "<json>"). */
    private JsonObject lastCallback() {
        String js = shadowWebView.getLastEvaluatedJavascript();
        // The evaluated script is the failure message, so a wrong prefix shows the whole call.
        assertTrue(js, js.startsWith("aresCallback(\"cb1\","));
        // For aresCallback("cb1","{\"code\":-1}") the substring keeps the quoted literal, the
        // first fromJson unquotes it to {"code":-1}, and the second parses that into an object.
        String response = new Gson().fromJson(js.substring("aresCallback(\"cb1\",".length(), js.length() - 1), String.class);
        return new Gson().fromJson(response, JsonObject.class);
    }

    private TextView toolbar(int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * performClick runs the listener at once; idle then lets anything it posted run before the
     * assertions.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Title text and colour come from the call, and "#FF0000" must come out as Color.RED; the
     * close button stays hidden while the page has no history.
     */
    @Test
    public void setTitleChangesTitleAndShowsCloseOnlyWithHistory() {
        call("biz.navigation.setTitle", "{\"title\":\"订单\",\"textColor\":\"#FF0000\"}");
        assertEquals("订单", toolbar(R.id.toolbar_title).getText().toString());
        assertEquals(Color.RED, toolbar(R.id.toolbar_title).getCurrentTextColor());
        assertEquals(View.GONE, toolbar(R.id.toolbar_close).getVisibility());

        // Close visibility is decided when setTitle runs, so new history only shows the close
        // button on the next call.
        shadowWebView.setCanGoBack(true);
        call("biz.navigation.setTitle", "{\"title\":\"详情\"}");
        assertEquals(View.VISIBLE, toolbar(R.id.toolbar_close).getVisibility());
    }

    /**
     * Covers hiding the bar, its default buttons, the back and close flags, their colours, and a
     * bad colour.
     */
    @Test
    public void setActionBarFollowsItsFlagsAndColours() {
        call("biz.navigation.setActionBar", "{\"show\":false}");
        assertFalse(activity.getSupportActionBar().isShowing());

        // "slideshow" is a value, not the show key: the bar shows, with back and without close.
        call("biz.navigation.setActionBar", "{\"title\":\"slideshow\"}");
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, toolbar(R.id.toolbar_left).getVisibility());
        assertEquals(View.GONE, toolbar(R.id.toolbar_close).getVisibility());

        // back false hides the left button and close true shows close; backColor tints the close
        // text and backgroundColor fills the toolbar.
        call("biz.navigation.setActionBar",
                "{\"back\":false,\"close\":true,\"backColor\":\"#00FF00\",\"backgroundColor\":\"#0000FF\"}");
        assertEquals(View.GONE, toolbar(R.id.toolbar_left).getVisibility());
        assertEquals(View.VISIBLE, toolbar(R.id.toolbar_close).getVisibility());
        assertEquals(Color.GREEN, toolbar(R.id.toolbar_close).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());

        // Flags apply on each call, so a later call can bring back the left button and hide close
        // again.
        call("biz.navigation.setActionBar", "{\"back\":true,\"close\":false}");
        assertEquals(View.VISIBLE, toolbar(R.id.toolbar_left).getVisibility());
        assertEquals(View.GONE, toolbar(R.id.toolbar_close).getVisibility());

        // A colour that cannot be parsed is answered with the error reply, code -1.
        call("biz.navigation.setActionBar", "{\"backColor\":\"green-ish\"}");
        assertEquals(-1, lastCallback().get("code").getAsInt());
    }

    @Test
    public void setMenuShowsItemsAndCallsBackTheChosenId() {
        // An empty list leaves the right button blank and disabled, so nothing can be chosen.
        call("biz.navigation.setMenu", "{\"items\":[]}");
        assertEquals("", toolbar(R.id.toolbar_right).getText().toString());
        assertFalse(toolbar(R.id.toolbar_right).isEnabled());

        // A single entry shows its own text in its colour, and clicking it replies with its id and
        // keepLife true.
        call("biz.navigation.setMenu", "{\"items\":[{\"id\":\"7\",\"text\":\"分享\",\"color\":\"#FF0000\"}]}");
        assertEquals("分享", toolbar(R.id.toolbar_right).getText().toString());
        assertEquals(Color.RED, toolbar(R.id.toolbar_right).getCurrentTextColor());
        click(toolbar(R.id.toolbar_right));
        JsonObject data = lastCallback().getAsJsonObject("data");
        assertEquals("7", data.get("id").getAsString());
        assertTrue(data.get("keepLife").getAsBoolean());

        // With two entries, the right button shows a glyph other than either entry's own and opens
        // a popup list of their texts.
        call("biz.navigation.setMenu", "{\"items\":[{\"id\":\"1\",\"text\":\"首页\",\"iconId\":\"e600\"},{\"id\":\"2\",\"text\":\"消息\"}]}");
        assertEquals("\ue905", toolbar(R.id.toolbar_right).getText().toString());
        click(toolbar(R.id.toolbar_right));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.more);
        assertEquals("消息", list.getAdapter().getItem(1));
        // Position 1 picks the second row, so the reply carries id "2" and the popup closes.
        list.performItemClick(null, 1, 1);
        assertEquals("2", lastCallback().getAsJsonObject("data").get("id").getAsString());
        assertFalse(popup.isShowing());

        call("biz.navigation.setMenu", "{\"items\":[{\"id\":\"3\",\"iconId\":\"e600\"}]}");
        assertEquals("\ue600", toolbar(R.id.toolbar_right).getText().toString());
    }

    @Test
    public void onBackCallsBackInsteadOfLeavingOnceOrAlways() {
        // Without always, the first back press is answered with keepLife true, the activity stays,
        // and the listener is dropped.
        call("biz.navigation.onBack", "{}");
        activity.onBackPressed();
        assertTrue(lastCallback().getAsJsonObject("data").get("keepLife").getAsBoolean());
        assertFalse(activity.isFinishing());
        assertNull("once only", activity.mOnBackListener);

        // With always, both the back key and the left toolbar button are answered, and the
        // listener stays set.
        call("biz.navigation.onBack", "{\"always\":true}");
        activity.onBackPressed();
        click(toolbar(R.id.toolbar_left));
        assertFalse(activity.isFinishing());
        assertNotNull("always", activity.mOnBackListener);

        // clear removes the listener, so back presses go through page history first again.
        call("biz.navigation.onBack", "{\"clear\":true}");
        // With history, the press goes back one page and the activity stays; once history is
        // empty, the same press finishes it.
        shadowWebView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowWebView.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * CameraActivity is built separately; its setup starts a scan, and results are fed in through
     * onActivityResult with the scanner's request code.
     */
    @Test
    public void scanResultReachesTheListenerOnlyWhenOkAndNotEmpty() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        TextView shown = (TextView) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);

        // A cancelled result and an OK result with empty text must both leave the view blank; only
        // a non-empty OK result shows its text.
        camera.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, new Intent().putExtra("SCAN_RESULT", "cancelled"));
        camera.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", ""));
        assertEquals("", shown.getText().toString());

        camera.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "6901234567892"));
        assertEquals("6901234567892", shown.getText().toString());
    }
}
