/*
 * Builds a keyboard from an XML layout and resizes its rows to fit a height given by the caller.
 * The constructor derives a per-key height and a vertical gap from that height, then setKeyHeight
 * resizes every key and restacks the rows using those two values. getHeight reports the requested
 * height instead of a value summed from the keys.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.keyboardview;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.Log;

import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;

public class MyKeyBoard extends Keyboard {
    /**
     * set holds the isNumber argument, and margin accumulates the y offset of the current row
     * while setKeyHeight walks the keys.
     */
    int keyboardHeight, margin, mVerticleGap, mKeyHeight, lastHeight, set = 0;

    public MyKeyBoard(Context context, int xml_layout, int keyboardHeight, int isNumber) {
        super(context, xml_layout);
        set = isNumber;
        this.keyboardHeight = keyboardHeight;
        // When isNumber is zero, Utils.CurrentLang is consulted for the divisor; any other value
        // divides by four.
        if (set == 0) {
            try {
                if (Utils.CurrentLang != 37 && Utils.CurrentLang != 21 && Utils.CurrentLang != 44) {
                    mKeyHeight = keyboardHeight / 4;
                }
                mKeyHeight = keyboardHeight / 5;
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            try {
                mKeyHeight = keyboardHeight / 4;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example with a nonzero isNumber and keyboardHeight 600: key height is 150 and the gap is
        // 150/11 = 13. The key height then becomes 150 - (int) 8.67 = 142, so each new row starts
        // 155 pixels below the previous one.
        mVerticleGap = mKeyHeight / 11;
        mKeyHeight = mKeyHeight - (int) (mVerticleGap / 1.5);
        // lastHeight is read from the superclass values before setKeyHeight replaces the key
        // height.
        lastHeight = getKeyHeight() + getVerticalGap();
        setKeyHeight(mKeyHeight);
    }

    @Override
    public int getHeight() {
        return keyboardHeight;
    }

    @Override
    public void setKeyHeight(int height) {
        int lastKeyY = 0;
        // Keys are taken in getKeys() order. A key whose y exceeds the last recorded y starts a
        // new row and moves margin down by one key height plus one gap, so keys in the same row
        // share that y. Keys at y 0 keep their position and form the top row.
        for (Key k : this.getKeys()) {
            try {
                k.height = height;
                if (k.y != 0) {
                    try {
                        if (k.y - lastKeyY > 0) {
                            Log.d("main", "k.y: " + k.y);
                            margin = margin + mKeyHeight + mVerticleGap;
                            lastKeyY = k.y;
                        }
                        k.y = margin;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The height is then passed on to Keyboard's own setKeyHeight.
        super.setKeyHeight(height);
    }
}
