/*
 * Lets the user type text, see it rendered in a list of styles, then share, send or copy a chosen
 * row. The typed text and the selected tab (type 1 or 2) live in the name and type fields. Each
 * text change, tab tap or clear pushes both fields to the adapter through setName. Tapping a row
 * reads that row's shown text: an empty row gives a toast, otherwise a dialog offers three
 * actions, and each action's listener holds its own copy of the text.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.adapter.ViewTextStyleAdapter;
import com.galdedex.iphone11keyboard.voicekeyboard.common.CustomTextView;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Globle;
import com.galdedex.iphone11keyboard.voicekeyboard.common.SessionManager;

public class FancyTextFragment extends Fragment {
    /**
     * Placeholder used before anything is typed. The clear button restores it, but deleting the
     * text by hand leaves an empty string instead.
     */
    String name = "font style";
    /**
     * 1 for the first tab, 2 for the second. It is kept across text changes, so the adapter always
     * receives the chosen tab.
     */
    int type = 1;
    RelativeLayout ll_tab_one;
    RelativeLayout ll_tab_two;
    ImageView img_fancyunpress, img_fancypress;
    public SessionManager session;
    ImageView img_decorativeunpress, img_decorativepress;
    EditText editText;
    ImageView clear;
    ViewTextStyleAdapter mViewTextStyleAdapter;
    ListView listView;
    RelativeLayout main_fancy;

    @Override
    @Nullable
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fancytext, null);

        // These flags go on the host activity's window, not on the fragment's view, and this
        // fragment never clears them, so they stay set after it is replaced.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        main_fancy=(RelativeLayout)view.findViewById(R.id.main_fancy);

        // The background follows the static dark-mode flag as it reads when the view is built.
        // Changing the flag later does not recolour this view until it is created again.
        if (SettingFragment.isCheckDarkMode)
        {
            main_fancy.setBackgroundColor(Color.parseColor("#000000"));
        }
        else {
            main_fancy.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        ll_tab_one = (RelativeLayout) view.findViewById(R.id.ll_tab_one);
        img_fancyunpress = (ImageView) view.findViewById(R.id.img_fancyunpress);
        img_fancypress = (ImageView) view.findViewById(R.id.img_fancypress);
        ll_tab_two = (RelativeLayout) view.findViewById(R.id.ll_tab_two);
        img_decorativeunpress = (ImageView) view.findViewById(R.id.img_decorativeunpress);
        img_decorativepress = (ImageView) view.findViewById(R.id.img_decorativepress);
        editText = (EditText) view.findViewById(R.id.textView);
        clear = (ImageView) view.findViewById(R.id.clear);
        listView = (ListView) view.findViewById(R.id.listView);

        // Starts on the first tab, matching the initial type of 1.
        img_fancypress.setVisibility(View.VISIBLE);
        img_decorativepress.setVisibility(View.GONE);

        session = new SessionManager(getContext());

        // The adapter starts with the placeholder text and type 1, the same pair the first tab
        // sets.
        mViewTextStyleAdapter = new ViewTextStyleAdapter(getContext(), Globle.font, Globle.myArray, name, type);
        listView.setAdapter(mViewTextStyleAdapter);

        listView.setOnItemClickListener(new ItemClickListener());

        editText.addTextChangedListener(new TextChangeWatcher());

        clear.setOnClickListener(new ClearListener());
        ll_tab_one.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {

                img_fancypress.setVisibility(View.VISIBLE);
                img_decorativepress.setVisibility(View.GONE);
                // The current text is kept, so switching tabs passes the same name with only the
                // type changed.
                type = 1;

                mViewTextStyleAdapter.setName(name, type);

            }
        });

        ll_tab_two.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {

                img_fancypress.setVisibility(View.GONE);
                img_decorativepress.setVisibility(View.VISIBLE);
                type = 2;

                mViewTextStyleAdapter.setName(name, type);

            }
        });




        return view;
    }

    /**
     * Only delegates to the parent. No state is refreshed when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }



    class TextChangeWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Takes the whole current text on every change, so name always mirrors the field. The
         * before and after callbacks are left empty.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            name = s.toString();
            mViewTextStyleAdapter.setName(name, type);
        }

        public void afterTextChanged(Editable s) {
        }
    }

    class ClearListener implements View.OnClickListener {
        public void onClick(View v) {
            // setText(null) fires onTextChanged first, which sets name to an empty string and
            // passes it on. The next line then overrides that with the placeholder, so this order
            // must stay. Example: after typing "hi", tapping clear sends "" and then "font style"
            // to the adapter.
            editText.setText(null);
            name = "font style";
            mViewTextStyleAdapter.setName(name, type);
            mViewTextStyleAdapter.notifyDataSetChanged();
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @SuppressLint("WrongConstant")
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {



            // The text is read from the tapped row's own view, so it is what that row shows, not
            // the raw typed text held in name.
            String textmessage = ((TextView) view.findViewById(R.id.textView)).getText().toString();

            // An empty row produces a custom toast at the bottom, raised 150 pixels, instead of
            // opening the dialog.
            if (textmessage.isEmpty()) {

                View v = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) view.findViewById(R.id.custom_toast_layout));
                CustomTextView tv = (CustomTextView) v.findViewById(R.id.txt_toast);
                tv.setText("Please Select Text");

                Toast toast = new Toast(getContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(v);
                toast.show();

            } else {

                // A new dialog is built on every tap. The listeners receive the row text as an
                // argument, so each one keeps its own copy.
                final Dialog mDialog = new Dialog(getContext());
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.share_dialog);
                mDialog.setCancelable(true);

                LinearLayout btn_whatsapp = (LinearLayout) mDialog.findViewById(R.id.btn_whatsapp);
                LinearLayout btn_share_dialog = (LinearLayout) mDialog.findViewById(R.id.btn_share_dialog);
                LinearLayout btn_copy_dialog = (LinearLayout) mDialog.findViewById(R.id.btn_copy_dialog);


                btn_copy_dialog.setOnClickListener(new CopyClickListener(textmessage, mDialog));

                btn_whatsapp.setOnClickListener(new WhatsAppClickListener(textmessage, mDialog));
                btn_share_dialog.setOnClickListener(new ShareClickListener(textmessage));

                mDialog.show();

            }
        }

        /**
         * Unlike the other two actions, sharing leaves the dialog open.
         */
        class ShareClickListener implements View.OnClickListener {
            final String textmessage;

            ShareClickListener(String str) {
                this.textmessage = str;
            }

            public void onClick(View v) {
                Globle.shareText(FancyTextFragment.this.getActivity(), this.textmessage);
            }
        }

        /**
         * Sends the text through Globle.shareToWhatsApp, then closes the dialog it was given.
         */
        class WhatsAppClickListener implements View.OnClickListener {
            final Dialog mDialog;
            final String textmessage;

            WhatsAppClickListener(String str, Dialog dialog) {
                this.textmessage = str;
                this.mDialog = dialog;
            }

            public void onClick(View v) {
                Globle.shareToWhatsApp(FancyTextFragment.this.getActivity(), this.textmessage);
                this.mDialog.dismiss();
            }
        }

        class CopyClickListener implements View.OnClickListener {
            final Dialog mDialog;
            final String textmessage;

            CopyClickListener(String str, Dialog dialog) {
                this.textmessage = str;
                this.mDialog = dialog;
            }

            /**
             * Copies first, then shows a confirmation toast placed like the empty-text one, then
             * closes the dialog.
             */
            @SuppressLint("WrongConstant")

            public void onClick(View v) {
                Globle.setClipboard(FancyTextFragment.this.getContext(), this.textmessage);
                View v1 = FancyTextFragment.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) v.findViewById(R.id.custom_toast_layout));
                ((CustomTextView) v1.findViewById(R.id.txt_toast)).setText("Clipboard Coppied");
                Toast toast = new Toast(FancyTextFragment.this.getContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(v1);
                toast.show();
                this.mDialog.dismiss();
            }
        }
    }
}
