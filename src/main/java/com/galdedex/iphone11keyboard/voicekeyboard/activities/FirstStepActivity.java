package com.galdedex.iphone11keyboard.voicekeyboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.iphone11keyboard.voicekeyboard.R;

/**
 * Launcher: StartBootActivity loads the settings and the dictionary, then this offers get started
 * and wallpapers.
 */
public class FirstStepActivity extends AppCompatActivity {
    // True when the wallpapers were opened from here, so their back returns here, not to Home.
    public static boolean isCheckWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_step_activity);
        startActivity(new Intent(this, StartBootActivity.class));

        findViewById(R.id.btn_getstarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstStepActivity.this, StartActivity.class));
            }
        });
        findViewById(R.id.btn_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheckWallpaper = true;
                startActivity(new Intent(FirstStepActivity.this, WallpaperActivity.class));
            }
        });
    }
}
