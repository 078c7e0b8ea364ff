/*
 * Resolves the launch intent through the package manager at run time, so the activity started is
 * whichever one the manifest declares as launcher. show lays a view out at full screen width,
 * gathers its visible texts depth-first, prints them under the given name, and draws the view into
 * a bitmap that is saved as a PNG. The activity is measured at the full screen height. The
 * keyboard input view is given no height, so it takes the height it asks for.
 */
package com.galdedex.iphone11keyboard.voicekeyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdedex.iphone11keyboard.voicekeyboard.keyboardview.SimpleIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a device would: the manifest's LAUNCHER activity, then the
 * keyboard service's input view. Prints the texts on each and writes target/screens/*.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch component's class is loaded and narrowed to Activity so buildActivity can
        // create it; a launcher class that is not an Activity throws ClassCastException here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the decor view holds the real content before it
        // is measured.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        show(launcher.getSimpleName(), activity.getWindow().getDecorView(), screen.widthPixels, screen.heightPixels);

        // setupService creates and starts the input method service; onCreateInputView then builds
        // the keyboard view the system would show when a text field gains focus.
        View input = Robolectric.setupService(SimpleIME.class).onCreateInputView();
        show("SimpleIME", input, screen.widthPixels, 0);
    }

    private static void show(String name, View view, int width, int height) throws Exception {
        // Width is always exact. A positive height is exact, while 0 becomes UNSPECIFIED so the
        // view reports its natural height, such as the sum of the keyboard rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), height > 0
                ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        System.out.println(name + ":" + texts);
        // createBitmap rejects a zero size, so a view that measured 0 tall still yields a
        // 1-pixel-high image.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden and gone views are skipped together with all their children, so the printout
        // lists only what the screen shows.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        // KeyboardView paints its keys itself instead of holding child views, so the labels come
        // from the Keyboard's key list; a key without a label is appended as "null".
        if (view instanceof KeyboardView) {
            for (Keyboard.Key key : ((KeyboardView) view).getKeyboard().getKeys()) {
                texts.append(" [").append(key.label).append(']');
            }
        }
        // Children are visited in index order, so texts appear in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
