/*
 * Works in two steps. doInBackground, off the main thread, inserts a MediaStore audio entry and
 * streams the raw resource into it, leaving the entry's URI in uri, or null after an I/O failure.
 * onPostExecute, on the main thread, then acts on that URI according to type. Types other than 100
 * and 101 go to RingtoneManager as the default to set.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.galdedex.iphone11keyboard.voicekeyboard.activities.RingtoneActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the raw tone named by fileName ("bell.mp3" is raw "bell") to external storage, registered
 * in MediaStore, then by type: 1, 2, 4 make it the default ringtone, notification or alarm;
 * 100 opens the contact picker (the result reaches RingtoneActivity as request 2); 101 shares it.
 */
public class SetTone extends AsyncTask<String, String, String> {
    String fileName;
    String toneName;
    int type;
    Context context;
    Uri uri;

    public SetTone(String fileName, String toneName, String onlineUrl, int type, Context context) {
        this.fileName = fileName;
        this.toneName = toneName;
        this.type = type;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, toneName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Only the flag that matches the type is true, and types 100 and 101 set none of them.
        // RingtoneManager's constants are 1, 2 and 4, the same as the types handled below.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), fileName);
        // From API 29 MediaStore makes the file (Ringtones/fileName) and rejects a given path.
        boolean q = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (q) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        } else {
            file.getParentFile().mkdirs();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        }
        try {
            uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // getIdentifier looks up the raw resource by its name without the extension; the
            // stream opened from it is copied below.
            InputStream in = context.getResources().openRawResource(context.getResources().getIdentifier(fileName.substring(0, fileName.lastIndexOf('.')), "raw", context.getPackageName()));
            // From API 29 the bytes go into the MediaStore entry itself; before that, they go into
            // the file whose path was registered as DATA.
            OutputStream out = q ? context.getContentResolver().openOutputStream(uri) : new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end, which stops the loop; each pass writes only the n bytes
            // just read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            // A null uri tells onPostExecute to report failure instead of acting on the entry.
            uri = null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        if (uri == null) {
            Toast.makeText(context, "Could not save the tone", Toast.LENGTH_SHORT).show();
        } else if (type == 100) {
            // Because of the cast, type 100 works only when started from RingtoneActivity. The URI
            // is stored there first so that the picker's result can use it.
            RingtoneActivity activity = (RingtoneActivity) context;
            activity.toneUri = uri;
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2);
        } else if (type == 101) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/mpeg");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(share, "Share tone"));
        } else {
            // type is passed straight to RingtoneManager as the ringtone kind, and changing the
            // default needs permission to write system settings.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            // Type 1 reads "ringtone", 2 reads "notification", and any other type, such as 4,
            // reads "alarm".
            Toast.makeText(context, toneName + " set as " + (type == 1 ? "ringtone" : type == 2 ? "notification" : "alarm"), Toast.LENGTH_SHORT).show();
        }
    }
}
