/*
 * A setup screen that walks the user through enabling this app's input method in system settings
 * and then choosing it as the default, and opens HomeActivity once both hold and the window has
 * focus. onCreate fills shared state first: a temp photo path, the screen size, and default
 * languages and templates in Utils and the default SharedPreferences when those lists are empty.
 * onWindowFocusChanged recomputes isKeyboardEnabled and isKeyboardSet on every focus change and
 * animates whichever button is the next step. onPause, onStop and onDestroy read those two flags
 * to post a reminder notification when the keyboard is enabled but not selected.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;
import com.galdedex.iphone11keyboard.voicekeyboard.keyboardview.SimpleIME;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

@SuppressLint({"NewApi", "DefaultLocale", "WrongConstant"})
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    // Static, so other code can reach it; init points it at the external storage root when media
    // is mounted, else at the internal files dir.
    public static File mFileTemp;
    // Holds this instance once init has run.
    public static Activity act = null;
    // onClick sets this to 6 just before PassIntent, which acts only on that value.
    int ActivityIntent;
    SharedPreferences.Editor edit;
    ImageView enableKeyboardbtn;
    File file;
    ImageLoader imageLoader;
    // Both flags are refreshed on each focus change and read later by the lifecycle hooks to
    // decide on the reminder notification.
    boolean isKeyboardEnabled;
    boolean isKeyboardSet;
    RelativeLayout main_start;
    SharedPreferences prefs;
    ImageView setInputMethodbtn;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startactivity);

        // The return value is not used here; the user's answer arrives later in
        // onRequestPermissionsResult.
        requestStoragePermission();

        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        main_start=(RelativeLayout) findViewById(R.id.main_start);

        // The background is black when SettingFragment's dark-mode flag is set, white otherwise.
        if (SettingFragment.isCheckDarkMode){
            main_start.setBackgroundColor(Color.parseColor("#000000"));
        }else {
            main_start.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        init();
        bindView();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.edit = this.prefs.edit();
        // Seeds three layouts only when the shared list is empty, so re-creating the activity in
        // the same process adds no duplicates. Entries have the form "name.index" and are saved as
        // one JSON array string, e.g. ["English.0","English(AZERTY).1","English(QWERTZ).2"];
        // CurrLang and SelectLang at 0 both point to the first entry.
        if (Utils.langueges.size() <= 0) {
            try {
                Utils.langueges.add("English.0");
                Utils.langueges.add("English(AZERTY).1");
                Utils.langueges.add("English(QWERTZ).2");
                this.edit.putString("SelectedLanguages", new JSONArray(Utils.langueges).toString());
                this.edit.putInt("CurrLang", 0);
                this.edit.putInt("SelectLang", 0);
                this.edit.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // ADDTempWordAsType fills Utils.TemplatsArray; the copy into a HashSet for putStringSet
        // drops duplicates and order.
        if (Utils.TemplatsArray.size() <= 0) {
            try {
                Utils.ADDTempWordAsType();
                // A fresh editor is taken because the earlier one was already committed.
                this.edit = this.prefs.edit();
                Set<String> temp = new HashSet<String>();
                temp.addAll(Utils.TemplatsArray);
                this.edit.putStringSet("templates", temp);
                this.edit.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Must follow bindView, since it attaches listeners to the two buttons that bindView looks
        // up.
        addListner();
    }

    private boolean requestStoragePermission() {
        // Returns true without asking below API 23, where there are no runtime permissions, or
        // when CAMERA is granted; otherwise it requests four permissions under code 101 and
        // returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.VIBRATE},
                101);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. Any value other than PERMISSION_GRANTED triggers
        // another request, unless the user chose not to be asked again.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[0])) {
            requestStoragePermission();
        }
    }

    public void PassIntent() {
        // Any other value does nothing; 6 opens the input method settings screen with request code
        // 99.
        if (this.ActivityIntent == 6) {
            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 99);
        }
    }

    private boolean KeyboardIsEnabled() {
        // A string test: true when the text of the enabled IME list contains this package name, so
        // any enabled IME from this package counts.
        return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString().contains(getApplicationContext().getPackageName());
    }

    private boolean KeyboardIsSet() {
        // The secure setting holds the default IME as a flattened "package/class" name; a null or
        // unparsable value makes unflattenFromString return null, and equals then gives false.
        return new ComponentName(getApplicationContext(), SimpleIME.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)));
    }

    public void initImageLoader(Context context) {
        // Thread priority 3, one cached size per image in memory, MD5-based disk cache file names,
        // and LIFO order so the newest requests run first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super only sees results that are not RESULT_OK, or that carry request code 6.
        if (resultCode != RESULT_OK || requestCode == 6) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint({"NewApi"})
    public void onClick(View v) {
        // Every click on a view other than the set-input button (here, the enable button) goes to
        // the input method settings; the set-input button opens the system IME picker.
        if (v.getId() != R.id.btnSetInputForStartActivity) {
            this.ActivityIntent = 6;
            PassIntent();
        } else {
            InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imeManager != null) {
                imeManager.showInputMethodPicker();
            } else {
                Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void init() {
        initImageLoader(getApplicationContext());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");
        }
        act = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen size in pixels is kept in Utils for other code to read.
        Utils.screenHeight = metrics.heightPixels;
        Utils.screenWidth = metrics.widthPixels;
    }

    private void bindView() {
        this.enableKeyboardbtn = (ImageView) findViewById(R.id.btnEnableKeyboardForStartActivity);
        this.setInputMethodbtn = (ImageView) findViewById(R.id.btnSetInputForStartActivity);
    }

    private void addListner() {
        this.enableKeyboardbtn.setOnClickListener(this);
        this.setInputMethodbtn.setOnClickListener(this);
        // Only the path is built here, keyboard_image.png in the internal files dir; nothing is
        // written.
        this.file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
    }

    public void onDestroy() {
        // When leaving for good with the keyboard enabled but not chosen, remind the user.
        if (this.isKeyboardEnabled && !this.isKeyboardSet) {
            sendNotification();
        }
        super.onDestroy();
    }

    public void onPause() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Names the front process on API 21 and above, or the top task's package on older
        // versions; the reminder is sent only when another app is in front.
        String runningActivity = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? activityManager.getRunningAppProcesses().get(0).processName : activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        if (!runningActivity.equals(getApplicationContext().getPackageName()) && this.isKeyboardEnabled && !this.isKeyboardSet) {
            sendNotification();
        }
        super.onPause();
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStop() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Same test as onPause; when both post, the fixed notification ID makes the later one
        // replace the earlier.
        String runningActivity = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? activityManager.getRunningAppProcesses().get(0).processName : activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        if (!runningActivity.equals(getApplicationContext().getPackageName()) && this.isKeyboardEnabled && !this.isKeyboardSet) {
            sendNotification();
        }
        super.onStop();
    }

    // Runs on both focus gain and focus loss. Returning from settings or the picker re-evaluates
    // the state. States: not enabled, unlock and animate the enable button; enabled and set, open
    // HomeActivity on a focus gain; enabled but not set, lock the enable button and animate the
    // set button.
    public void onWindowFocusChanged(boolean hasFocus) {
        this.isKeyboardEnabled = KeyboardIsEnabled();
        this.isKeyboardSet = KeyboardIsSet();
        // The same pulse animation is loaded on each call and used by whichever button is the next
        // step.
        Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);
        if (!this.isKeyboardEnabled) {
            this.enableKeyboardbtn.setClickable(true);
            this.enableKeyboardbtn.startAnimation(startAnimation);
        } else if (this.isKeyboardSet) {
            this.setInputMethodbtn.clearAnimation();
            if (hasFocus) {
                // Runs on every focus gain while both conditions hold, so HomeActivity is started
                // again each time.
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            }
        } else {
            this.enableKeyboardbtn.clearAnimation();
            this.enableKeyboardbtn.setClickable(false);
            this.setInputMethodbtn.startAnimation(startAnimation);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void sendNotification() {
        // Tapping the notification reopens StartActivity with extra fromNotifClick=true, and
        // auto-cancel removes it on tap. The fixed Utils.NOTIFICATION_ID makes repeated calls
        // replace one notification instead of stacking, and each call also vibrates for 600 ms.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.appicon);
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.putExtra("fromNotifClick", true);
        // PendingIntent with request code 0 and no flags.
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0));
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        mBuilder.setContentTitle("Set Input Method");
        mBuilder.setContentText("error setting iphone11keyboard method...");
        mBuilder.setSubText("Tap to set it now.");
        mBuilder.setAutoCancel(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(Utils.NOTIFICATION_ID, mBuilder.build());
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(600);
    }

    public void onBackPressed() {
        // Back just finishes this activity.
        finish();
    }
}
