package com.galdedex.iphone11keyboard.voicekeyboard.activities;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written under issue 3 or 6.
public class RingtoneActivity extends AppCompatActivity {
    public static android.media.MediaPlayer mediaPlayer;
}
