package com.galdedex.iphone11keyboard.voicekeyboard.keyboardview;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;

// SKELETON: to be written under issue 4.
public class SimpleIME extends InputMethodService {
    public static InputMethodService ims;
    public static KeyboardView f74kv;
    public static boolean menuSetting = false;

    public void onTemplateItemClick(String template) {
    }

    public void templateAddFunction() {
    }
}
