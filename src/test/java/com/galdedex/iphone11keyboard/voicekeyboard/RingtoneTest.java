/*
 * Tests RingtoneActivity's tone list: a RecyclerView backed by ExpandableRecyclerView over songs
 * stored through SongHelper. Play toggles the static MediaPlayer, and a row's more button inserts
 * an action row beneath it. The actions set the tone as default ringtone, notification or alarm
 * through MediaStore inserts. Without WRITE_SETTINGS a dialog sends the user to settings and the
 * tone is applied on return. Other actions request contacts permission and write a picked
 * contact's custom ringtone, or share the file through a chooser. setUp opens a fresh activity
 * with AsyncTask work run inline, and row forces a tall layout so any position has a bound holder.
 */
package com.galdedex.iphone11keyboard.voicekeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.iphone11keyboard.voicekeyboard.activities.RingtoneActivity;
import com.galdedex.iphone11keyboard.voicekeyboard.adapter.ExpandableRecyclerView;
import com.galdedex.iphone11keyboard.voicekeyboard.database.SongHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
    Application app = RuntimeEnvironment.getApplication();
    RingtoneActivity activity;
    /**
     * Set by open, so it points at the list of the activity opened most recently.
     */
    RecyclerView rv;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = open();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    RingtoneActivity open() {
        RingtoneActivity a = Robolectric.buildActivity(RingtoneActivity.class).setup().get();
        rv = a.findViewById(R.id.rv_ringtone);
        return a;
    }

    // Lays the list out tall enough for every row, then returns the row's view.
    View row(int pos, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 480 by 5000 pixels, so all 19 or 20 rows are laid out and
        // findViewHolderForAdapterPosition does not return null for a far row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    void tap(int pos, int id) {
        row(pos, id).performClick();
        // Click handlers may post work to the main looper, so it is idled after each tap before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    ExpandableRecyclerView adapter() {
        return (ExpandableRecyclerView) rv.getAdapter();
    }

    void setCanWrite(boolean allowed) {
        // The write-settings check reads this app-op mode: MODE_ALLOWED grants it, and
        // MODE_ERRORED refuses it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void tonesAreSeededOnceAndListed() {
        // A second open must not store the tones again: both the database and the adapter still
        // hold 19 songs.
        open();
        assertEquals(19, new SongHelper(app).getAllSongs().size());
        assertEquals(19, adapter().getItemCount());
        assertEquals("Opening", ((TextView) row(0, R.id.header_title)).getText().toString());
        assertEquals("iLet Me Love", ((TextView) row(18, R.id.header_title)).getText().toString());
    }

    @Test
    public void playStartsTheRawToneAndASecondTapStopsIt() {
        // Registers a one-second track for the raw xylophone URI so the shadow player can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.xylophone),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(1, R.id.btn_play);
        assertTrue(RingtoneActivity.mediaPlayer.isPlaying());
        assertEquals(R.raw.xylophone, shadowOf(RingtoneActivity.mediaPlayer).getSourceResId());
        assertEquals(View.VISIBLE, row(1, R.id.equalizer_view).getVisibility());
        tap(1, R.id.btn_play);
        assertFalse(RingtoneActivity.mediaPlayer.isPlaying());
        // A second tap on the same row stops playback and hides the equaliser.
        assertEquals(View.GONE, row(1, R.id.equalizer_view).getVisibility());
    }

    @Test
    public void expandingARowShowsItsActionsAndClosesTheOpenOne() {
        tap(0, R.id.moreImg);
        // Expanding inserts one action row at position 1, taking the count from 19 to 20.
        assertEquals(20, adapter().getItemCount());
        assertNotNull(row(1, R.id.relativeViewRingtone));
        // Tapping Xylophone's header, now at 2, closes Opening's action row and opens one under
        // Xylophone, which has moved up to 1; the count stays 20 and position 2 becomes a type-1
        // action row carrying Xylophone's text.
        tap(2, R.id.header_title);
        assertEquals(20, adapter().getItemCount());
        assertEquals(0, adapter().data.get(1).type);
        assertEquals("Xylophone", adapter().data.get(2).dText);
        assertEquals(1, adapter().data.get(2).type);
    }

    @Test
    public void setAsRingtoneNotificationAndAlarmReachTheDefaults() throws Exception {
        tap(0, R.id.moreImg);
        // Each action id is paired with the RingtoneManager type it must set.
        int[] ids = {R.id.relativeViewRingtone, R.id.relativeViewNotification, R.id.relativeViewAlaram};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        for (int i = 0; i < 3; i++) {
            tap(1, ids[i]);
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, types[i]);
            // Each action inserts a new media row, and the ids 1, 2 and 3 follow the insert order.
            assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1), uri.toString());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Opening set as"));
        }
        // The third insert, index 2, comes from the alarm action; its values carry the tone's
        // title, file name and IS_ALARM.
        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(2);
        assertEquals("Opening", insert.getContentValues().getAsString(MediaStore.MediaColumns.TITLE));
        assertEquals("opening.mp3", insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue(insert.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        InputStream copy = app.getContentResolver().openInputStream(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        // The bytes readable at the alarm URI must equal the raw resource's length, so the tone is
        // copied whole.
        assertEquals(app.getResources().openRawResourceFd(R.raw.opening).getLength(), copy.available());
    }

    @Test
    public void withoutWriteSettingsTheDialogOpensSettingsAndTheReturnAppliesIt() {
        setCanWrite(false);
        tap(0, R.id.moreImg);
        tap(1, R.id.relativeViewNotification);
        // Without permission nothing is set, and a dialog appears instead.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.intent.getAction());
        assertEquals(3, started.requestCode);
        setCanWrite(true);
        // Replays the pending request with result code 0; the activity still applies the tone
        // because the permission now checks as allowed.
        shadowOf(activity).receiveResult(started.intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void contactActionAsksPermissionThenSetsThePickedContactsRingtone() {
        tap(0, R.id.moreImg);
        tap(1, R.id.relativeViewContact);
        // The contact action first requests permissions under request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        shadowOf(app).grantPermissions(perms);
        // Results of 0 equal PERMISSION_GRANTED, so both permissions count as granted and the pick
        // starts.
        activity.onRequestPermissionsResult(1, perms, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // The picked contact URI comes back as the result data, and the update must target that
        // same URI.
        shadowOf(activity).receiveResult(pick.intent, RingtoneActivity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = shadowOf(app.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        // The tone is first inserted as media id 1, and that media URI becomes the contact's
        // ringtone.
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1",
                update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }

    @Test
    public void shareSendsTheToneFile() {
        tap(0, R.id.moreImg);
        tap(1, R.id.relativeViewShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The tone is shared as audio/mpeg through a content URI rather than a file path.
        assertEquals("audio/mpeg", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
