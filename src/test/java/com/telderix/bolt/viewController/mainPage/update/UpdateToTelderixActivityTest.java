/*
 * Robolectric tests of the screen that sends users to the com.telderix app. The message comes from
 * the update_message extra, the button label and action depend on what the shadow package manager
 * has installed, and update_force blocks leaving. Installs stay in the shared package manager for
 * the rest of a test, so each test orders its steps from least to most installed.
 */
package com.telderix.bolt.viewController.mainPage.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telderix.bolt.R;
import com.telderix.bolt.viewController.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateToTelderixActivityTest {
    private static final String DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.telderix";

    /**
     * The application's package manager shadow; packages added through it stay for the rest of the
     * test.
     */
    private final ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    private UpdateToTelderixActivity open(Intent intent) {
        return Robolectric.buildActivity(UpdateToTelderixActivity.class, intent).setup().get();
    }

    /**
     * A bare PackageInfo is enough for package lookups by name.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packageManager.installPackage(info);
    }

    /**
     * Registers a MAIN/LAUNCHER activity so the package has a launch intent, which the tests
     * expect to switch the button to opening the app.
     */
    private void installTelderix() {
        ComponentName main = new ComponentName("com.telderix", "com.telderix.MainActivity");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** Clicks the main button and returns the intent it started. */
    private Intent clickButton(UpdateToTelderixActivity activity) {
        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each click is read on its own.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Without an extra, the default message shows and, with nothing installed, the download label;
     * once the app is launchable, the extra's message and the open label show.
     */
    @Test
    public void showsMessageAndLabelForTheInstallState() {
        UpdateToTelderixActivity plain = open(new Intent());
        assertEquals("本功能已迁移到Telderix，请打开或下载Telderix继续使用。", ((TextView) plain.findViewById(R.id.cont)).getText().toString());
        assertEquals(plain.getString(R.string.download_telderix), ((Button) plain.findViewById(R.id.btn_login)).getText().toString());

        installTelderix();
        UpdateToTelderixActivity withMessage = open(new Intent().putExtra("update_message", "请升级到新版本"));
        assertEquals("请升级到新版本", ((TextView) withMessage.findViewById(R.id.cont)).getText().toString());
        assertEquals(withMessage.getString(R.string.open_telderix), ((Button) withMessage.findViewById(R.id.btn_login)).getText().toString());
    }

    @Test
    public void buttonOpensTelderixElseAStoreElseTheDownloadPage() {
        UpdateToTelderixActivity activity = open(new Intent());
        // With nothing installed, the button opens the download page as a plain VIEW intent.
        Intent download = clickButton(activity);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(DOWNLOAD_URL, download.getDataString());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the screen falls back to showing the download page in WebViewActivity through its
        // intent_url extra; it is turned off again right after.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent fallback = clickButton(activity);
        assertEquals(WebViewActivity.class.getName(), fallback.getComponent().getClassName());
        assertEquals(DOWNLOAD_URL, fallback.getStringExtra("intent_url"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Once a store is installed, the button opens the app's details page restricted to that
        // store's package.
        install("com.xiaomi.market");
        Intent market = clickButton(activity);
        assertEquals("market://details?id=com.telderix", market.getDataString());
        assertEquals("com.xiaomi.market", market.getPackage());

        // A launchable app takes priority over the store, so the button now starts the app itself.
        installTelderix();
        Intent launch = clickButton(activity);
        assertEquals("com.telderix", launch.getComponent().getPackageName());
    }

    @Test
    public void forcedUpdateCannotBeLeft() {
        // With update_force the close view is hidden, and neither the back key nor a click on it
        // finishes the activity.
        UpdateToTelderixActivity forced = open(new Intent().putExtra("update_force", true));
        assertEquals(View.GONE, forced.findViewById(R.id.tvClose).getVisibility());
        forced.onBackPressed();
        forced.findViewById(R.id.tvClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(forced.isFinishing());

        // Without the flag, both the close view and the back key finish the screen.
        UpdateToTelderixActivity closable = open(new Intent());
        closable.findViewById(R.id.tvClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closable.isFinishing());
        UpdateToTelderixActivity backable = open(new Intent());
        backable.onBackPressed();
        assertTrue(backable.isFinishing());
    }
}
