/*
 * A grid of twelve bundled wallpapers; tapping one opens WallpaperSetActivity with that drawable's
 * resource ID. Taps are ad-gated by time: datecount marks creation or the last ad. A tap at least
 * 30 seconds later shows an interstitial via AdmobInterstitial, and its callback navigates and
 * resets the timer; earlier taps navigate directly. The statics closevar and pos record that a
 * tile was chosen and which one. Back opens FirstStepActivity or HomeActivity depending on
 * FirstStepActivity.isCheckWallpaper.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.common.AdmobInterstitial;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class WallpaperActivity extends Activity {
    /**
     * currentDate, datecount and the two diff fields are scratch state for the 30-second ad gate
     * in the click handler.
     */
    Date currentDate;
    Date datecount;
    long diffInMs;
    long diffInSec;
    private AdView mAdView;
    private GridView grid;
    /**
     * Reset to false in onCreate, set to true when a tile is chosen.
     */
    public static boolean closevar;
    /**
     * -1 until a tile is chosen, then the grid index of the last choice.
     */
    public static int pos = -1;

    RelativeLayout  main_wallpaper;

    /**
     * Grid order; the "POSITION" extra carries the resource ID from this array, not the index.
     */
    int[] imageId = {R.drawable.wallpaper_01, R.drawable.wallpaper_02, R.drawable.wallpaper_03,
            R.drawable.wallpaper_04, R.drawable.wallpaper_05, R.drawable.wallpaper_06,
            R.drawable.wallpaper_07, R.drawable.wallpaper_08, R.drawable.wallpaper_09,
            R.drawable.wallpaper_10, R.drawable.wallpaper_11, R.drawable.wallpaper_12,
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Starts the ad timer.
        datecount = new Date();
        closevar = false;



        main_wallpaper=(RelativeLayout) findViewById(R.id.main_wallpaper);

        if (SettingFragment.isCheckDarkMode){
            main_wallpaper.setBackgroundColor(Color.parseColor("#000000"));
        }else {
            main_wallpaper.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new CustomGrid(this, imageId));

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                currentDate = new Date();
                diffInMs = (currentDate.getTime() - datecount.getTime());
                // toSeconds truncates: 45,000 ms gives 45 and shows an ad; 29,999 ms gives 29 and
                // navigates directly.
                diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
                if (diffInSec >= 30) {
                    AdmobInterstitial.getInstance().displayAdmobInterstitial(getApplicationContext(), new AdmobInterstitial.AdmobCallback() {
                        @Override
                        public void callbackCall() {
                            closevar = true;
                            pos = position;
                            Intent i = new Intent(WallpaperActivity.this, WallpaperSetActivity.class);
                            i.putExtra("POSITION", imageId[position]);
                            startActivity(i);
                            // The timer is reset only on the ad path, so the next 30 seconds count
                            // from the last ad or from creation.
                            datecount = new Date();
                        }
                    });
                } else {
                    closevar = true;
                    pos = position;
                    Intent i = new Intent(WallpaperActivity.this, WallpaperSetActivity.class);
                    i.putExtra("POSITION", imageId[position]);
                    startActivity(i);
                }
            }
        });


        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts the target screen instead of finishing, so this activity stays behind it on the
        // back stack.
        if (FirstStepActivity.isCheckWallpaper) {
            startActivity(new Intent(getApplicationContext(), FirstStepActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }
    }

    /**
     * getItem returns null and getItemId 0 for every position; only getCount and getView matter to
     * the grid.
     */
    public class CustomGrid extends BaseAdapter {
        int[] logos;
        Context context;
        LayoutInflater inflter;

        public CustomGrid(Context applicationContext, int[] logos) {
            this.context = applicationContext;
            this.logos = logos;
            inflter = (LayoutInflater.from(applicationContext));
        }

        public int getCount() {
            return this.logos.length;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call and the recycled view is ignored. Picasso fits
            // and center-crops the drawable and shows the placeholder while loading and on error.
            view = this.inflter.inflate(R.layout.wallpaper_apply_view, null);
            Picasso.with(context).load(logos[position]).fit().centerCrop()
                    .placeholder(R.drawable.customplaceholder)
                    .error(R.drawable.customplaceholder).into((ImageView) view.findViewById(R.id.album_image));
            return view;
        }
    }
}
