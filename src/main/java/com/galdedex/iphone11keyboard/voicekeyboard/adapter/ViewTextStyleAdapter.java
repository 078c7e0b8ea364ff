/*
 * Shows one text in many styles, one row per entry of the fontStyle array, whose length sets the
 * row count. The type value chooses how a row is rendered: 1 maps each letter through
 * Globle.nameStyle[position] using StyleMaker, 2 inserts the text in place of "abc" in
 * Globle.decorative[position], and 3 prints the text above ascii[position]. setName swaps the text
 * and type and redraws every row. Row colours follow SettingFragment.isCheckDarkMode at the moment
 * each row is bound.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Globle;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;

public class ViewTextStyleAdapter extends BaseAdapter {

    Context context;
    String text;
    private String[] font;
    private String[] ascii;
    private LayoutInflater inflater = null;
    int type;

    @SuppressLint("WrongConstant")
    public ViewTextStyleAdapter(Context context, String[] fontStyle, String[] ascii, String str, int type) {

        this.context = context;
        this.font = fontStyle;
        this.ascii = ascii;
        this.type = type;
        this.text = str;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The Globle arrays, or ascii when type is 3, need at least this many entries, because
        // getView indexes them by the same position.
        return font.length;
    }

    @Override
    public Object getItem(int position) {
        // This returns the font entry, even though the shown row text comes from the Globle arrays
        // or from ascii.
        return font[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setName(String str, int type) {
        this.text = str;
        this.type = type;
        // Every visible row is rebuilt with the new text and type, because getView reads both
        // fields on each call.
        notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolderAscii holderAscii = null;
        // For types 1 to 3 the passed-in view is ignored and a fresh row is inflated, so after a
        // type change through setName a row never reuses a holder of the other kind.
        if (type == 1) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.text_view_raw, null);
            holder.textView = view.findViewById(R.id.textView);
            view.setTag(holder);
        } else if (type == 2) {

            holder = new ViewHolder();
            view = inflater.inflate(R.layout.text_view_raw, null);
            holder.textView = view.findViewById(R.id.textView);
            view.setTag(holder);
        } else if (type == 3) {
            holderAscii = new ViewHolderAscii();
            view = inflater.inflate(R.layout.text_view_raw, null);
            holderAscii.textView = view.findViewById(R.id.textView);
            view.setTag(holderAscii);
        }

        if (type == 1) {
            // The text is lower-cased first so capitals get styled too: "Hi" becomes "hi", which
            // gives nameStyle[position][7] followed by nameStyle[position][8].
            holder.textView.setText(StyleMaker(text.toLowerCase().toCharArray(), Globle.nameStyle[position]));
        } else if (type == 2) {
            // String.replace substitutes every occurrence of "abc" in the pattern, not just the
            // first.
            holder.textView.setText(Globle.decorative[position].replace("abc", text));
        } else if (type == 3) {
            holderAscii.textView.setText(text + "\n" + ascii[position]);
        }
        // Picks the text view from whichever holder this call created.
        TextView textView = holder != null ? holder.textView : holderAscii.textView;
        // The flag is read on every bind, so a change of mode shows once the rows are drawn again.
        if (SettingFragment.isCheckDarkMode) {
            textView.setBackgroundColor(Color.parseColor("#000000"));
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            textView.setTextColor(Color.parseColor("#000000"));
        }
        return view;
    }

    // Replaces each lowercase a-z with the matching entry of the style; other characters are kept.
    private String StyleMaker(char[] input, String[] StyleName) {
        StringBuffer charname = new StringBuffer();
        for (int i = 0; i < input.length; i++) {
            // Only 'a' to 'z' pass, so StyleName needs at least 26 entries.
            if (input[i] - 'a' >= 0 && input[i] - 'a' <= 25) {
                // For example, 'c' minus 'a' is 2, so 'c' becomes StyleName[2].
                charname.append(StyleName[input[i] - 'a']);
            } else charname.append(input[i]);
        }
        return charname.toString();
    }

    private static class ViewHolder {
        public TextView textView;
    }

    private static class ViewHolderAscii {
        public TextView textView;
    }
}
