/*
 * Shows the tone list and finishes the steps that leave this screen. After the write-settings
 * screen or a permission prompt, it runs SetTone again with the choice kept in Const. After the
 * contact picker, it writes toneUri as that contact's ringtone. The rows come from SongHelper,
 * which is filled on first use, and mediaPlayer lives from onCreate to onDestroy.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.adapter.ExpandableRecyclerView;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Const;
import com.galdedex.iphone11keyboard.voicekeyboard.common.SetTone;
import com.galdedex.iphone11keyboard.voicekeyboard.database.SongHelper;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;

/**
 * The list of tones. Request 3 returns from the write-settings screen, 2 from the contact picker
 * that SetTone opens for toneUri, and permission request 1 is the contacts permission.
 */
public class RingtoneActivity extends AppCompatActivity {
    /**
     * Static, so it can be reached without this activity's instance; each onCreate replaces it and
     * onDestroy releases it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * SetTone sets this just before it opens the contact picker, and it is read when that picker
     * returns as request 2.
     */
    public Uri toneUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtone_activity);
        mediaPlayer = new MediaPlayer();

        SongHelper songHelper = new SongHelper(this);
        // insertSongs adds every row again, so it runs only on an empty table.
        if (songHelper.getAllSongs().isEmpty()) {
            songHelper.insertSongs();
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_ringtone);
        recyclerView.setBackgroundColor(Color.parseColor(SettingFragment.isCheckDarkMode ? "#000000" : "#FFFFFF"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the rows of category "1" are listed.
        recyclerView.setAdapter(new ExpandableRecyclerView(this, songHelper.getItemByCat("1")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user came back without granting write access, canWrite is false and nothing runs.
        if (requestCode == 3 && Settings.System.canWrite(this)) {
            new SetTone(Const.selFile, Const.selTone, Const.onlineUrl, Const.selType, this).execute("");
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, toneUri.toString());
            // data.getData() is the picked contact's URI; updating its CUSTOM_RINGTONE column
            // makes toneUri that contact's ringtone.
            getContentResolver().update(data.getData(), values, null, null);
            Toast.makeText(this, "Ringtone set for the contact", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both requested permissions must come back granted; a denial or a cancelled prompt, which
        // gives empty results, leaves the tone unsaved.
        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Type 100 saves the tone and then opens the contact picker, whose result comes back
            // here as request 2.
            new SetTone(Const.selFile, Const.selTone, Const.onlineUrl, 100, this).execute("");
        }
    }

    @Override
    protected void onDestroy() {
        // release() also stops a tone that is still playing.
        mediaPlayer.release();
        super.onDestroy();
    }
}
