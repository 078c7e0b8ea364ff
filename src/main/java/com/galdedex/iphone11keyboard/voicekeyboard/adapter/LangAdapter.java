/*
 * Lists language names, each with a check box, and keeps Utils.langueges in step with the checks.
 * getView marks a row checked when its entry is in the list, and every change of a check adds or
 * removes that entry and writes the whole list back through Utils.setLangAdapter.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;

import java.util.ArrayList;

/**
 * One row a language. A row is checked while Utils.langueges holds "Name.position"; a tap on the
 * row or its check adds or removes that entry and saves the list.
 */
public class LangAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> langs;
    LayoutInflater inflater;

    public LangAdapter(Context context, ArrayList<String> langs) {
        this.context = context;
        this.langs = langs;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return langs.size();
    }

    public Object getItem(int position) {
        return langs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lang_item, null);
        TextView txt_lang = (TextView) view.findViewById(R.id.txt_lang);
        final CheckBox chk_lang = (CheckBox) view.findViewById(R.id.chk_lang);
        // The position is part of the entry, so "English" at position 0 is stored and matched as
        // "English.0".
        final String entry = langs.get(position) + "." + position;
        txt_lang.setText(langs.get(position));
        txt_lang.setTextColor(SettingFragment.isCheckDarkMode ? Color.WHITE : Color.BLACK);
        // This is set before the listener is attached, so restoring the stored state does not add
        // or remove anything.
        chk_lang.setChecked(Utils.langueges.contains(entry));
        chk_lang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Utils.langueges.add(entry);
                } else {
                    Utils.langueges.remove(entry);
                }
                // The list is saved after every change, so the stored list matches the checks.
                Utils.setLangAdapter(context);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle() fires the check listener above, so a tap on the row saves exactly like
                // a tap on the box.
                chk_lang.toggle();
            }
        });
        return view;
    }
}
