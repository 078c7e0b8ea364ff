package com.galdedex.iphone11keyboard.voicekeyboard.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of one suggestion in the keyboard's strip.
 */
public class EmojiTextViewGreen extends TextView {

    public EmojiTextViewGreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
