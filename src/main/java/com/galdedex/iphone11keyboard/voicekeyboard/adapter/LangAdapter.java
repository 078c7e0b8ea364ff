package com.galdedex.iphone11keyboard.voicekeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

// SKELETON: to be written under issue 5.
public class LangAdapter extends BaseAdapter {
    ArrayList<String> langs;

    public LangAdapter(Context context, ArrayList<String> langs) {
        this.langs = langs;
    }

    public int getCount() {
        return 0;
    }

    public Object getItem(int position) {
        return langs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
