/*
 * Robolectric tests that build the debug screens and check where each entry leads. Every click
 * goes through clickAndGetStarted, which idles the main looper and then takes the next activity
 * the screen started, so each call sees only what its own click launched, in click order. Messages
 * are read back from ShadowToast, and the copied session id from the system clipboard service.
 */
package com.telderix.bolt.viewController.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.viewController.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * Returns null when the click started no activity, which is how the switched-off font entry is
     * recognised. getNextStartedActivity takes the intent off Robolectric's queue, so intents from
     * earlier clicks never leak into later checks.
     */
    private static Intent clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife's debouncing listener takes the next click only after the main looper ran.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void debugEntriesOpenTheirScreens() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals("云小店", ((TextView) activity.findViewById(R.id.appMark)).getText().toString());
        // The route entry is expected hidden right after setup, so it is not clicked here.
        assertEquals(View.GONE, activity.findViewById(R.id.route).getVisibility());
        assertEquals(CameraActivity.class.getName(), clickAndGetStarted(activity, R.id.scan).getComponent().getClassName());
        assertEquals(SessionActivity.class.getName(), clickAndGetStarted(activity, R.id.session).getComponent().getClassName());
        assertEquals(SelfCheckActivity.class.getName(), clickAndGetStarted(activity, R.id.dig).getComponent().getClassName());
        assertEquals(GrayActivity.class.getName(), clickAndGetStarted(activity, R.id.gray).getComponent().getClassName());
        // The font entry starts nothing; it only shows the toast checked on the next line.
        assertNull(clickAndGetStarted(activity, R.id.font));
        assertEquals("此功能关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionScreenShowsAndCopiesTheSessionId() {
        // Set before the activity is built, because the id is expected in the text view as soon as
        // setup has run.
        AppConfig.setSessionId("session-42");
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class).setup().get();
        assertEquals("session-42", ((TextView) activity.findViewById(R.id.tv_session)).getText().toString());
        // The returned intent is ignored; this click should only copy the id and show a toast.
        clickAndGetStarted(activity, R.id.btn_session);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("session-42", clipboard.getText().toString());
        assertEquals("拷贝完成了，可以发送到你的电脑上进行调试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontButtonsOpenTheirDemoPages() {
        FontHtmlActivity activity = Robolectric.buildActivity(FontHtmlActivity.class).setup().get();
        // buttons and pages are parallel arrays: the button at index i must open the page at index
        // i, so btnUnicode, at index 2, opens demo_unicode.html.
        int[] buttons = {R.id.btnSymbol, R.id.btnFontClass, R.id.btnUnicode};
        String[] pages = {"demo_symbol.html", "demo_fontclass.html", "demo_unicode.html"};
        for (int i = 0; i < buttons.length; i++) {
            Intent started = clickAndGetStarted(activity, buttons[i]);
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            // The page travels in the intent_url extra as a file URL under the fonthtml folder of
            // the app's assets.
            assertEquals("file:///android_asset/fonthtml/" + pages[i], started.getStringExtra("intent_url"));
        }
    }

}
