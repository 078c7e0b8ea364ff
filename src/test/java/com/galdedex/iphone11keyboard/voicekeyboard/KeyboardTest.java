/*
 * Drives SimpleIME end to end without a system window. start builds the service, hosts its input
 * view inside a plain activity, and binds it to a single-line EditText through the input-method
 * interface. tap sends down and up touches to the middle of keys on the static keyboard view
 * SimpleIME.f74kv. The tests then read the field's text, the editor action caught by its listener,
 * and views inside root. This checks shift and symbols, the stored height, theme and preview,
 * suggestion replacement, the template panel, the settings key, and the caps and suggestion
 * switches.
 */
package com.galdedex.iphone11keyboard.voicekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdedex.iphone11keyboard.voicekeyboard.activities.MainActivityWithFragment;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;
import com.galdedex.iphone11keyboard.voicekeyboard.keyboardview.SimpleIME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    SharedPreferences prefs;
    SimpleIME ime;
    View root;
    EditText et;
    /**
     * Last editor action id reported by the field; -1 means no action has fired yet.
     */
    int action = -1;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // SuggestionWords, dictionaryisLoad and menuSetting are static, so without this reset one
        // test's dictionary or menu state would reach the next.
        Utils.SuggestionWords.clear();
        Utils.dictionaryisLoad = false;
        SimpleIME.menuSetting = false;
    }

    // Starts the keyboard on a one-line field holding text, as the system does.
    void start(String text) {
        // Calling start again replaces ime and root, so a test re-reads the strip and other views
        // after each restart.
        ime = Robolectric.setupService(SimpleIME.class);
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        // The keyboard window cannot show here: an activity window holds the input view.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root = ime.onCreateInputView());
        et = new EditText(ime);
        et.setSingleLine();
        et.setText(text);
        // The cursor goes to the end so that typing, suggestion replacement and template insertion
        // act on the last word.
        et.setSelection(text.length());
        // Stores the action id and returns true for any id of 0 or more, which marks the action as
        // handled.
        et.setOnEditorActionListener((v, id, e) -> (action = id) >= 0);
        EditorInfo ei = new EditorInfo();
        // startInput hands the service a connection to the field, and every later key press and
        // replacement writes through that connection.
        im.startInput(et.onCreateInputConnection(ei), ei);
        ime.onStartInputView(ei, false);
    }

    // Touches the middle of each key on the keyboard shown.
    void tap(int... codes) {
        for (int c : codes) {
            boolean found = false;
            // Keys are matched on their first code only, and the first match wins when two keys
            // share it.
            for (Keyboard.Key k : SimpleIME.f74kv.getKeyboard().getKeys()) {
                if (!found && k.codes[0] == c) {
                    found = true;
                    for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        // Each event lands at the key's centre so the view's own hit-testing picks
                        // that key; a down followed by an up makes one tap.
                        SimpleIME.f74kv.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, k.x + k.width / 2f, k.y + k.height / 2f, 0));
                    }
                }
            }
            // A missing code fails with its number, for example "key 63" for '?' when the symbol
            // layout is not showing.
            assertTrue("key " + c, found);
        }
    }

    String text() {
        return et.getText().toString();
    }

    /**
     * Every key must have the given height, and the distinct row tops, kept sorted by TreeSet,
     * must equal ys in order.
     */
    void assertRows(int height, Integer... ys) {
        TreeSet<Integer> rows = new TreeSet<>();
        for (Keyboard.Key k : SimpleIME.f74kv.getKeyboard().getKeys()) {
            assertEquals(height, k.height);
            rows.add(k.y);
        }
        assertEquals(Arrays.asList(ys), new ArrayList<>(rows));
    }

    @Test
    public void typingReachesTheField() {
        // Caps is off, so only the shift key raises a letter; vibration is on, so the taps must
        // leave the vibrator running.
        prefs.edit().putBoolean("capsEnable", false).putBoolean("soundEnable", true).putBoolean("vibEnable", true).commit();
        start("");
        // Trace: shift makes h upper case, i and 7 follow, mode change reaches the symbols for ?
        // and @, delete removes @, mode change returns, then space, o and done give "Hi7? o".
        tap(Keyboard.KEYCODE_SHIFT, 'h', 'i', '7', Keyboard.KEYCODE_MODE_CHANGE, '?', '@',
                Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_MODE_CHANGE, ' ', 'o', Keyboard.KEYCODE_DONE);
        assertEquals("Hi7? o", text());
        assertEquals(EditorInfo.IME_ACTION_DONE, action);
        assertTrue(shadowOf(ime.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void storedHeightThemeAndPreviewReachTheKeys() {
        start("");
        // With no stored height the keyboard takes a third of the screen height.
        assertEquals(ime.getResources().getDisplayMetrics().heightPixels / 3, SimpleIME.f74kv.getKeyboard().getHeight());
        assertTrue(SimpleIME.f74kv.isPreviewEnabled());
        prefs.edit().putInt("keyboardHeight", 600).putInt("theme_no", 3).putBoolean("prevEnable", false).commit();
        start("");
        // The stored keyboardHeight of 600 overrides the default, and theme_no 3 selects the kbd04
        // background.
        assertEquals(600, SimpleIME.f74kv.getKeyboard().getHeight());
        assertEquals(R.drawable.kbd04, shadowOf(root.getBackground()).getCreatedFromResId());
        assertFalse(SimpleIME.f74kv.isPreviewEnabled());
        // Letters: 5 rows of 600 / 5 = 120 less the gap 10 / 1.5; numbers: 4 rows of 150 less 13 / 1.5.
        assertRows(114, 0, 124, 248, 372, 496);
        // The number layout has four rows instead of five, so the key height and the row tops
        // change; tops step by height plus gap, 114 + 10 = 124 before and 142 + 13 = 155 here.
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        assertRows(142, 0, 155, 310, 465);
    }

    @Test
    public void suggestionTapReplacesTheWord() {
        Utils.SuggestionWords.addAll(Arrays.asList("hello", "help", "world"));
        Utils.dictionaryisLoad = true;
        // The field ends in "he"; tapping l makes the word "hel", which hello and help match but
        // world does not, hence two strip entries.
        start("Say he");
        tap('l');
        LinearLayout strip = root.findViewById(R.id.sugg_strip);
        assertEquals(2, strip.getChildCount());
        assertEquals("hello", ((TextView) strip.getChildAt(0).findViewById(R.id.hint_item)).getText().toString());
        strip.getChildAt(0).performClick();
        // The suggestion replaces only the last word "hel" and appends a space, and the strip is
        // emptied afterwards.
        assertEquals("Say hello ", text());
        assertEquals(0, strip.getChildCount());
    }

    @Test
    public void templatePanelInsertsAndAddsTemplates() {
        // The last word typed is "go", and only "Good morning" is listed, so matching ignores
        // case.
        prefs.edit().putStringSet("templates", new HashSet<>(Arrays.asList("Good morning", "See you soon"))).commit();
        start("Hi go");
        // -100 is the template key: it hides the letter keys and shows the template panel.
        tap(-100);
        assertEquals(View.GONE, SimpleIME.f74kv.getVisibility());
        ListView list = root.findViewById(R.id.template_list);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.textView1).performClick();
        // The chosen template replaces the typed word "go", keeps "Hi " before it, and closes the
        // panel.
        assertEquals("Hi Good morning", text());
        assertEquals(View.VISIBLE, SimpleIME.f74kv.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.template_panel).getVisibility());
        // With "xy" as the last word the panel shows the add button.
        tap(' ', 'x', 'y', -100);
        TextView add = root.findViewById(R.id.template_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // Adding updates the static TemplatsArray, the stored set and the list, with the new word
        // at the top.
        assertTrue(Utils.TemplatsArray.contains("xy"));
        assertTrue(prefs.getStringSet("templates", null).contains("xy"));
        assertEquals("xy", list.getAdapter().getItem(0));
    }

    @Test
    public void settingsKeyOpensTheSettingsTab() {
        start("");
        tap(-101);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivityWithFragment.class.getName(), intent.getComponent().getClassName());
        // The start comes from a service rather than from an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MainActivityWithFragment activity = Robolectric.buildActivity(MainActivityWithFragment.class, intent).setup().get();
        // Fragment transactions run on the main looper, so it is idled before reading the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingFragment);
    }

    @Test
    public void autoCapsAndSuggestionsFollowTheSettings() {
        Utils.SuggestionWords.add("hello");
        Utils.dictionaryisLoad = true;
        start("");
        // Auto caps is on by default, so the first letter typed into an empty field comes out
        // capital.
        tap('h');
        assertEquals("H", text());
        start("ok. ");
        // After "ok. " the sentence end raises h again, and "He" matches hello, which fills one
        // strip entry.
        tap('h', 'e');
        assertEquals("ok. He", text());
        LinearLayout strip = root.findViewById(R.id.sugg_strip);
        assertEquals(1, strip.getChildCount());
        // With both switches off, letters stay lower case and the suggestion bar is hidden with no
        // entries.
        prefs.edit().putBoolean("capsEnable", false).putBoolean("suggestionEnable", false).commit();
        start("ok. ");
        tap('h', 'e');
        assertEquals("ok. he", text());
        // start rebuilt root, so the strip is looked up again.
        strip = root.findViewById(R.id.sugg_strip);
        assertEquals(0, strip.getChildCount());
        assertEquals(View.GONE, root.findViewById(R.id.sugg_bar).getVisibility());
    }
}
