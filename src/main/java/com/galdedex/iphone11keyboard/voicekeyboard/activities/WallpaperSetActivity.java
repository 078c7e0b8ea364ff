/*
 * Shows one wallpaper, given as a drawable resource ID in the "POSITION" extra, and offers three
 * actions that each read the bitmap back from the image view. Share inserts it into the MediaStore
 * and sends the resulting URI through a chooser. Download writes a JPEG to external storage, and
 * set-wallpaper hands it to WallpaperManager. Download and set-wallpaper report success or failure
 * in a custom toast; share shows a plain toast only on failure.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.common.CustomTextView;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WallpaperSetActivity extends Activity {
    ImageView btn_setwallpaper;
    ImageView btn_download;
    ImageView btn_share;
    ImageView imgview;
    RelativeLayout main_setwallpaper;
    int wallpaperResId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_set_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);



        // WallpaperActivity puts the drawable resource ID, not a grid index, under this key.
        this.wallpaperResId = getIntent().getExtras().getInt("POSITION");

        main_setwallpaper=(RelativeLayout) findViewById(R.id.main_setwallpaper);

        if (SettingFragment.isCheckDarkMode){
            main_setwallpaper.setBackgroundColor(Color.parseColor("#000000"));
        }else {
            main_setwallpaper.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        this.imgview = (ImageView) findViewById(R.id.imgview);
        this.btn_share = (ImageView) findViewById(R.id.btn_share);
        this.btn_download = (ImageView) findViewById(R.id.btn_download);
        this.btn_setwallpaper = (ImageView) findViewById(R.id.btn_setwallpaper);
        // The three handlers cast this drawable to BitmapDrawable, so the resource has to decode
        // to a plain bitmap.
        this.imgview.setImageResource(this.wallpaperResId);
        this.btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bitmap image = ((BitmapDrawable) WallpaperSetActivity.this.imgview.getDrawable()).getBitmap();
                // Saves the bitmap into the media store under the title "title" and returns a
                // content URI string, or null on failure.
                String path = MediaStore.Images.Media.insertImage(WallpaperSetActivity.this.getContentResolver(), image, "title", null);
                if (path == null) {
                    Toast.makeText(WallpaperSetActivity.this, "Share Wallpaper Failed", Toast.LENGTH_LONG).show();
                    return;
                }
                Uri bmpUri = Uri.parse(path);
                Intent share = new Intent(Intent.ACTION_SEND);
                // The type is declared as PNG whatever format the media store used.
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                WallpaperSetActivity.this.startActivity(Intent.createChooser(share, "Share Wallpaper"));
            }
        });
        this.btn_download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bitmap image = ((BitmapDrawable) WallpaperSetActivity.this.imgview.getDrawable()).getBitmap();
                boolean saved = WallpaperSetActivity.this.downloadWallpaper(image);
                // The toast layout is inflated with the custom_toast_layout view looked up in this
                // activity as its root.
                View customToastLayout = WallpaperSetActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) WallpaperSetActivity.this.findViewById(R.id.custom_toast_layout));
                ((CustomTextView) customToastLayout.findViewById(R.id.txt_toast)).setText(saved ? "Download Wallpaper Successfully" : "Download Wallpaper Failed");
                Toast customToast = new Toast(WallpaperSetActivity.this.getApplicationContext());
                customToast.setDuration(Toast.LENGTH_LONG);
                // The toast sits 150 px above the bottom edge.
                customToast.setGravity(Gravity.BOTTOM, 0, 150);
                customToast.setView(customToastLayout);
                customToast.show();
            }
        });
        this.btn_setwallpaper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The result drives the toast text below.
                boolean set = WallpaperSetActivity.this.setAsWallpaper(((BitmapDrawable) WallpaperSetActivity.this.imgview.getDrawable()).getBitmap());
                View customToastLayout = WallpaperSetActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) WallpaperSetActivity.this.findViewById(R.id.custom_toast_layout));
                ((CustomTextView) customToastLayout.findViewById(R.id.txt_toast)).setText(set ? "Set Wallpaper Successfully" : "Set Wallpaper Failed");
                Toast customToast = new Toast(WallpaperSetActivity.this.getApplicationContext());
                customToast.setDuration(Toast.LENGTH_LONG);
                customToast.setGravity(Gravity.BOTTOM, 0, 150);
                customToast.setView(customToastLayout);
                customToast.show();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Saves to a folder under the external storage root; mkdirs() does nothing when the folder
     * exists. Names are timestamped to the second (yyyyMMdd_HHmmss), so two saves in one second
     * share a name and the later replaces the earlier. JPEG quality is 100. Errors are printed,
     * and false is returned.
     */
    private boolean downloadWallpaper(Bitmap image) {
        String folderName = "iPhone Keyboard Wallpaper";
        String root = Environment.getExternalStorageDirectory().toString();
        File folder = new File(root + "/" + folderName);
        folder.mkdirs();
        String imgName = "iPhone11wallpaper" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File imageFile = new File(folder, imgName);
        // Clears a same-name file from a save in the same second.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // The stream is flushed and closed only on success; any exception skips to the catch.
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    public boolean setAsWallpaper(final Bitmap wallpaperBitmap) {
        try {
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            wallpaperManager.setBitmap(wallpaperBitmap);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void onBackPressed() {
        // Default handling finishes this activity.
        super.onBackPressed();
    }
}
