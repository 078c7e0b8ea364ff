/*
 * Shows a list of keyboard language names on a background that follows the dark-mode flag. On the
 * first build it also seeds Utils.langueges with three English layouts and calls
 * Utils.setLangAdapter. The displayed list comes from addLanguages and is handed to a new
 * LangAdapter.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.adapter.LangAdapter;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;

import java.util.ArrayList;

public class LanguageFragment extends Fragment {

    ListView langlist;
    /**
     * Holds display names only. Unlike the Utils.langueges entries, these carry no dot-number
     * suffix.
     */
    ArrayList<String> langs = new ArrayList<>();
    RelativeLayout main_language;

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_language, null);
        main_language=(RelativeLayout)view.findViewById(R.id.main_language);

        if (SettingFragment.isCheckDarkMode)
        {
            main_language.setBackgroundColor(Color.parseColor("#000000"));
        }
        else {
            main_language.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        langlist = (ListView) view.findViewById(R.id.lvLangForActivityLang);
        // Seeding happens only when the shared list is empty, so building the view again adds no
        // duplicate entries. Each seeded entry is a name, a dot and a number, numbered 0 to 2 in
        // insertion order, for example "English(AZERTY).1".
        if (Utils.langueges.size() <= 0) {
            Utils.langueges.add("English.0");

            Utils.langueges.add("English(AZERTY).1");
            Utils.langueges.add("English(QWERTZ).2");
            // Called only right after seeding, not on every view build.
            Utils.setLangAdapter(getContext());
        }
        // The fragment may build its view again, so the langs field is emptied before it is filled.
        langs.clear();
        addLanguages();
        // A new adapter is made each time the view is built and is fed the freshly filled langs
        // list.
        langlist.setAdapter(new LangAdapter(getContext(), langs));

        return view;
    }

    /**
     * Appends 46 names in a fixed order to langs without clearing it first, so callers must clear
     * the list beforehand to avoid repeats. The first three match the seeded Utils.langueges names
     * with the suffix removed.
     */
    public void addLanguages() {
        langs.add("English");
        langs.add("English(AZERTY)");
        langs.add("English(QWERTZ)");
        langs.add("Arabic");
        langs.add("Bulgarian");
        langs.add("Catalan");
        langs.add("Croatian");
        langs.add("Czech");
        langs.add("Danish");
        langs.add("Dutch");
        langs.add("Dutch(België)");
        langs.add("French");
        langs.add("Finnish");
        langs.add("Georgian");
        langs.add("German");
        langs.add("Greek");
        langs.add("Hebrew");
        langs.add("Hindi");
        langs.add("Hungarian");
        langs.add("Indonesian");
        langs.add("Italian");
        langs.add("Japanese");
        langs.add("Korean");
        langs.add("Korean(한국어)");
        langs.add("Lithuanian");
        langs.add("Malay");
        langs.add("Norwegian");
        langs.add("Persian");
        langs.add("Polish");
        langs.add("Portuguese");
        langs.add("Romanian");
        langs.add("Russian");
        langs.add("Serbian");
        langs.add("Spanish");
        langs.add("Slovak");
        langs.add("Swedish");
        langs.add("Tagalog");
        langs.add("Thai");
        langs.add("Turkish");
        langs.add("Turkish(F key)");
        langs.add("Ukrainian");
        langs.add("Urdu");
        langs.add("Vietnamese");
        langs.add("倉頡");
        langs.add("注音");
        langs.add("速頡");
    }
}
