/*
 * Shows the keyboard settings screen and keeps its checkboxes, the dark-mode toggle and the Utils
 * static flags in step with stored preferences. onCreateView runs init, then findViewByID, then
 * addListner. That order matters because init creates the editor that the label handlers commit
 * through, and findViewByID binds the checkboxes those handlers flip. Each option tap writes a
 * boolean to the default SharedPreferences and copies it into the matching Utils field, while dark
 * mode is kept in a separate "pref" file and in the static isCheckDarkMode. Tapping the
 * keyboard-height row opens KeyboardHeightActivity.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.activities.KeyboardHeightActivity;
import com.galdedex.iphone11keyboard.voicekeyboard.activities.MainActivityWithFragment;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;

public class SettingFragment extends Fragment {
    RelativeLayout mainlayout;
    /**
     * These size fields are filled in init from the default display's pixel metrics.
     */
    int defaultKeyboardHeight = 0;
    int defaultKeyboardHeightland =0;
    boolean flg = false;
    int landscapeKeyboardHeight = 0;
    int screenHieght = 0;

    CheckBox soundOnOffchk;
    CheckBox vibrateOnOffchk;
    CheckBox capsOnOffchk;
    CheckBox previewOnOffchk,suggestionOnOffchk;
    /**
     * This flag is static, so every instance of the fragment reads and writes the same value. The
     * background is picked from it, and the toggle listener sets it before asking the host
     * activity to refresh its fragments.
     */
    public static boolean isCheckDarkMode;

    SharedPreferences prefs;
    /**
     * One editor is created in init and reused by every label handler, each of which commits right
     * after its put.
     */
    SharedPreferences.Editor edit;
    ToggleButton btn_darkmode;
    RelativeLayout goKeyboardHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params from the container are not
        // applied to the root view.
        View view = inflater.inflate(R.layout.fragment_setting, null);

        init();
        findViewByID(view);
        addListner(view);
        return view;
    }

    private void init() {

        // For example, a 1080x2340 portrait display gives defaultKeyboardHeight 780,
        // defaultKeyboardHeightland 540, landscapeKeyboardHeight 1080 and screenHieght 2340.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        defaultKeyboardHeight = outMetrics.heightPixels / 3;
        defaultKeyboardHeightland = (outMetrics.widthPixels) /2;
        landscapeKeyboardHeight = outMetrics.widthPixels ;
        screenHieght = outMetrics.heightPixels ;

        prefs= PreferenceManager.getDefaultSharedPreferences(getContext());
        edit=prefs.edit();

        // If the host intent has no extras, getExtras() returns null and the call throws. The
        // exception is caught and flg falls back to false.
        try {
            flg = getActivity().getIntent().getExtras().getBoolean("backflg");
        }catch (Exception e){
            flg = false;
            e.printStackTrace();
        }

    }

    private void findViewByID(View v) {
        mainlayout=v.findViewById(R.id.mainlayout);
        btn_darkmode = (ToggleButton) v.findViewById(R.id.btn_darkmode);
        capsOnOffchk = (CheckBox) v.findViewById(R.id.cbAutoCapitalizationForSetting);
        previewOnOffchk = (CheckBox) v.findViewById(R.id.cbPopupKeyPressForSetting);
        vibrateOnOffchk = (CheckBox) v.findViewById(R.id.cbVibrateKeyPressForSetting);
        soundOnOffchk = (CheckBox) v.findViewById(R.id.cbSoundKeyPressForSetting);
        suggestionOnOffchk=v.findViewById(R.id.cbSuggetionKeyPressForSetting);
        goKeyboardHeight =  v.findViewById(R.id.goKeyboardHeight);

        goKeyboardHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),KeyboardHeightActivity.class);
                startActivity(i);
            }
        });

        // Checkbox states are restored from the in-memory Utils flags, not read back from
        // SharedPreferences here.
        if(Utils.SuggestionView==true){
            suggestionOnOffchk.setChecked(true);
        }else {
            suggestionOnOffchk.setChecked(false);
        }
        if (Utils.isSoundOn == true) {
            soundOnOffchk.setChecked(true);
        } else {
            soundOnOffchk.setChecked(false);
        }
        if (Utils.isVibrateOn == true) {
            vibrateOnOffchk.setChecked(true);
        } else {
            vibrateOnOffchk.setChecked(false);
        }
        if (Utils.isPreviewEnabled == true) {
            previewOnOffchk.setChecked(true);
        } else {
            previewOnOffchk.setChecked(false);
        }
        if (Utils.isCapsOn == true) {
            capsOnOffchk.setChecked(true);
        } else {
            capsOnOffchk.setChecked(false);
        }
        // Dark mode is read from the "pref" file, which is separate from the default preferences
        // used for the other options.
        SharedPreferences settings1 = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        // The stored state is applied before the change listener is attached, so restoring it does
        // not trigger a fragment refresh or a write.
        btn_darkmode.setChecked(settings1.getBoolean("NameOfThingToSave", false));

        // The background follows the static flag rather than the value just read from storage:
        // black when the flag is set, white otherwise.
        if(isCheckDarkMode == true){
            mainlayout.setBackgroundColor(Color.parseColor("#000000"));
        }else {
            mainlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        btn_darkmode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // The flag is set before refreshFragments so that the rebuilt fragments see
                    // the new mode. The cast requires the host activity to be a
                    // MainActivityWithFragment.
                    isCheckDarkMode = true;
                    ((MainActivityWithFragment)getActivity()).refreshFragments();

                    SharedPreferences settings2 = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings2.edit();
                    editor.putBoolean("NameOfThingToSave", true);
                    // commit writes synchronously, so the saved choice is on disk before the
                    // handler returns.
                    editor.commit();
                } else {
                    isCheckDarkMode = false;
                    ((MainActivityWithFragment)getActivity()).refreshFragments();

                    SharedPreferences settings2 = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings2.edit();
                    editor.putBoolean("NameOfThingToSave", false);
                    editor.commit();
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addListner(View v) {

        // Each option is toggled through its label TextView. The handler flips the checkbox,
        // commits the new value under its own key, then mirrors it into Utils so the keyboard sees
        // it without rereading storage.
        TextView tvSuggetionKeyPressForSetting = (TextView) v.findViewById(R.id.tvSuggetionKeyPressForSetting);
        tvSuggetionKeyPressForSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestionOnOffchk.isChecked()) {
                    suggestionOnOffchk.setChecked(false);
                } else {
                    suggestionOnOffchk.setChecked(true);
                }
                edit.putBoolean("suggestionEnable",suggestionOnOffchk.isChecked()); /*Storing boolean - key value pair*/
                edit.commit();
                Utils.SuggestionView = suggestionOnOffchk.isChecked();
            }
        });

        // The sound option is stored under "soundEnable" and mirrored into Utils.isSoundOn.
        TextView tvSoundKeyPressForSetting = (TextView) v.findViewById(R.id.tvSoundKeyPressForSetting);
        tvSoundKeyPressForSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundOnOffchk.isChecked()) {
                    soundOnOffchk.setChecked(false);
                } else {
                    soundOnOffchk.setChecked(true);
                }
                edit.putBoolean("soundEnable",soundOnOffchk.isChecked()); /*Storing boolean - key value pair*/
                edit.commit();
                Utils.isSoundOn = soundOnOffchk.isChecked();
            }
        });

        // The vibration option is stored under "vibEnable" and mirrored into Utils.isVibrateOn.
        TextView tvVibrateKeyPressForSetting = (TextView) v.findViewById(R.id.tvVibrateKeyPressForSetting);
        tvVibrateKeyPressForSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibrateOnOffchk.isChecked()) {
                    vibrateOnOffchk.setChecked(false);
                } else {
                    vibrateOnOffchk.setChecked(true);
                }
                edit.putBoolean("vibEnable",vibrateOnOffchk.isChecked()); /*Storing boolean - key value pair*/
                edit.commit();
                Utils.isVibrateOn = vibrateOnOffchk.isChecked();
            }
        });

        // The key-preview option is stored under "prevEnable" and mirrored into
        // Utils.isPreviewEnabled.
        TextView tvPopupKeyPressForSetting = (TextView) v.findViewById(R.id.tvPopupKeyPressForSetting);
        tvPopupKeyPressForSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewOnOffchk.isChecked()) {
                    previewOnOffchk.setChecked(false);
                } else {
                    previewOnOffchk.setChecked(true);
                }
                edit.putBoolean("prevEnable",previewOnOffchk.isChecked()); /*Storing boolean - key value pair*/
                edit.commit();
                Utils.isPreviewEnabled = previewOnOffchk.isChecked();
            }
        });

        // Auto-capitalization is stored under "capsEnable" and mirrored into Utils.isCapsOn.
        TextView tvAutoCapitalizationForSetting = (TextView) v.findViewById(R.id.tvAutoCapitalizationForSetting);
        tvAutoCapitalizationForSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (capsOnOffchk.isChecked()) {
                    capsOnOffchk.setChecked(false);
                } else {
                    capsOnOffchk.setChecked(true);
                }
                edit.putBoolean("capsEnable",capsOnOffchk.isChecked()); /*Storing boolean - key value pair*/
                edit.commit();
                Utils.isCapsOn = capsOnOffchk.isChecked();
            }
        });
    }
}
