/*
 * A screen with no UI that prepares the keyboard's suggestion dictionary and closes at once.
 * onCreate clears Utils.dictionaryisLoad, sets up Utils statics, then starts DictionaryLoad from
 * the UI thread and finishes. The task reads each line of the english.txt asset into
 * Utils.SuggestionWords in the background, and on completion sets the loaded flag and removes
 * duplicates. Because the flag is cleared before loading starts and set only after deduplication,
 * code reading it sees true only once the list is complete.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("DefaultLocale")
public class StartBootActivity extends Activity {

    public static StartBootActivity act = null;

    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays false until DictionaryLoad.onPostExecute.
        Utils.dictionaryisLoad = false;
        Utils.setStaticVariables(getApplicationContext());
        act = this;
        try {
            // The worker thread only posts back to the UI thread, where the task is started and
            // the activity finished; the task keeps running after finish.
            new Thread(new Runnable() {
                public void run() {
                    StartBootActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            new DictionaryLoad().execute("load");
                            StartBootActivity.this.finish();
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each asset line as a separate entry until readLine returns null. An IOException is
     * swallowed, leaving whatever lines were already added.
     */
    public void AddDictionaryWord() {
        try {
            BufferedReader is = new BufferedReader(new InputStreamReader(getAssets().open("english.txt")));
            while (true) {
                String mLine = is.readLine();
                if (mLine == null) {
                    is.close();
                    return;
                }
                Utils.SuggestionWords.add(mLine);
            }
        } catch (IOException e) {
        }
    }

    public void onPause() {
        super.onPause();
        // Zero animations make the screen appear and vanish without a visible transition.
        overridePendingTransition(0, 0);
    }

    public void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }

    private class DictionaryLoad extends AsyncTask<String, String, String> {
        private String resp = "load";

        public void onPreExecute() {
        }

        /**
         * Runs off the UI thread; the returned "load" string is not used by onPostExecute.
         */
        public String doInBackground(String... params) {
            StartBootActivity.this.AddDictionaryWord();
            return this.resp;
        }

        /**
         * Runs on the UI thread. Passing through a HashSet removes duplicates but loses file
         * order: if "the" appears twice it is kept once.
         */
        public void onPostExecute(String result) {
            Utils.dictionaryisLoad = true;
            Set<String> temp = new HashSet<>();
            temp.addAll(Utils.SuggestionWords);
            Utils.SuggestionWords.clear();
            Utils.SuggestionWords.addAll(temp);
        }

        public void onProgressUpdate(String... values) {
        }
    }
}
