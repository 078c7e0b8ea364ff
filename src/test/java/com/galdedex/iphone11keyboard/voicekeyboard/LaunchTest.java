/*
 * Follows the launch path. FirstStepActivity hands off to StartBootActivity, which copies stored
 * settings and the english.txt dictionary into Utils statics. StartActivity then guides the user
 * to enable and choose the keyboard, asks for a permission and moves to HomeActivity. It posts a
 * reminder when the user leaves with the keyboard enabled but not chosen. Two shadows record the
 * input-method picker and finishAffinity calls. keyboard and top fake the input-method state and
 * the foreground process that StartActivity reads. setUp resets the static lists, flags and shadow
 * flags, and runs AsyncTask work inline.
 */
package com.galdedex.iphone11keyboard.voicekeyboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.galdedex.iphone11keyboard.voicekeyboard.activities.*;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;
import com.galdedex.iphone11keyboard.voicekeyboard.keyboardview.SimpleIME;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LaunchTest.PickerShadow.class, LaunchTest.AffinityShadow.class})
public class LaunchTest {
    // Robolectric keeps no task, so record that Home's back closes the whole task's screens.
    @Implements(android.app.Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        /**
         * Static so the test can read it after the activity has gone; setUp clears it.
         */
        static boolean finishedAffinity;

        @Implementation
        protected void finishAffinity() {
            finishedAffinity = true;
            // Calling through keeps the real finishing, so isFinishing still turns true
            // afterwards.
            super.finishAffinity();
        }
    }

    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            // Only records the call; nothing is forwarded to the base shadow.
            shown = true;
        }
    }

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        Utils.langueges.clear();
        Utils.TemplatsArray.clear();
        Utils.SuggestionWords.clear();
        Utils.dictionaryisLoad = false;
        SimpleIME.menuSetting = true;
        FirstStepActivity.isCheckWallpaper = true;
        PickerShadow.shown = false;
        AffinityShadow.finishedAffinity = false;
        // Runs AsyncTask work on the calling thread so tasks end before the next assertion;
        // tearDown removes the override.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // By default this app's own process is first, which StartActivity treats as still being in
        // front.
        top(app.getPackageName());
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    // The first running process, which StartActivity's onPause/onStop read.
    void top(String process) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = process;
        // The list has a single entry, so the given process is always the first one read.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(p));
    }

    void keyboard(boolean enabled, boolean set) {
        // enabled decides whether SimpleIME is among the enabled input methods; set decides
        // whether default_input_method names it or a different component.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(enabled
                ? Arrays.asList(new InputMethodInfo(app.getPackageName(), SimpleIME.class.getName(), "kb", null))
                : new ArrayList<InputMethodInfo>());
        Settings.Secure.putString(app.getContentResolver(), "default_input_method",
                set ? new ComponentName(app, SimpleIME.class).flattenToString() : "other/.Ime");
    }

    // Starts the StartBootActivity that the launcher asked for; its thread posts the dictionary
    // load to the main looper, so idle until the load has ended. Needs AsyncTask's executor inline.
    static StartBootActivity boot(FirstStepActivity first) throws InterruptedException {
        StartBootActivity b = buildActivity(StartBootActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        // Polls up to 300 times at 10 ms, about three seconds, and stops early once
        // dictionaryisLoad turns true; if the load never ends, the caller's assertion fails.
        for (int i = 0; i < 300 && !Utils.dictionaryisLoad; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return b;
    }

    static String next(android.app.Activity a) {
        // Takes the next started intent off the queue, so calls made one after another see
        // successive launches.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherLoadsSettingsAndDictionary() throws Exception {
        // Stored values that the load must copy into Utils: sound on, caps off, height 700.
        prefs.edit().putBoolean("soundEnable", true).putBoolean("capsEnable", false).putInt("keyboardHeight", 700).commit();
        List<String> words = new ArrayList<>();
        BufferedReader r = new BufferedReader(new InputStreamReader(app.getAssets().open("english.txt")));
        for (String l; (l = r.readLine()) != null; ) words.add(l);
        // Preloads one dictionary word so the size check shows the load adds no duplicate: the
        // size must equal the distinct word count.
        Utils.SuggestionWords.add(words.get(5)); // left by an earlier launch in this process

        FirstStepActivity first = buildActivity(FirstStepActivity.class).setup().get();
        // peek leaves the intent queued, so boot can still take it.
        assertEquals(StartBootActivity.class.getName(), shadowOf(first).peekNextStartedActivity().getComponent().getClassName());
        StartBootActivity b = boot(first);
        assertTrue(Utils.dictionaryisLoad && b.isFinishing());
        assertEquals(new HashSet<>(words).size(), Utils.SuggestionWords.size());
        assertEquals(new HashSet<>(words), new HashSet<>(Utils.SuggestionWords));
        assertTrue(Utils.isSoundOn);
        assertFalse(Utils.isCapsOn);
        assertEquals(700, Utils.DynamicKeyboardHeight);

        first.findViewById(R.id.btn_getstarted).performClick();
        assertEquals(StartActivity.class.getName(), next(first));
    }

    @Test
    public void startOpensSettingsPickerAndHome() {
        // Neither enabled nor chosen, so the start screen stays on its setup steps.
        keyboard(false, false);
        StartActivity a = buildActivity(StartActivity.class).setup().get();
        // The first run stores three English layouts as a JSON array and stores the same templates
        // that it keeps in Utils.TemplatsArray.
        assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\"]", prefs.getString("SelectedLanguages", null));
        assertEquals(new HashSet<>(Utils.TemplatsArray), prefs.getStringSet("templates", null));
        assertFalse(Utils.TemplatsArray.isEmpty());

        a.findViewById(R.id.btnEnableKeyboardForStartActivity).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.btnSetInputForStartActivity).performClick();
        assertTrue(PickerShadow.shown);

        // A denial that may not be asked again ends the requests; one with a rationale asks again.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        a.onRequestPermissionsResult(101, asked.requestedPermissions, denied);
        // assertSame shows no new request was made after a plain denial.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[0], true);
        a.onRequestPermissionsResult(101, asked.requestedPermissions, denied);
        // Once a rationale is due, a second denial triggers a fresh request.
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());

        keyboard(true, true);
        // Gaining focus with the keyboard enabled and chosen moves on to Home.
        a.onWindowFocusChanged(true);
        assertEquals(HomeActivity.class.getName(), next(a));
        shadowOf(a).clearNextStartedActivities();
        a.onWindowFocusChanged(false); // Home took the focus
        // Losing focus starts nothing, so only gaining focus triggers the move.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void reminderPostedWhenLeavingEnabledButNotSet() {
        keyboard(true, false);
        // A launcher process on top means the user has left the app.
        top("com.android.launcher");
        ActivityController<StartActivity> c = buildActivity(StartActivity.class).setup();
        c.get().onWindowFocusChanged(true);
        // With the keyboard already enabled, the enable button is no longer clickable.
        assertFalse(c.get().findViewById(R.id.btnEnableKeyboardForStartActivity).isClickable());
        c.pause();
        // Pausing posts the reminder under Utils.NOTIFICATION_ID with the app icon and also
        // vibrates for 600 ms.
        assertEquals(R.drawable.appicon, shadowOf(nm).getNotification(Utils.NOTIFICATION_ID).getSmallIcon().getResId());
        assertEquals(600, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void reminderRules() {
        // While this app stays on top, pause and stop post nothing; closing the screen does.
        keyboard(true, false);
        ActivityController<StartActivity> c = buildActivity(StartActivity.class).setup();
        c.get().onWindowFocusChanged(true);
        c.pause().stop();
        assertEquals(0, shadowOf(nm).size());
        c.destroy();
        assertEquals(1, shadowOf(nm).size());
        // Clears the reminder so the second half starts from zero notifications.
        nm.cancelAll();
        // Enabled and set: no reminder on any way out.
        keyboard(true, true);
        top("com.android.launcher");
        c = buildActivity(StartActivity.class).setup();
        c.get().onWindowFocusChanged(true);
        // With the keyboard enabled and chosen, pause, stop and destroy all post nothing, even
        // with the launcher on top.
        c.pause().stop().destroy();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        // Each button starts a screen, and next takes it off the queue before the following click.
        HomeActivity h = buildActivity(HomeActivity.class).setup().get();
        h.findViewById(R.id.btn_keyboard).performClick();
        assertEquals(MainActivityWithFragment.class.getName(), next(h));
        // Opening the keyboard screen from Home clears menuSetting, which setUp had set true.
        assertFalse(SimpleIME.menuSetting);
        h.findViewById(R.id.btn_ringtone).performClick();
        assertEquals(RingtoneActivity.class.getName(), next(h));
        h.findViewById(R.id.btn_wallpaper).performClick();
        // The wallpaper button clears isCheckWallpaper before starting the wallpaper screen.
        assertFalse(FirstStepActivity.isCheckWallpaper);
        WallpaperActivity w = buildActivity(WallpaperActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
        w.findViewById(R.id.btn_back).performClick();
        // Back on the wallpaper screen starts Home again instead of only finishing.
        assertEquals(HomeActivity.class.getName(), next(w));
        h.onBackPressed();
        // Back on Home finishes the task's screens and starts nothing.
        assertTrue(AffinityShadow.finishedAffinity && h.isFinishing());
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    @Test
    public void setStaticVariablesReadsStoredKeysAndDefaults() {
        prefs.edit().putBoolean("suggestionEnable", false).putBoolean("soundEnable", true).putBoolean("vibEnable", true)
                .putBoolean("prevEnable", false).putBoolean("capsEnable", false).putInt("keyboardHeight", 640)
                .putInt("progressDefault", 60).putInt("CurrLang", 2).putStringSet("templates", Collections.singleton("Hi")).commit();
        Utils.langueges.addAll(Arrays.asList("English.0", "Hindi.5"));
        // setLangAdapter stores the current langueges list, which is then cleared so that
        // setStaticVariables has to read it back from storage.
        Utils.setLangAdapter(app);
        Utils.langueges.clear();
        Utils.setStaticVariables(app);
        assertEquals(Arrays.asList(false, true, true, false, false), Arrays.asList(Utils.SuggestionView, Utils.isSoundOn,
                Utils.isVibrateOn, Utils.isPreviewEnabled, Utils.isCapsOn));
        assertEquals(Arrays.asList(640, 60, 2), Arrays.asList(Utils.DynamicKeyboardHeight, Utils.progressDefault, Utils.CurrentLang));
        assertEquals(Arrays.asList("English.0", "Hindi.5"), Utils.langueges);
        assertEquals(Arrays.asList("Hi"), Utils.TemplatsArray);

        // With preferences cleared, the defaults apply: suggestions, preview and caps on, sound
        // and vibration off, height -1, progress 25, language 0, and both lists empty.
        prefs.edit().clear().commit();
        Utils.setStaticVariables(app);
        assertEquals(Arrays.asList(true, false, false, true, true), Arrays.asList(Utils.SuggestionView, Utils.isSoundOn,
                Utils.isVibrateOn, Utils.isPreviewEnabled, Utils.isCapsOn));
        assertEquals(Arrays.asList(-1, 25, 0), Arrays.asList(Utils.DynamicKeyboardHeight, Utils.progressDefault, Utils.CurrentLang));
        assertTrue(Utils.langueges.isEmpty() && Utils.TemplatsArray.isEmpty());
    }
}
