/*
 * Feeds a list of suggestion strings to an AdapterView, showing each one in an EmojiTextViewGreen
 * inflated from hint_sugg_item. The text colour and size are set only when a row view is first
 * inflated, using the "theme_no" value from default shared preferences, so a recycled row keeps
 * the colour it was created with. Each getView call then resets layout params, padding, text and a
 * transparent background, so a recycled row shows the suggestion for its current position. The
 * constructor stores the caller's list by reference, so changes the caller makes to it appear
 * after notifyDataSetChanged.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.galdedex.iphone11keyboard.voicekeyboard.R;

import java.util.ArrayList;

public class SuggestionHintAdapterGreen extends BaseAdapter {
    Context mContext;
    ArrayList<String> suggestions = new ArrayList<String>();
    int themeno;
    private LayoutInflater infalter = null;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    int textwid;

    @SuppressLint("WrongConstant")
    public SuggestionHintAdapterGreen(Context context, ArrayList<String> suggestionList, int theme, int width) {
        mContext = context;
        suggestions = suggestionList;
        themeno = theme;
        // Integer division drops the remainder, so a width of 900 gives 300 and a width of 1000
        // gives 333.
        textwid = width / 3;
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // getView reads the "theme_no" key from these default preferences each time it inflates a
        // new row.
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        edit = prefs.edit();
    }

    /**
     * Caches the text view found in a row, so a recycled row does not need another findViewById
     * lookup.
     */
    static class ViewHolder {
        protected EmojiTextViewGreen Mediumtext;
    }

    @Override
    public int getCount() {
        // The count follows the current size of the held list, so items the caller adds or removes
        // change it directly.
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not stay with its string when the list
        // changes.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Only a newly inflated row is coloured and sized here; a recycled row skips this block
        // and keeps its earlier styling.
        if (convertView == null) {
            // The row is inflated with a null parent, so this call does not apply the layout
            // params from the XML root; the params set further down in every call fill that gap.
            convertView = infalter.inflate(R.layout.hint_sugg_item, null);
            ViewHolder holder = new ViewHolder();

            holder.Mediumtext = convertView.findViewById(R.id.hint_item);
            // The theme is read when the row is inflated; a missing key gives 0, and a value
            // outside 0 to 20 matches no case and leaves the layout's own colour.
            int themeno = prefs.getInt("theme_no", 0);
            switch (themeno) {
                case 0:
                    holder.Mediumtext.setTextColor(Color.parseColor("#727272"));
                    break;
                case 1:
                    holder.Mediumtext.setTextColor(Color.parseColor("#424A53"));
                    break;
                case 2:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 3:
                    holder.Mediumtext.setTextColor(Color.parseColor("#606C6F"));
                    break;
                case 4:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 5:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 6:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 7:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 8:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 9:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 10:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FF6600"));
                    break;
                case 11:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 12:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 13:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFA300"));
                    break;
                case 14:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 15:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFC887"));
                    break;
                case 16:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFC887"));
                    break;
                case 17:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 18:
                    holder.Mediumtext.setTextColor(Color.parseColor("#000000"));
                    break;
                case 19:
                    holder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 20:
                    holder.Mediumtext.setTextColor(Color.parseColor("#000000"));
                    break;
            }
            holder.Mediumtext.setTextSize(16);
            convertView.setTag(holder);
        }
        // New rows get their tag a few lines above, so this cast works for both new and recycled
        // rows, provided each recycled row came from this adapter.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The width wraps the suggestion text and the height fills the row; these are set on every
        // call, whether the row is new or recycled.
        holder.Mediumtext.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setPadding takes raw pixels, so the 18 on each side is not scaled by screen density.
        holder.Mediumtext.setPadding(18, 0, 18, 0);
        holder.Mediumtext.setText(suggestions.get(position));
        // The background is reset on every bind, so a recycled row cannot show a leftover
        // background.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }
}
