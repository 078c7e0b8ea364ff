/*
 * Exercises the fancy-text screen reached from MainActivityWithFragment. Typed text is restyled
 * row by row in a ListView, and a second tab switches the list to decorated forms. Tapping a row
 * opens a dialog whose buttons share through a chooser, send straight to WhatsApp, or copy to the
 * clipboard and close. A native-graphics test measures real text to check that the Clear label
 * fits its button. A last test drives ViewTextStyleAdapter directly in its three modes against the
 * Globle tables. setUp resets SettingFragment's static dark-mode flag because the last test sets
 * it to true.
 */
package com.galdedex.iphone11keyboard.voicekeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdedex.iphone11keyboard.voicekeyboard.activities.MainActivityWithFragment;
import com.galdedex.iphone11keyboard.voicekeyboard.adapter.ViewTextStyleAdapter;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Globle;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FancyTextTest {
    @Before
    public void setUp() {
        SettingFragment.isCheckDarkMode = false;
    }

    /**
     * Builds row i fresh through the adapter, with no recycled view, and reads its text, so the
     * list never needs to be laid out.
     */
    static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    @Test
    public void typedTextStyledThenCopiedSharedAndSentToWhatsApp() {
        MainActivityWithFragment a = TabsTest.start();
        a.findViewById(R.id.btn_fancytext).performClick();
        TabsTest.idle();
        ((EditText) a.findViewById(R.id.textView)).setText("Hi 1");
        ListView list = a.findViewById(R.id.listView);
        // Letters are mapped by their alphabet position whatever their case, so H and i both come
        // out in row 0's lower-case forms, while the space and the digit pass through unchanged.
        assertEquals("ｈｉ 1", row(list, 0));
        assertEquals("𝐡𝐢 1", row(list, 3));
        // The second tab switches the same list to decorated templates, so row 0 now wraps the raw
        // text instead of mapping its letters.
        a.findViewById(R.id.ll_tab_two).performClick();
        assertEquals("★ Hi 1 ★", row(list, 0));
        // performItemClick on a fresh view of row 0 fires the list's item-click listener as a tap
        // would, and that listener opens the dialog fetched next.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_share_dialog).performClick();
        // Share goes through a chooser that wraps an ACTION_SEND intent, so the text sits in the
        // inner intent's extra, not on the chooser itself.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("★ Hi 1 ★", send.getStringExtra(Intent.EXTRA_TEXT));
        d.findViewById(R.id.btn_whatsapp).performClick();
        Intent wa = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", wa.getPackage());
        assertEquals("★ Hi 1 ★", wa.getStringExtra(Intent.EXTRA_TEXT));
        // A second row click opens a new dialog, so d is fetched again and the copy reads row 1's
        // decoration.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_copy_dialog).performClick();
        assertFalse(d.isShowing());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("•°•Hi 1•°•", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // Real text widths: the white word must stay on the button on the default 320 px screen.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clearButtonHoldsItsWord() {
        MainActivityWithFragment a = TabsTest.start();
        a.findViewById(R.id.btn_fancytext).performClick();
        TabsTest.idle();
        View clear = a.findViewById(R.id.clear);
        // The word is taken as the second child of the button's parent, so this depends on the
        // layout keeping the label right after the clear view.
        TextView word = (TextView) ((ViewGroup) clear.getParent()).getChildAt(1);
        // Guards the width assumption in the comment above; on another default width the fit check
        // would test a different layout.
        assertEquals(320, a.getWindow().getDecorView().getWidth());
        // The width needed is the measured "Clear" plus the left padding; native graphics makes
        // measureText return real font widths.
        assertTrue(word.getPaint().measureText("Clear") + word.getTotalPaddingLeft() <= clear.getWidth());
        // The label's right and bottom edges must also fall inside the button's, so no part of it
        // is drawn past the button.
        assertTrue(clear.getRight() >= word.getRight() && clear.getBottom() >= word.getBottom());
    }

    @Test
    public void adapterStylesLettersKeepsOtherCharsAndFillsEveryRow() {
        Context c = RuntimeEnvironment.getApplication();
        // Built in mode 1 with the same text that setName passes later; getCount decides how many
        // rows each pass walks.
        ViewTextStyleAdapter ad = new ViewTextStyleAdapter(c, Globle.font, Globle.myArray, "Az-9!", 1);
        ListView parent = new ListView(c);
        // Mode 1 maps letters, mode 2 fills decorative templates, and mode 3 shows the text above
        // a caption line taken from myArray.
        for (int type = 1; type <= 3; type++) {
            ad.setName("Az-9!", type);
            for (int i = 0; i < ad.getCount(); i++) {
                String s = ((TextView) ad.getView(i, null, parent)).getText().toString();
                String[] st = Globle.nameStyle[i];
                if (type == 1) {
                    // For "Az-9!", A is letter 0 and z is letter 25 of style i's table, so only
                    // those two change and "-9!" is kept.
                    assertEquals(st[0] + st[25] + "-9!", s);
                    // Makes sure the style differs from plain letters, so the equality above
                    // cannot pass by copying the input unchanged.
                    assertNotEquals("a", st[0]);
                } else if (type == 2) {
                    // Each decorative template holds "abc" where the text goes, and the result
                    // must differ from the bare input.
                    assertEquals(Globle.decorative[i].replace("abc", "Az-9!"), s);
                    assertNotEquals("Az-9!", s);
                } else {
                    assertEquals("Az-9!\n" + Globle.myArray[i], s);
                }
            }
        }
        // Flipping the static flag after the adapter was built still changes the next row, so
        // getView reads it on every call; dark mode draws white text.
        SettingFragment.isCheckDarkMode = true;
        assertEquals(0xFFFFFFFF, ((TextView) ad.getView(0, null, parent)).getCurrentTextColor());
    }
}
