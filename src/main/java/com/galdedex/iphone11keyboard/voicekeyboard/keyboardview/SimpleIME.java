/*
 * Runs the keyboard as an input method. onCreate loads the stored settings into Utils, and
 * onCreateInputView inflates the keys, the suggestion strip and the template panel. setup rebuilds
 * the letter and symbol keyboards with the stored height and theme each time input starts. Every
 * key goes through onKey, which edits text through the current InputConnection, tracks a one-shot
 * shift and then refreshes the suggestions from the word before the cursor. The template panel
 * takes the place of the keys and is filtered by that same word.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.keyboardview;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.activities.MainActivityWithFragment;
import com.galdedex.iphone11keyboard.voicekeyboard.adapter.SuggestionHintAdapterGreen;
import com.galdedex.iphone11keyboard.voicekeyboard.adapter.TemplateAdapter;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.ThemeFragment;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The keyboard: a suggestion strip, a template panel and the key view f74kv.
 */
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Static, so other classes can reach the running service and its key view; both are set only
     * once the service is created and its view inflated.
     */
    public static InputMethodService ims;
    public static KeyboardView f74kv;
    /**
     * The settings key sets this true, and HomeActivity clears it.
     */
    public static boolean menuSetting = false;

    // Own codes of the template and settings keys in res/xml/qwerty.xml.
    static final int KEYCODE_TEMPLATE = -100, KEYCODE_SETTINGS = -101;

    MyKeyBoard letters, symbols;
    View root, suggBar, templatePanel;
    LinearLayout suggStrip;
    TextView templateAdd;
    TemplateAdapter templateAdapter;
    int theme;
    /**
     * One-shot shift: the shift key flips it, and the next character or a mode switch clears it.
     */
    boolean shift;

    @Override
    public void onCreate() {
        super.onCreate();
        ims = this;
        // The keyboard may start in a process where the app's screens never ran.
        Utils.setStaticVariables(this);
    }

    @Override
    public View onCreateInputView() {
        root = getLayoutInflater().inflate(R.layout.keyboard_layout, null);
        suggBar = root.findViewById(R.id.sugg_bar);
        suggStrip = root.findViewById(R.id.sugg_strip);
        templatePanel = root.findViewById(R.id.template_panel);
        templateAdd = root.findViewById(R.id.template_add);
        f74kv = root.findViewById(R.id.keyboard);
        f74kv.setOnKeyboardActionListener(this);
        // The adapter is given Utils.TemplatsArray itself, the same list that the add button
        // appends to.
        templateAdapter = new TemplateAdapter(this, Utils.TemplatsArray);
        ((ListView) root.findViewById(R.id.template_list)).setAdapter(templateAdapter);
        root.findViewById(R.id.template_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templatePanel.setVisibility(View.GONE);
                f74kv.setVisibility(View.VISIBLE);
            }
        });
        templateAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tempTemplateItem holds the word that found no template. The list is saved as a
                // set, so a repeated template is stored only once.
                Utils.TemplatsArray.add(Utils.tempTemplateItem);
                PreferenceManager.getDefaultSharedPreferences(SimpleIME.this).edit()
                        .putStringSet("templates", new HashSet<String>(Utils.TemplatsArray)).apply();
                templateAdd.setVisibility(View.GONE);
                // Filters again by the same word, which now matches the template just added.
                templateAdapter.getFilter().filter(Utils.tempTemplateItem);
            }
        });
        setup();
        return root;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        setup();
    }

    // Applies the stored height, theme and settings each time the keys are shown.
    void setup() {
        // With no stored height the keys take a third of the screen, so a screen 2400 px tall
        // gives 800 px. The template panel gets the same height below.
        int height = Utils.DynamicKeyboardHeight == -1 ? getResources().getDisplayMetrics().heightPixels / 3 : Utils.DynamicKeyboardHeight;
        letters = new MyKeyBoard(this, R.xml.qwerty, height, 0);
        symbols = new MyKeyBoard(this, R.xml.symbols, height, 1);
        // Input always starts on letters, and shift is cleared below to match.
        f74kv.setKeyboard(letters);
        f74kv.setPreviewEnabled(Utils.isPreviewEnabled);
        f74kv.setVisibility(View.VISIBLE);
        templatePanel.setVisibility(View.GONE);
        templatePanel.getLayoutParams().height = height;
        theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme_no", 0);
        // A stored index outside the themes array leaves the current background as it is.
        if (theme >= 0 && theme < ThemeFragment.themes.length) {
            root.setBackgroundResource(ThemeFragment.themes[theme]);
        }
        suggBar.setVisibility(Utils.SuggestionView ? View.VISIBLE : View.GONE);
        shift = false;
        suggest();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        if (Utils.isSoundOn) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, -1);
        }
        if (Utils.isVibrateOn) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(25);
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                ic.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                shift = !shift;
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Compares by identity with the two keyboards built in setup, so it flips between
                // exactly those two.
                f74kv.setKeyboard(f74kv.getKeyboard() == letters ? symbols : letters);
                shift = false;
                break;
            case Keyboard.KEYCODE_DONE:
                // Enter is sent as a newline character.
                sendKeyChar('\n');
                break;
            case KEYCODE_TEMPLATE:
                f74kv.setVisibility(View.GONE);
                templatePanel.setVisibility(View.VISIBLE);
                templateAdd.setVisibility(View.GONE);
                // Shows only the templates that match the word before the cursor.
                templateAdapter.getFilter().filter(word());
                break;
            case KEYCODE_SETTINGS:
                menuSetting = true;
                // NEW_TASK is required to start an activity from a service.
                startActivity(new Intent(this, MainActivityWithFragment.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                String s = String.valueOf((char) primaryCode);
                // Upper case after shift, or at a sentence start when auto-caps is on.
                CharSequence before = ic.getTextBeforeCursor(2, 0);
                if (shift || Utils.isCapsOn && before != null && (before.length() == 0 || ". ".equals(before.toString()))) {
                    s = s.toUpperCase();
                }
                shift = false;
                ic.commitText(s, 1);
        }
        // Keeps the shift key's drawing in step with the flag, so it shows off again after a
        // shifted letter.
        f74kv.setShifted(shift);
        suggest();
    }

    // The word before the cursor.
    String word() {
        InputConnection ic = getCurrentInputConnection();
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(48, 0);
        // (?s) lets .* run across line breaks, and the greedy match removes everything up to the
        // last whitespace. So "see you to" gives "to", and text ending in a space gives "". Only
        // the last 48 characters are looked at.
        return before == null ? "" : before.toString().replaceAll("(?s).*\\s", "");
    }

    void replaceWord(String text) {
        InputConnection ic = getCurrentInputConnection();
        // Deletes only the word's characters before the cursor: with "hel" typed, a tap on "hello"
        // removes 3 characters and commits "hello ".
        ic.deleteSurroundingText(word().length(), 0);
        ic.commitText(text, 1);
        suggest();
    }

    // Fills the strip with the dictionary words that start with the current word.
    void suggest() {
        // The strip is cleared first, so it is empty whenever one of the early returns below
        // applies.
        suggStrip.removeAllViews();
        String w = word().toLowerCase();
        if (!Utils.SuggestionView || !Utils.dictionaryisLoad || w.isEmpty()) {
            return;
        }
        ArrayList<String> words = new ArrayList<>();
        for (String s : Utils.SuggestionWords) {
            // A case-insensitive prefix match that keeps the first 20 hits in dictionary order.
            if (words.size() < 20 && s.toLowerCase().startsWith(w)) {
                words.add(s);
            }
        }
        // The adapter only builds the views; they are added to the strip one by one, each with its
        // own tap handler.
        SuggestionHintAdapterGreen adapter = new SuggestionHintAdapterGreen(this, words, theme, getResources().getDisplayMetrics().widthPixels);
        for (int i = 0; i < adapter.getCount(); i++) {
            final String s = adapter.getItem(i);
            View v = adapter.getView(i, null, suggStrip);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replaceWord(s + " ");
                }
            });
            suggStrip.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    // Puts the tapped template in place of the word it was filtered by.
    public void onTemplateItemClick(String template) {
        replaceWord(template);
        templatePanel.setVisibility(View.GONE);
    }

    // The filter matched nothing: offer the filter word as a new template.
    public void templateAddFunction() {
        templateAdd.setText("+ Add \"" + Utils.tempTemplateItem + "\"");
        // An empty word offers nothing to add, so the button stays hidden.
        templateAdd.setVisibility(Utils.tempTemplateItem.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The remaining listener callbacks do nothing: keys act only through onKey, and swipes have no
     * effect.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
