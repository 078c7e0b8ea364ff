/*
 * Builds the styled alphabets once in a static block, and offers plain-text share, WhatsApp share
 * and clipboard copy of a string.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * The fancy text styles and the share / copy actions of the fancy text tab. Entry i of nameStyle,
 * decorative and myArray belongs to font[i].
 */
public class Globle {
    public static String[] font = {"Fullwidth", "Circled", "Parenthesized", "Bold", "Bold Italic", "Script",
            "Fraktur", "Double Struck", "Sans Bold", "Monospace", "Small Caps", "Upside Down"};
    // First code point (the letter a) of each Unicode alphabet above; the last two have no run.
    static int[] base = {0xFF41, 0x24D0, 0x249C, 0x1D41A, 0x1D482, 0x1D4EA, 0x1D51E, 0x1D552, 0x1D5EE, 0x1D68A};
    /**
     * Ready-made alphabets for the last two fonts, one character per letter from a to z.
     */
    static String[] letters = {"ᴀʙᴄᴅᴇꜰɢʜɪᴊᴋʟᴍɴᴏᴘǫʀsᴛᴜᴠᴡxʏᴢ", "ɐqɔpǝɟƃɥᴉɾʞlɯuodbɹsʇnʌʍxʎz"};
    /**
     * Row s holds the 26 styled letters of font[s], with index 0 for a through 25 for z.
     */
    public static String[][] nameStyle = new String[font.length][26];
    public static String[] decorative = {"★ abc ★", "•°•abc•°•", "꧁abc꧂", "«abc»", "๑۞๑ abc ๑۞๑", "【abc】",
            "▁▂▃ abc ▃▂▁", "☆.。.:* abc *:.。.☆", "♥ abc ♥", "☠ abc ☠", "~*~ abc ~*~", "『abc』"};
    public static String[] myArray = {"(\\_/)\n(o.o)\n(> <)", " /\\_/\\\n( o.o )\n > ^ <", " ___\n(o o)\n( V )\n-m-m-",
            "\\(^o^)/", "<(^_^)>", "(>'.')>", " ,-.\n( o )\n `-'", "  *\n ***\n*****\n  |", " __\n(  )\n ||",
            "<3 <3 <3", "~~~~~~~~", "=^.^="};

    static {
        for (int s = 0; s < font.length; s++) {
            for (int i = 0; i < 26; i++) {
                // The first base.length styles count up from their base code point, so s = 0, i =
                // 2 gives base[0] + 2. toChars is needed because most bases lie above 0xFFFF and
                // take two chars. The remaining styles take character i of letters[s - 10], so s =
                // 11 uses the second string.
                nameStyle[s][i] = s < base.length ? new String(Character.toChars(base[s] + i))
                        : letters[s - base.length].substring(i, i + 1);
            }
        }
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * setPackage limits the send to that one app; if it is absent, startActivity throws
     * ActivityNotFoundException and a toast is shown instead.
     */
    public static void shareToWhatsApp(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces whatever the primary clip held.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
