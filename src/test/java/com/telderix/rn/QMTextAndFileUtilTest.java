/*
 * Robolectric tests for the plug-in's QMText view manager and its FileUtil path helpers. The first
 * test takes the view manager from TelderixReactPackage and feeds it text updates. It checks the
 * text, that the inline image is bound to the view, and which font the view uses, first the
 * bundled asset and then a copy placed at the download path. The second test checks the paths
 * FileUtil builds under external storage, the fallback to FileUtil.BUNDLE when there is none, and
 * how a file's text is read back. DeviceTypeface makes loading a missing font file fail, as it
 * would on a device.
 */
package com.telderix.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.SpannableString;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.TextInlineImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = QMTextAndFileUtilTest.DeviceTypeface.class)
public class QMTextAndFileUtilTest {

    /** As on a device, a font file that is not there cannot be loaded. */
    @Implements(Typeface.class)
    public static class DeviceTypeface extends ShadowLegacyTypeface {
        /**
         * Throws for a path with no file and passes to Robolectric's own createFromFile only once
         * the file exists. So the first update, made before any download, can only end up with the
         * asset font.
         */
        @Implementation
        protected static Typeface createFromFile(String path) {
            if (!new File(path).exists()) {
                throw new RuntimeException("Font asset not found " + path);
            }
            return ShadowLegacyTypeface.createFromFile(path);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The family name Robolectric recorded for the view's current typeface. As the assertions
     * show, this is the asset path for the bundled font and the bare file name for a downloaded
     * one.
     */
    private static String fontOf(ReactTextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void qmTextShowsTheUpdateInTheIconFontWithItsImagesBound() throws Exception {
        ReactApplicationContext reactContext = new ReactApplicationContext(context);
        // The QMText manager is expected to be the first view manager the package creates; the
        // test depends on that order.
        ViewManager manager = new TelderixReactPackage().createViewManagers(reactContext).get(0);
        assertEquals("QMText", manager.getName());

        ReactTextView view = new ReactTextView(reactContext);
        // Three chars: the escape, a space and 图. The span set next covers index 2 to 3, which is
        // just 图.
        SpannableString text = new SpannableString("\ue600 图");
        TextInlineImageSpan image = new TextInlineImageSpan();
        text.setSpan(image, 2, 3, 0);
        // The update says it contains images, and the assertSame below expects the image span to
        // be bound to this very view.
        manager.updateExtraData(view, new ReactTextUpdate(text, 1, true));
        assertEquals("\ue600 图", view.getText().toString());
        assertSame(view, image.getTextView());
        assertEquals("iconfont/iconfont.ttf", fontOf(view));

        // A downloaded icon font takes the place of the asset.
        File downloaded = new File(FileUtil.getTtfFilePath(context, "iconfont.ttf"));
        // The download folder may not exist yet. Files.copy needs the parent folder, and it also
        // fails if the target already exists.
        downloaded.getParentFile().mkdirs();
        try (InputStream asset = context.getAssets().open("iconfont/iconfont.ttf")) {
            Files.copy(asset, downloaded.toPath());
        }
        // A later update, with a new counter and no images, must now pick up the copied file
        // instead of the asset.
        manager.updateExtraData(view, new ReactTextUpdate(new SpannableString("\ue601"), 2, false));
        assertEquals(downloaded.getName(), fontOf(view));
    }

    @Test
    public void filePathsAndFileText() throws Exception {
        // Every FileUtil path is expected under the app's external Downloads folder, except
        // getBasePath, which is the external cache folder.
        String downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        assertEquals(downloads + "/bundle/", FileUtil.getBundleFilePath(context));
        // The bundle folder path plus the name, so index.bundle lands at
        // downloads/bundle/index.bundle.
        assertEquals(downloads + "/bundle/index.bundle", FileUtil.getBundleNewFilePath(context, "index.bundle"));
        assertEquals(downloads + "/iconfont.ttf", FileUtil.getTtfFilePath(context, "iconfont.ttf"));
        assertEquals(context.getExternalCacheDir().getPath(), FileUtil.getBasePath(context));

        // Simulates missing external storage: getExternalFilesDir returns null, as Android does
        // when shared storage is unavailable.
        Context noStorage = new ContextWrapper(context) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        // Without storage, each of these helpers falls back to the FileUtil.BUNDLE constant, even
        // those given a file name.
        assertEquals(FileUtil.BUNDLE, FileUtil.getBundleFilePath(noStorage));
        assertEquals(FileUtil.BUNDLE, FileUtil.getBundleNewFilePath(noStorage, "index.bundle"));
        assertEquals(FileUtil.BUNDLE, FileUtil.getTtfFilePath(noStorage, "iconfont.ttf"));

        File file = File.createTempFile("bundle", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("第一行\nsecond".getBytes(StandardCharsets.UTF_8));
        }
        // The file is read line by line with a newline after each line, so a file without a final
        // newline gains one. Its two lines come back with a trailing newline, and the Chinese text
        // survives the UTF-8 round trip.
        assertEquals("第一行\nsecond\n", FileUtil.getStringFromFile(file.getPath()));
    }
}
