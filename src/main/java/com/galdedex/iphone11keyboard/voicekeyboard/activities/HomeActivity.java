package com.galdedex.iphone11keyboard.voicekeyboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.keyboardview.SimpleIME;

/**
 * Home, opened once the keyboard is enabled and set: keyboard tabs, wallpapers and ringtones.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        findViewById(R.id.btn_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tabs open on Theme; only the keyboard's settings key sets this true.
                SimpleIME.menuSetting = false;
                startActivity(new Intent(HomeActivity.this, MainActivityWithFragment.class));
            }
        });
        findViewById(R.id.btn_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstStepActivity.isCheckWallpaper = false;
                startActivity(new Intent(HomeActivity.this, WallpaperActivity.class));
            }
        });
        findViewById(R.id.btn_ringtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, RingtoneActivity.class));
            }
        });
    }

    // Home is the hub: back closes the app's screens in this task instead of returning to
    // StartActivity, which would open Home again.
    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
