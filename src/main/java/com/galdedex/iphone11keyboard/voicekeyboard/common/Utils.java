package com.galdedex.iphone11keyboard.voicekeyboard.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * State shared by the screens and the keyboard service. setStaticVariables() reads it back from
 * the default preferences under the keys that the screens write.
 */
public class Utils {
    public static final int NOTIFICATION_ID = 1011;

    // Index into LanguageFragment's list; MyKeyBoard sizes the rows by it.
    public static int CurrentLang = 0;
    // Selected languages as "Name.index", stored as a JSON array under "SelectedLanguages".
    public static ArrayList<String> langueges = new ArrayList<>();
    public static ArrayList<String> TemplatsArray = new ArrayList<>();
    public static String tempTemplateItem = "";
    public static ArrayList<String> SuggestionWords = new ArrayList<>();
    public static boolean dictionaryisLoad = false;
    public static int screenHeight;
    public static int screenWidth;
    // -1 until a height is chosen; then the keyboard height in pixels.
    public static int DynamicKeyboardHeight = -1;
    public static int progressDefault = 25;

    public static boolean SuggestionView = true;
    public static boolean isSoundOn = false;
    public static boolean isVibrateOn = false;
    public static boolean isPreviewEnabled = true;
    public static boolean isCapsOn = true;

    public static void setStaticVariables(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SuggestionView = prefs.getBoolean("suggestionEnable", true);
        isSoundOn = prefs.getBoolean("soundEnable", false);
        isVibrateOn = prefs.getBoolean("vibEnable", false);
        isPreviewEnabled = prefs.getBoolean("prevEnable", true);
        isCapsOn = prefs.getBoolean("capsEnable", true);
        DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
        progressDefault = prefs.getInt("progressDefault", 25);
        CurrentLang = prefs.getInt("CurrLang", 0);
        langueges.clear();
        try {
            JSONArray selected = new JSONArray(prefs.getString("SelectedLanguages", "[]"));
            for (int i = 0; i < selected.length(); i++) {
                langueges.add(selected.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TemplatsArray.clear();
        TemplatsArray.addAll(prefs.getStringSet("templates", new HashSet<String>()));
        // Dark mode is kept apart, in the "pref" file that SettingFragment's toggle writes.
        SettingFragment.isCheckDarkMode = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("NameOfThingToSave", false);
    }

    public static void ADDTempWordAsType() {
        TemplatsArray.add("I am on my way");
        TemplatsArray.add("I will call you later");
        TemplatsArray.add("Good morning");
        TemplatsArray.add("Good night");
        TemplatsArray.add("Thank you");
        TemplatsArray.add("See you soon");
        TemplatsArray.add("Happy birthday");
    }

    public static void setLangAdapter(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("SelectedLanguages", new JSONArray(langueges).toString()).commit();
    }

    public static int pxFromDp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
