/*
 * Lists template strings with a case-insensitive prefix filter, for use by the SimpleIME input
 * method. The full list is kept in labels and the visible list in filteredData; the constructor
 * points both at the same list, and each filter pass replaces filteredData with a new list of the
 * labels entries that start with the typed text. Tapping a row's text passes that string to
 * onTemplateItemClick on SimpleIME.ims and makes SimpleIME.f74kv visible. When a filter pass finds
 * no match, templateAddFunction is called on the same service.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.common.CustomTextView;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Utils;
import com.galdedex.iphone11keyboard.voicekeyboard.keyboardview.SimpleIME;

import java.util.ArrayList;
import java.util.Locale;

public class TemplateAdapter extends BaseAdapter implements Filterable {
    Context mContext;
    ArrayList<String> labels = new ArrayList<String>();
    public ArrayList<String> filteredData = new ArrayList<String>();
    private LayoutInflater infalter = null;
    public ItemFilter mItemFilter;

    @SuppressLint("WrongConstant")
    public TemplateAdapter(Context context, ArrayList<String> data) {
        mContext = context;
        labels = data;
        // Both fields point to one list until the first filter result arrives, so before any
        // filtering, changes the caller makes show up in both.
        filteredData = data;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemFilter = new ItemFilter();
    }

    @Override
    public int getCount() {
        // The count and items come from filteredData, so they reflect the latest filter result and
        // not the full labels list.
        return filteredData.size();
    }

    @Override
    public Filter getFilter() {
        return mItemFilter;
    }

    @Override
    public String getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = infalter.inflate(R.layout.template_item, null);
            holder.tv = convertView.findViewById(R.id.textView1);
            holder.llItem = convertView.findViewById(R.id.llItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(filteredData.get(position));
        // Even positions get the drawable and odd positions get white; each branch sets a
        // background every time, so a recycled row never keeps the wrong one.
        if (position % 2 == 0) {
            holder.llItem.setBackgroundResource(R.drawable.custom_key4);
        } else {
            holder.llItem.setBackgroundColor(Color.WHITE);
        }
        // A new listener replaces the previous one on every bind. getItem runs at click time, so
        // the value it returns comes from filteredData as it is at that moment.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SimpleIME) SimpleIME.ims).onTemplateItemClick(getItem(position));
                SimpleIME.f74kv.setVisibility(View.VISIBLE);
            }
        });
        return convertView;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this method on a worker thread. Lower-casing with Locale.US keeps
            // matching independent of the device locale: " Hel" becomes " hel" here and then
            // "hel".
            String filterString = constraint.toString().toLowerCase(Locale.US);
            // Only one leading space is removed, so a filter string of "  a" is left as " a".
            if (filterString.startsWith(" ")) {
                filterString = filterString.substring(1);
            }
            // This field is written from the filtering thread with the cleaned-up string, before
            // any match is found.
            Utils.tempTemplateItem = filterString;
            FilterResults results = new FilterResults();
            ArrayList<String> list = labels;

            int count = list.size();
            final ArrayList<String> nlist = new ArrayList<String>(count);
            String filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // An empty filter string matches every entry, because startsWith("") is always
                // true.
                if (filterableString.toLowerCase(Locale.US).startsWith(filterString)) {
                    nlist.add(filterableString);
                }
            }
            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // publishResults runs on the UI thread, so the visible list is swapped there before
            // the list redraws.
            filteredData = (ArrayList<String>) results.values;
            // When there are no matches, templateAddFunction runs before notifyDataSetChanged
            // shows the empty list.
            if (filteredData.size() == 0) {

                ((SimpleIME) SimpleIME.ims).templateAddFunction();
            }

            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        CustomTextView tv;
        LinearLayout llItem;
    }
}
