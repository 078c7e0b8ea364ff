package com.galdedex.iphone11keyboard.voicekeyboard.common;

import android.content.Context;
import android.os.AsyncTask;

// SKELETON: to be written under issue 6.
public class SetTone extends AsyncTask<String, String, String> {

    public SetTone(String fileName, String toneName, String onlineUrl, int type, Context context) {
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
