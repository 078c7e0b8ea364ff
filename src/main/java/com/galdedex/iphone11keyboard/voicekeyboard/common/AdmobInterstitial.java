// Stand-in for the interstitial ad: the ads SDK is not served here, so no ad shows and the
// caller's callback runs at once.
package com.galdedex.iphone11keyboard.voicekeyboard.common;

import android.content.Context;

public class AdmobInterstitial {
    private static AdmobInterstitial instance;

    public interface AdmobCallback {
        void callbackCall();
    }

    public static AdmobInterstitial getInstance() {
        if (instance == null) {
            instance = new AdmobInterstitial();
        }
        return instance;
    }

    public void displayAdmobInterstitial(Context context, AdmobCallback callback) {
        callback.callbackCall();
    }
}
