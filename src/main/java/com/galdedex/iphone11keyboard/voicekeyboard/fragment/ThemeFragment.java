/*
 * Shows the theme images in a grid on a dark or light background and records the chosen one in the
 * default preferences as "theme_no". A tap writes the index and redraws the grid, so the check
 * marker moves to the tapped theme. The adapter reads the stored index on each getView instead of
 * keeping its own selection.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdedex.iphone11keyboard.voicekeyboard.R;

/**
 * The 11 keyboard themes. A tap stores the theme's index as "theme_no" (read by the keyboard, its
 * suggestions and the height preview); the stored theme carries the marker.
 */
public class ThemeFragment extends Fragment {
    GridView grid_theme;
    RelativeLayout main_theme;
    SharedPreferences prefs;
    ThemeAdapter adapter;
    // Index i is stored as "theme_no" i.
    public static int[] themes = {R.drawable.kbd01, R.drawable.kbd02, R.drawable.kbd03, R.drawable.kbd04, R.drawable.kbd05,
            R.drawable.kbd06, R.drawable.kbd07, R.drawable.kbd08, R.drawable.kbd09, R.drawable.kbd10, R.drawable.kbd11};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, null);
        main_theme = (RelativeLayout) view.findViewById(R.id.main_theme);
        // Follows the dark-mode flag read into SettingFragment: black when it is set, white
        // otherwise.
        if (SettingFragment.isCheckDarkMode) {
            main_theme.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            main_theme.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        grid_theme = (GridView) view.findViewById(R.id.grid_theme);
        adapter = new ThemeAdapter();
        grid_theme.setAdapter(adapter);
        grid_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The keyboard reads this key in its setup, so the choice shows the next time its
                // keys appear.
                prefs.edit().putInt("theme_no", position).commit();
                // Redraws every cell, so the marker leaves the old theme and appears on the tapped
                // one.
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Position i shows themes[i], so grid positions and stored indexes agree.
     */
    class ThemeAdapter extends BaseAdapter {
        public int getCount() {
            return themes.length;
        }

        public Object getItem(int position) {
            return themes[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            // A new cell is inflated on each call, whatever view is passed in.
            view = getLayoutInflater().inflate(R.layout.theme_item, null);
            ((ImageView) view.findViewById(R.id.img_theme)).setImageResource(themes[position]);
            // The default 0 is the theme the keyboard uses while none is stored.
            view.findViewById(R.id.img_check).setVisibility(prefs.getInt("theme_no", 0) == position ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
