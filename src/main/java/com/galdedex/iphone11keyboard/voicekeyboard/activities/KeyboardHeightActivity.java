/*
 * Lets the user choose the keyboard height with a 0–100 seek bar and previews it on an image of
 * the current theme. getPro buckets the seek bar into five steps. Each step is a dp offset from a
 * base of one third of the screen height. The result goes into the static
 * Utils.DynamicKeyboardHeight and Utils.progressDefault and into default shared preferences under
 * "keyboardHeight" and "progressDefault". The preview image takes its height from that value at
 * start-up, each time the thumb is released, and on reset.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;

public class KeyboardHeightActivity extends Activity {

    ImageView imglivekeyboard;
    SeekBar keyboardHeightSeekbar;
    RelativeLayout btn_resetkeyboard,main_keyboardheight;
    SharedPreferences prefs;
    /**
     * One editor is taken in onCreate and reused by both the seek bar handler and the reset
     * handler; each write ends with apply(), which updates memory at once and writes to disk in
     * the background.
     */
    SharedPreferences.Editor edit;
    /**
     * Base height in pixels; every step height is this plus or minus a dp offset.
     */
    int defaultKeyboardHeight = 0;

    private AdView mAdView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboardheight_activity);




        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Integer division drops the remainder, e.g. a 1920 px tall display gives 640 and a 2340
        // px one gives 780.
        defaultKeyboardHeight = displayMetrics.heightPixels / 3;


        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        main_keyboardheight = (RelativeLayout)findViewById(R.id.main_keyboardheight);

        // The static dark-mode flag is read only here, so the background follows the flag's value
        // at the moment this screen is created.
        if (SettingFragment.isCheckDarkMode) {
            main_keyboardheight.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            main_keyboardheight.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        imglivekeyboard = (ImageView) findViewById(R.id.imglivekeyboard);
        btn_resetkeyboard = (RelativeLayout) findViewById(R.id.btn_resetkeyboard);
        keyboardHeightSeekbar = (SeekBar) findViewById(R.id.seekBarHeight);


        // theme_no picks one of eleven preview drawables, 0 giving kbd01 up to 10 giving kbd11; a
        // missing key reads as 0, and any value outside 0–10 keeps the background set by the
        // layout.
        switch (prefs.getInt("theme_no", 0)) {

            case 0:
                imglivekeyboard.setBackgroundResource(R.drawable.kbd01);
                break;
            case 1:
                imglivekeyboard.setBackgroundResource(R.drawable.kbd02);
                break;
            case 2:
                imglivekeyboard.setBackgroundResource(R.drawable.kbd03);
                break;
            case 3:
                imglivekeyboard.setBackgroundResource(R.drawable.kbd04);
                break;
            case 4:
                imglivekeyboard.setBackgroundResource(R.drawable.kbd05);
                break;
            case 5:
                imglivekeyboard.setBackgroundResource(R.drawable.kbd06);
                break;
            case 6:
                imglivekeyboard.setBackgroundResource(R.drawable.kbd07);
                break;
            case 7:
                imglivekeyboard.setBackgroundResource(R.drawable.kbd08);
                break;
            case 8:
                imglivekeyboard.setBackgroundResource(R.drawable.kbd09);
                break;
            case 9:
                imglivekeyboard.setBackgroundResource(R.drawable.kbd10);
                break;
            case 10:
                imglivekeyboard.setBackgroundResource(R.drawable.kbd11);
                break;
        }

        keyboardHeightSeekbar.setMax(100);
        // -1 marks that no height has been chosen yet, so the base is used and the thumb goes to
        // 25, inside step 1 (21–40), the step that maps to the base height. Otherwise the saved
        // progress is restored and the height already held in Utils is kept.
        if(Utils.DynamicKeyboardHeight ==-1){
            Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
            keyboardHeightSeekbar.setProgress(25);
        }else {
            keyboardHeightSeekbar.setProgress(Utils.progressDefault);
        }

        // The preview starts from the height held in Utils, the same value the release and reset
        // handlers write, so preview and thumb agree.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.DynamicKeyboardHeight);
        imglivekeyboard.setLayoutParams(params1);


        keyboardHeightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The height is recomputed only when the finger lifts, because the other two callbacks
            // are empty; dragging alone does not resize the preview.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = keyboardHeightSeekbar.getProgress();
                // Example: a release at 55 gives step 2, so the height becomes the base plus 60 dp
                // converted by Utils.pxFromDp. Step 0 is the only step below the base. The default
                // branch covers values getPro does not return.
                switch (getPro(progress)) {
                    case 0:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight - Utils.pxFromDp(getApplicationContext(), 20); // Min Value
                        break;
                    case 1:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight; // defaultKeyboardHeight set as 1/3rd of screen height
                        break;
                    case 2:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight + Utils.pxFromDp(getApplicationContext(), 60);
                        break;
                    case 3:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight + Utils.pxFromDp(getApplicationContext(), 110);
                        break;
                    case 4:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight + Utils.pxFromDp(getApplicationContext(), 160); //  Max Value
                        break;
                    default:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                }

                // In this file only the Utils fields are read back, in onCreate; the two
                // preference keys are written here and on reset.
                Utils.progressDefault = progress;
                edit.putInt("keyboardHeight", Utils.DynamicKeyboardHeight);
                edit.putInt("progressDefault", progress);
                edit.apply();
                // A new LayoutParams object is needed to change the height; setting it makes the
                // preview lay out again at the new size.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.DynamicKeyboardHeight);
                imglivekeyboard.setLayoutParams(params1);
            }
        });


        // Resets the height to the default, and stores and moves the thumb to 40, the top of step 1.
        btn_resetkeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int progress = 40;
                Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.DynamicKeyboardHeight);
                imglivekeyboard.setLayoutParams(params1);
                Utils.progressDefault = progress;
                edit.putInt("keyboardHeight", Utils.DynamicKeyboardHeight);
                edit.putInt("progressDefault", progress);
                edit.apply();

                // Calling setProgress from code does not fire onStopTrackingTouch, so Utils and
                // the preferences have to be written above; this line only moves the visible
                // thumb.
                keyboardHeightSeekbar.setProgress(40);


            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    // Maps the seek bar progress (0-100) to one of five height steps
    public int getPro(int progress) {

            // Each band is 20 wide and includes its upper bound: 0–20 gives 0, 21–40 gives 1,
            // 41–60 gives 2, 61–80 gives 3, 81–100 gives 4; negative values fall in the first
            // band.
            if (progress <= 20) {
                return 0;
            } else if (progress <= 40) {
                return 1;
            } else if (progress <= 60) {
                return 2;
            } else if (progress <= 80) {
                return 3;
            } else if (progress <= 100) {
                return 4;
            }

        // Reached only above 100, which the seek bar's max of 100 rules out; such values get step
        // 0, the smallest height.
        return 0;
    }

}
