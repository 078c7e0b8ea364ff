/*
 * Covers the wallpaper grid, the screen that sets, saves and shares one wallpaper, and the
 * keyboard height screen. WallpaperShadow replaces WallpaperManager.setBitmap and keeps the last
 * bitmap in a static field, so the test can compare it with the image on screen. setUp clears that
 * field and the static flags that would otherwise carry over between tests. Each step to a new
 * screen builds the next activity from the intent the previous one started. Toasts are read either
 * through their custom layout or as plain text, depending on how each one was shown.
 */
package com.galdedex.iphone11keyboard.voicekeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdedex.iphone11keyboard.voicekeyboard.activities.*;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.WallpaperShadow.class)
public class WallpaperTest {
    // Robolectric 4.18.1's own wallpaper shadow names an API 36 class and cannot load on SDK 35.
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static, because the test reads the bitmap through the class rather than through a
         * WallpaperManager instance.
         */
        static Bitmap system;

        @Implementation
        protected void setBitmap(Bitmap b) {
            system = b;
        }
    }

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        // Cleared so a keyboard height set by an earlier test does not carry over.
        Utils.DynamicKeyboardHeight = -1;
        FirstStepActivity.isCheckWallpaper = false;
        WallpaperShadow.system = null;
    }

    Bitmap shown(android.app.Activity a) {
        // The cast assumes the preview holds a BitmapDrawable, as it does when a drawable resource
        // is shown.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgview)).getDrawable()).getBitmap();
    }

    String toast() {
        // Toasts with a custom view keep their text in txt_toast; the plain share-failure toast is
        // read with getTextOfLatestToast instead.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
    }

    @Test
    public void gridTapOpensWallpaperAndBackReturnsToFirstStep() {
        FirstStepActivity first = buildActivity(FirstStepActivity.class).setup().get();
        // This discards any activity FirstStepActivity started during setup, so the next call
        // returns the one the wallpaper button starts.
        shadowOf(first).getNextStartedActivity();
        first.findViewById(R.id.btn_wallpaper).performClick();
        assertTrue(FirstStepActivity.isCheckWallpaper);
        WallpaperActivity w = buildActivity(WallpaperActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        GridView grid = w.findViewById(R.id.grid);
        assertEquals(12, grid.getAdapter().getCount());
        // Grid position 4 is expected to open wallpaper_05, since positions count from 0 and the
        // drawable names count from 01.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        WallpaperSetActivity s = buildActivity(WallpaperSetActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
        // sameAs compares size, config and every pixel, not object identity.
        assertTrue(shown(s).sameAs(((BitmapDrawable) app.getDrawable(R.drawable.wallpaper_05)).getBitmap()));
        w.findViewById(R.id.btn_back).performClick();
        assertEquals(FirstStepActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setDownloadAndShare() throws Exception {
        WallpaperSetActivity s = buildActivity(WallpaperSetActivity.class,
                new Intent(app, WallpaperSetActivity.class).putExtra("POSITION", R.drawable.wallpaper_03)).setup().get();
        s.findViewById(R.id.btn_setwallpaper).performClick();
        assertTrue(shown(s).sameAs(WallpaperShadow.system));
        assertEquals("Set Wallpaper Successfully", toast());

        // A file where the folder should be: nothing can be saved.
        File folder = new File(Environment.getExternalStorageDirectory(), "iPhone Keyboard Wallpaper");
        // A plain file at the folder's path keeps the folder from being created, so the save has
        // nowhere to write.
        assertTrue(folder.createNewFile());
        s.findViewById(R.id.btn_download).performClick();
        assertEquals("Download Wallpaper Failed", toast());
        assertTrue(folder.delete());
        s.findViewById(R.id.btn_download).performClick();
        File[] files = new File(Environment.getExternalStorageDirectory(), "iPhone Keyboard Wallpaper").listFiles();
        assertEquals(1, files.length);
        FileInputStream in = new FileInputStream(files[0]);
        // Two bytes are read and joined big-endian, so the saved file must start with FF D8.
        assertEquals(0xFFD8, in.read() << 8 | in.read()); // JPEG start
        in.close();
        assertEquals("Download Wallpaper Successfully", toast());

        s.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(s.getContentResolver()).getInsertStatements().get(0).getUri());

        // The media store cannot take the second image: no chooser opens.
        shadowOf(s.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"),
                new OutputStream() {
                    public void write(int b) {
                    }

                    public void close() throws IOException {
                        throw new IOException("No space left on device");
                    }
                });
        s.findViewById(R.id.btn_share).performClick();
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("Share Wallpaper Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heightStepsResetAndReopen() {
        prefs.edit().putInt("theme_no", 3).commit();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // With no height stored, the test expects the keyboard to default to a third of the screen
        // height.
        int def = dm.heightPixels / 3;
        KeyboardHeightActivity k = buildActivity(KeyboardHeightActivity.class).setup().get();
        ImageView preview = k.findViewById(R.id.imglivekeyboard);
        // theme_no 3 is expected to preview kbd04, since themes count from 0 and the drawable
        // names count from 01.
        assertEquals(R.drawable.kbd04, shadowOf(preview.getBackground()).getCreatedFromResId());
        SeekBar bar = k.findViewById(R.id.seekBarHeight);
        assertEquals(25, bar.getProgress());
        assertEquals(def, preview.getLayoutParams().height);

        bar.setProgress(70);
        // setProgress does not call onStopTrackingTouch, so the test calls it the way a finger
        // release would, which is when the height is saved.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The test expects progress 70 to add 110 dp to the default height; after a reset,
        // progress 40 gives exactly the default.
        int h = def + Utils.pxFromDp(app, 110);
        assertEquals(h, prefs.getInt("keyboardHeight", 0));
        assertEquals(70, prefs.getInt("progressDefault", 0));
        assertEquals(h, preview.getLayoutParams().height);

        // Reset must store the default height and progress 40, and move the bar to match.
        k.findViewById(R.id.btn_resetkeyboard).performClick();
        assertEquals(def, prefs.getInt("keyboardHeight", 0));
        assertEquals(40, prefs.getInt("progressDefault", 0));
        assertEquals(40, bar.getProgress());
        // setStaticVariables reloads the statics from preferences, so the next activity opens at
        // the stored 40 instead of 25.
        Utils.setStaticVariables(app);
        bar = buildActivity(KeyboardHeightActivity.class).setup().get().findViewById(R.id.seekBarHeight);
        assertEquals(40, bar.getProgress());
    }

    @Test
    public void getProStepBounds() {
        // The activity is made with new and no lifecycle, so getPro is tested as a plain function
        // of its argument.
        KeyboardHeightActivity k = new KeyboardHeightActivity();
        int[] in = {0, 20, 21, 40, 41, 60, 61, 80, 81, 100, 101};
        // getPro maps progress to buckets of 20: 0 to 20 gives 0, 21 to 40 gives 1, up to 81 to
        // 100 giving 4, and 101 falls back to 0. For example, 41 gives 2.
        int[] out = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 0};
        for (int i = 0; i < in.length; i++) assertEquals("progress " + in[i], out[i], k.getPro(in[i]));
    }
}
