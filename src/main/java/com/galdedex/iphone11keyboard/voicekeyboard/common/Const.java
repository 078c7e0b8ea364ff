package com.galdedex.iphone11keyboard.voicekeyboard.common;

/**
 * The tone choice kept while the user grants a permission on another screen.
 */
public class Const {
    public static String selFile;
    public static String selTone;
    public static String onlineUrl;
    public static int selType;
}
