package com.galdedex.iphone11keyboard.voicekeyboard.common;

import android.content.Context;

/**
 * The fancy text screen's session; it holds the context it was made with.
 */
public class SessionManager {
    Context context;

    public SessionManager(Context context) {
        this.context = context;
    }
}
