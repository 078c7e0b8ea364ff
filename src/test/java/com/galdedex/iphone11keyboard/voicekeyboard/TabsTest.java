/*
 * Drives MainActivityWithFragment's four tabs and its header buttons under Robolectric, checking
 * which fragment shows, what lands in preferences and which intents start. The app keeps settings
 * in static fields on Utils, SettingFragment and SimpleIME, and these outlive any one activity.
 * setUp therefore resets those fields to their defaults before it builds the activity, and the
 * tests' expected values rely on those defaults. click presses a view, drains the main looper so
 * queued fragment transactions finish, then returns the fragment now in the container. tap sends a
 * real down and up touch, and contrast measures a check box tint. Tests that restart the app build
 * new activities from the intents the previous ones started.
 */
package com.galdedex.iphone11keyboard.voicekeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;

import com.galdedex.iphone11keyboard.voicekeyboard.activities.FirstStepActivity;
import com.galdedex.iphone11keyboard.voicekeyboard.activities.HomeActivity;
import com.galdedex.iphone11keyboard.voicekeyboard.activities.KeyboardHeightActivity;
import com.galdedex.iphone11keyboard.voicekeyboard.activities.MainActivityWithFragment;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.*;
import com.galdedex.iphone11keyboard.voicekeyboard.keyboardview.SimpleIME;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * BTN, MARK and FRAG are parallel: index i gives a tab's button, its selection marker and the
     * fragment class it should show.
     */
    static final int[] BTN = {R.id.btn_themeload, R.id.btn_language, R.id.btn_fancytext, R.id.btn_setting};
    static final int[] MARK = {R.id.select_theme, R.id.select_language, R.id.select_fancy, R.id.select_setting};
    static final Class<?>[] FRAG = {ThemeFragment.class, LanguageFragment.class, FancyTextFragment.class, SettingFragment.class};
    MainActivityWithFragment a;

    @Before
    public void setUp() {
        // langueges is static, so without clearing it, languages chosen in an earlier test would
        // carry into this one.
        Utils.langueges.clear();
        SettingFragment.isCheckDarkMode = false;
        SimpleIME.menuSetting = false;
        // The chained assignment sets all three flags to true, matching the defaults that
        // settingLabelsFlipFlagsAndPreferences expects in its was array.
        Utils.SuggestionView = Utils.isPreviewEnabled = Utils.isCapsOn = true;
        Utils.isSoundOn = Utils.isVibrateOn = false;
        a = start();
    }

    static MainActivityWithFragment start() {
        MainActivityWithFragment m = Robolectric.buildActivity(MainActivityWithFragment.class).setup().get();
        // The main looper is paused, so the first fragment commit and other posted work only run
        // once it is idled.
        idle();
        return m;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment click(int id) {
        a.findViewById(id).performClick();
        idle();
        // This reads whatever fragment sits in fragment_container after the click, or null if
        // there is none.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    // A finger's tap: unlike performClick, it does nothing on a view that is not clickable.
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // obtain takes down time, event time, action, x, y and meta state. The point (1, 1) lies
        // inside the view, so the view's own touch handling decides whether a click happens.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    // WCAG contrast of the box's tint, in its present state, against a background.
    static double contrast(CheckBox box, int background) {
        // The tint is read for the box's current drawable state and falls back to 0 (transparent
        // black) if no state matches. 0.05 is added to each relative luminance, so white on black
        // gives 1.05 / 0.05 = 21, the largest possible ratio.
        double c = Color.luminance(CompoundButtonCompat.getButtonTintList(box).getColorForState(box.getDrawableState(), 0)) + .05;
        double b = Color.luminance(background) + .05;
        return Math.max(c, b) / Math.min(c, b);
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(a);
    }

    @Test
    public void eachTabOpensItsFragmentAndMarker() {
        // The theme tab (index 0) is visited last, so it is opened by a click after the other tabs
        // rather than only being shown at start.
        for (int i : new int[]{1, 2, 3, 0}) {
            assertEquals(FRAG[i], click(BTN[i]).getClass());
            for (int j = 0; j < 4; j++) {
                // After each click, exactly one marker, the clicked tab's, is visible and the
                // other three are gone.
                assertEquals(i == j ? View.VISIBLE : View.GONE, a.findViewById(MARK[j]).getVisibility());
            }
        }
    }

    @Test
    public void themeTapStoresThemeNoAndMovesMarker() {
        GridView grid = a.findViewById(R.id.grid_theme);
        // With no theme stored, row 0 is the one marked as selected among the 11 themes.
        assertEquals(11, grid.getCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.img_check).getVisibility());
        // Position and id are both 4; the tap is expected to store the position as theme_no at
        // once, before the looper is idled.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertEquals(4, prefs().getInt("theme_no", -1));
        idle();
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.img_check).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.img_check).getVisibility());
        // A fresh activity must read theme_no back. getView builds each row anew, which also
        // covers rows the grid never laid out.
        a = start();
        grid = a.findViewById(R.id.grid_theme);
        for (int i = 0; i < 11; i++) {
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_check).getVisibility());
        }
    }

    @Test
    public void languageTapAddsAndRemovesEntry() throws Exception {
        click(R.id.btn_language);
        ListView list = a.findViewById(R.id.lvLangForActivityLang);
        assertEquals(46, list.getCount());
        // Rows are built straight from the adapter, so clicks on them reach their own listeners
        // without the list being laid out.
        View english = list.getAdapter().getView(0, null, list), arabic = list.getAdapter().getView(3, null, list);
        assertTrue(((CheckBox) english.findViewById(R.id.chk_lang)).isChecked());
        assertFalse(((CheckBox) arabic.findViewById(R.id.chk_lang)).isChecked());
        arabic.performClick();
        english.findViewById(R.id.chk_lang).performClick();
        // The test expects entries in the form name, dot, list position. English (row 0) is
        // removed, Arabic (row 3) is appended after the remaining default English layouts, and the
        // result is stored both in the static list and in the preference as the same JSON text.
        String want = "[\"English(AZERTY).1\",\"English(QWERTZ).2\",\"Arabic.3\"]";
        assertEquals(want, new JSONArray(Utils.langueges).toString());
        assertEquals(want, prefs().getString("SelectedLanguages", ""));
        // The same fragment builds its view again, as when it comes back from detach.
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Detaching and reattaching destroys and rebuilds the fragment's view on the same
        // instance; the count check shows the list is refilled once, not left empty or doubled.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals(46, ((ListView) a.findViewById(R.id.lvLangForActivityLang)).getCount());
    }

    @Test
    public void settingLabelsFlipFlagsAndPreferences() {
        click(R.id.btn_setting);
        int[] labels = {R.id.tvSuggetionKeyPressForSetting, R.id.tvSoundKeyPressForSetting, R.id.tvVibrateKeyPressForSetting,
                R.id.tvPopupKeyPressForSetting, R.id.tvAutoCapitalizationForSetting};
        int[] boxes = {R.id.cbSuggetionKeyPressForSetting, R.id.cbSoundKeyPressForSetting, R.id.cbVibrateKeyPressForSetting,
                R.id.cbPopupKeyPressForSetting, R.id.cbAutoCapitalizationForSetting};
        String[] keys = {"suggestionEnable", "soundEnable", "vibEnable", "prevEnable", "capsEnable"};
        // These are the defaults set in setUp, one per label, key and box.
        boolean[] was = {true, false, false, true, true};
        for (int i = 0; i < 5; i++) {
            // A tap on the box itself must change nothing, neither its check nor the preference,
            // so only its label can toggle the setting.
            tap(a.findViewById(boxes[i]));
            assertFalse(prefs().contains(keys[i]));
            assertEquals(was[i], ((CheckBox) a.findViewById(boxes[i])).isChecked());
            a.findViewById(labels[i]).performClick();
            assertEquals(!was[i], ((CheckBox) a.findViewById(boxes[i])).isChecked());
            // Using the old value as the default means a missing key would fail this check.
            assertEquals(!was[i], prefs().getBoolean(keys[i], was[i]));
        }
        // After one label click each, every static flag holds the opposite of its starting value.
        assertArrayEquals(new boolean[]{false, true, true, false, false},
                new boolean[]{Utils.SuggestionView, Utils.isSoundOn, Utils.isVibrateOn, Utils.isPreviewEnabled, Utils.isCapsOn});
        a.findViewById(R.id.goKeyboardHeight).performClick();
        assertEquals(KeyboardHeightActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void darkModeRebuildsTabsAndPersists() throws Exception {
        click(R.id.btn_setting);
        ((ToggleButton) a.findViewById(R.id.btn_darkmode)).setChecked(true);
        idle();
        assertTrue(SettingFragment.isCheckDarkMode);
        assertEquals(0xFF000000, ((ColorDrawable) a.findViewById(R.id.mainlayout).getBackground()).getColor());
        // Unticked boxes show on black and on white.
        CheckBox sound = a.findViewById(R.id.cbSoundKeyPressForSetting);
        // 3:1 is the contrast required for non-text interface parts; an unticked box must reach it
        // on both backgrounds, since dark mode can show either.
        assertTrue(contrast(sound, Color.BLACK) >= 3 && contrast(sound, Color.WHITE) >= 3);
        click(R.id.btn_themeload);
        assertEquals(0xFF000000, ((ColorDrawable) a.findViewById(R.id.main_theme).getBackground()).getColor());
        click(R.id.btn_language);
        ListView list = a.findViewById(R.id.lvLangForActivityLang);
        CheckBox arabic = list.getAdapter().getView(3, null, list).findViewById(R.id.chk_lang);
        assertTrue(contrast(arabic, Color.BLACK) >= 3 && contrast(arabic, Color.WHITE) >= 3);

        // The app started again: launcher, boot, Home, tabs.
        SettingFragment.isCheckDarkMode = false;
        // AsyncTasks run inline on the calling thread, so boot finishes before the next line. The
        // finally block restores the default executor even if boot throws, which keeps later tests
        // unaffected.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            LaunchTest.boot(Robolectric.buildActivity(FirstStepActivity.class).setup().get());
        } finally {
            ShadowPausedAsyncTask.reset();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_keyboard).performClick();
        // The tab activity is built from the intent Home started, so it receives exactly the
        // extras a real launch would pass.
        a = Robolectric.buildActivity(MainActivityWithFragment.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        // The theme page is black although the static flag was cleared, which shows dark mode came
        // back from saved state.
        assertEquals(0xFF000000, ((ColorDrawable) a.findViewById(R.id.main_theme).getBackground()).getColor());
        click(R.id.btn_setting);
        ToggleButton toggle = a.findViewById(R.id.btn_darkmode);
        assertTrue(toggle.isChecked());
        // performClick flips the ToggleButton's checked state and so turns dark mode off through
        // the same listener.
        toggle.performClick();
        idle();
        assertFalse(SettingFragment.isCheckDarkMode);
        assertFalse(((ToggleButton) a.findViewById(R.id.btn_darkmode)).isChecked());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) a.findViewById(R.id.mainlayout).getBackground()).getColor());
    }

    @Test
    public void rateUsNoCloses_yesAndMainButtonOpenStore() {
        // The loop presses, in turn, "no", "yes" and the main rate button inside a freshly opened
        // dialog; each of them must close it.
        int[] ids = {R.id.txt_no, R.id.txt_yes, R.id.btn_rateusdialog};
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.btn_rateus).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.findViewById(ids[i]).performClick();
            assertFalse(d.isShowing());
            Intent next = shadowOf(a).getNextStartedActivity();
            if (i == 0) {
                assertNull(next);
            } else {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("market://details?id=" + a.getPackageName(), next.getDataString());
            }
        }
        String web = "http://play.google.com/store/apps/details?id=" + a.getPackageName();
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = ri.activityInfo.name = "browser";
        // A browser is registered only for the web store link. With checkActivities on, starting
        // an intent that nothing resolves, here the market link, throws, and the test expects the
        // app to fall back to the web link.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), ri);
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.btn_rateus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareAppAndBackToHome() {
        a.findViewById(R.id.img_headershareapp).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the link's end is checked, so the wording before the store link can change freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + a.getPackageName()));
        a.onBackPressed();
        // Back from the tabs must start HomeActivity while leaving this activity unfinished.
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
    }

    @Test
    public void interstitialGateAfter30Seconds() throws Exception {
        // datecount is private, so it is reached by reflection; the test uses it as the time of
        // the last interstitial gate check.
        Field f = MainActivityWithFragment.class.getDeclaredField("datecount");
        f.setAccessible(true);
        for (int i : new int[]{1, 2, 3, 0}) {
            Date old = new Date(System.currentTimeMillis() - 31000);
            f.set(a, old);
            assertEquals(FRAG[i], click(BTN[i]).getClass());
            // A time at least 31 seconds after the old one shows that the field was replaced with
            // the current time once more than 30 seconds had passed.
            assertTrue(((Date) f.get(a)).getTime() - old.getTime() >= 31000);
        }
        Date recent = new Date(System.currentTimeMillis() - 29000);
        f.set(a, recent);
        assertEquals(LanguageFragment.class, click(R.id.btn_language).getClass());
        // Only 29 seconds have passed, so the field must still hold the very same Date object,
        // which assertSame checks by identity.
        assertSame(recent, f.get(a));
    }
}
