/*
 * Hosts the app's main tabbed screen, swapping theme, language, fancy-text and settings fragments
 * into one container and showing a single selection indicator for the active tab. Each tab click
 * compares the current time with the shared datecount timestamp. At 30 seconds or more, the swap
 * runs inside the interstitial callback, which also restarts the timer; under 30 seconds, it runs
 * at once. The screen also shares a fixed promotional text, opens a rate-us dialog that leads to
 * the store listing, and sends back presses to HomeActivity.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.common.AdmobInterstitial;
import com.galdedex.iphone11keyboard.voicekeyboard.common.CustomTextView;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.FancyTextFragment;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.LanguageFragment;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.ThemeFragment;
import com.galdedex.iphone11keyboard.voicekeyboard.keyboardview.SimpleIME;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MainActivityWithFragment extends AppCompatActivity {


    ImageView img_headershareapp, select_theme, select_language, select_fancy, select_setting;
    LinearLayout btn_themeload, btn_language, btn_fancytext, btn_setting, btn_rateus;
    /**
     * datecount holds the time the activity was created or the last time an interstitial callback
     * ran; currentDate is scratch for the next comparison.
     */
    Date currentDate, datecount;
    /**
     * Scratch values shared by all four tab handlers; each click overwrites them before reading
     * them.
     */
    long diffInMs, diffInSec;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_with_fragment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Because the clock starts at creation, no interstitial can show during the first 30
        // seconds on this screen.
        datecount = new Date();

        btn_themeload = (LinearLayout) findViewById(R.id.btn_themeload);
        img_headershareapp = (ImageView) findViewById(R.id.img_headershareapp);
        btn_language = (LinearLayout) findViewById(R.id.btn_language);
        btn_fancytext = (LinearLayout) findViewById(R.id.btn_fancytext);
        btn_rateus = (LinearLayout) findViewById(R.id.btn_rateus);
        btn_setting = (LinearLayout) findViewById(R.id.btn_setting);
        select_language = (ImageView) findViewById(R.id.select_language);
        select_fancy = (ImageView) findViewById(R.id.select_fancy);
        select_theme = (ImageView) findViewById(R.id.select_theme);
        select_setting = (ImageView) findViewById(R.id.select_setting);

        btn_themeload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                currentDate = new Date();

                // Example: a tap 45,500 ms after datecount gives 45 s and takes the ad path. A tap
                // at 29,900 ms truncates to 29 s and switches at once, because toSeconds rounds
                // down and the threshold needs a full 30 s.
                diffInMs = (currentDate.getTime() - datecount.getTime());

                diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                // Show an interstitial at most once every 30 seconds
                if (diffInSec >= 30) {
                    // The fragment swap and the indicator change run only when callbackCall is
                    // invoked. If it is not invoked, neither the tab nor datecount changes.
                    AdmobInterstitial.getInstance().displayAdmobInterstitial(getApplicationContext(), new AdmobInterstitial.AdmobCallback() {
                        @Override
                        public void callbackCall() {
                            loadFragment(new ThemeFragment());
                            select_theme.setVisibility(View.VISIBLE);
                            select_language.setVisibility(View.GONE);
                            select_fancy.setVisibility(View.GONE);
                            select_setting.setVisibility(View.GONE);

                            // Restarting the timer here, after the ad path, means the next 30 s
                            // window is measured from this switch.
                            datecount = new Date();

                        }
                    });
                } else {
                    // Under 30 s the same swap runs directly and datecount is left alone, so the
                    // window keeps counting from the last ad or from creation.
                    loadFragment(new ThemeFragment());
                    select_theme.setVisibility(View.VISIBLE);
                    select_language.setVisibility(View.GONE);
                    select_fancy.setVisibility(View.GONE);
                    select_setting.setVisibility(View.GONE);
                }

            }
        });

        // Same 30-second gating as the theme tab; only the language indicator is made visible.
        btn_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                currentDate = new Date();

                diffInMs = (currentDate.getTime() - datecount.getTime());

                diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                if (diffInSec >= 30) {
                    AdmobInterstitial.getInstance().displayAdmobInterstitial(getApplicationContext(), new AdmobInterstitial.AdmobCallback() {
                        @Override
                        public void callbackCall() {
                            loadFragment(new LanguageFragment());
                            select_theme.setVisibility(View.GONE);
                            select_language.setVisibility(View.VISIBLE);
                            select_fancy.setVisibility(View.GONE);
                            select_setting.setVisibility(View.GONE);

                            datecount = new Date();
                        }
                    });
                } else {
                    loadFragment(new LanguageFragment());
                    select_theme.setVisibility(View.GONE);
                    select_language.setVisibility(View.VISIBLE);
                    select_fancy.setVisibility(View.GONE);
                    select_setting.setVisibility(View.GONE);
                }

            }
        });

        // Same 30-second gating; only the fancy-text indicator is made visible.
        btn_fancytext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                currentDate = new Date();

                diffInMs = (currentDate.getTime() - datecount.getTime());

                diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                if (diffInSec >= 30) {
                    AdmobInterstitial.getInstance().displayAdmobInterstitial(getApplicationContext(), new AdmobInterstitial.AdmobCallback() {
                        @Override
                        public void callbackCall() {
                            loadFragment(new FancyTextFragment());
                            select_theme.setVisibility(View.GONE);
                            select_language.setVisibility(View.GONE);
                            select_fancy.setVisibility(View.VISIBLE);
                            select_setting.setVisibility(View.GONE);

                            datecount = new Date();
                        }
                    });
                } else {
                    loadFragment(new FancyTextFragment());
                    select_theme.setVisibility(View.GONE);
                    select_language.setVisibility(View.GONE);
                    select_fancy.setVisibility(View.VISIBLE);
                    select_setting.setVisibility(View.GONE);
                }


            }
        });

        // The rate-us tab has no ad gating and does not change the shown fragment or indicators.
        btn_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateUsDialog();
            }
        });

        // Same 30-second gating; only the settings indicator is made visible.
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                currentDate = new Date();

                diffInMs = (currentDate.getTime() - datecount.getTime());

                diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                if (diffInSec >= 30) {
                    AdmobInterstitial.getInstance().displayAdmobInterstitial(getApplicationContext(), new AdmobInterstitial.AdmobCallback() {
                        @Override
                        public void callbackCall() {
                            loadFragment(new SettingFragment());
                            select_theme.setVisibility(View.GONE);
                            select_language.setVisibility(View.GONE);
                            select_fancy.setVisibility(View.GONE);
                            select_setting.setVisibility(View.VISIBLE);

                            datecount = new Date();
                        }
                    });
                } else {
                    loadFragment(new SettingFragment());
                    select_theme.setVisibility(View.GONE);
                    select_language.setVisibility(View.GONE);
                    select_fancy.setVisibility(View.GONE);
                    select_setting.setVisibility(View.VISIBLE);
                }


            }
        });

        // Sends a fixed plain-text message through ACTION_SEND, started directly rather than
        // through a chooser.
        img_headershareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareBody = "Download Keyboard For iPhone 11 Now : https://play.google.com/store/apps/details?id=com.galdedex.iphone11keyboard.voicekeyboard";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // The theme tab is loaded and marked first, which also hides the language and fancy
        // indicators for both branches below.
        loadFragment(new ThemeFragment());
        select_theme.setVisibility(View.VISIBLE);
        select_language.setVisibility(View.GONE);
        select_fancy.setVisibility(View.GONE);
        select_setting.setVisibility(View.GONE);

        // With SimpleIME.menuSetting set, a settings fragment replaces the theme one and only the
        // theme and settings indicators are swapped; otherwise a fresh theme fragment replaces the
        // one just loaded.
        if (SimpleIME.menuSetting) {
            loadFragment(new SettingFragment());
            select_theme.setVisibility(View.GONE);
            select_setting.setVisibility(View.VISIBLE);
        } else {
            loadFragment(new ThemeFragment());
        }

    }

    /**
     * Replaces whatever is in fragment_container with the given fragment; commit() schedules the
     * transaction rather than running it at once. It returns false only for null, and every caller
     * here passes a new instance and ignores the result.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }


    /**
     * Puts a fresh SettingFragment in the container without touching the indicators, so the marked
     * tab stays whatever it was before the call.
     */
    public void refreshFragments() {
        loadFragment(new SettingFragment());
    }


    /**
     * super is not called, so this activity is not finished here and stays beneath the
     * HomeActivity it starts.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(getApplicationContext(), HomeActivity.class));

    }

    public void RateUsDialog() {
        final Dialog dialog = new Dialog(MainActivityWithFragment.this);
        // The window background is made transparent so only the dialog layout's own drawing shows,
        // and the title bar is removed before the content is set.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rateus);
        // Not cancelable, so back presses and outside touches do not close it; only the three
        // buttons below dismiss it.
        dialog.setCancelable(false);


        CustomTextView txt_no = (CustomTextView) dialog.findViewById(R.id.txt_no);
        CustomTextView txt_yes = (CustomTextView) dialog.findViewById(R.id.txt_yes);
        RelativeLayout btn_rateusdialog = (RelativeLayout) dialog.findViewById(R.id.btn_rateusdialog);


        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The yes text and the dialog button do the same thing: dismiss, then open this app's
        // store page.
        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                final String appPackageName = getPackageName();
                try {
                    // The market: URI needs an installed store app; when no activity handles it,
                    // ActivityNotFoundException switches to the same listing as a web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

        btn_rateusdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

        // Shown only after every listener is attached, so no button can be tapped before it has
        // its handler.
        dialog.show();

    }

}
