package com.galdedex.iphone11keyboard.voicekeyboard.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The layouts' text view; it keeps the system font.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
