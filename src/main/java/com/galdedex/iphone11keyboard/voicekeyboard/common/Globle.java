package com.galdedex.iphone11keyboard.voicekeyboard.common;

import android.app.Activity;
import android.content.Context;

// SKELETON: to be written under issue 5.
public class Globle {
    public static String[] font = {};
    public static String[] myArray = {};
    public static String[][] nameStyle = {};
    public static String[] decorative = {};

    public static void shareText(Activity activity, String text) {
    }

    public static void shareToWhatsApp(Activity activity, String text) {
    }

    public static void setClipboard(Context context, String text) {
    }
}
