/*
 * Backs a list of tones with a RecyclerView adapter whose rows are headers (type 0) and single
 * child action rows (type 1), all stored in one flat list. A header's play button plays the tone
 * from the app's raw resources through the player held in RingtoneActivity, taking audio focus and
 * rebinding every row so only the playing header shows the equalizer. Tapping a header's title or
 * more icon collapses whichever header is open and inserts this header's child after it, moving
 * child items between the list and each header's invisibleChildren. Child rows hand the tone to
 * SetTone with a per-button code, first passing a write-settings or contacts permission check and,
 * once 30 seconds have passed since the last one, an interstitial.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.iphone11keyboard.voicekeyboard.R;
import com.galdedex.iphone11keyboard.voicekeyboard.activities.RingtoneActivity;
import com.galdedex.iphone11keyboard.voicekeyboard.common.AdmobInterstitial;
import com.galdedex.iphone11keyboard.voicekeyboard.common.Const;
import com.galdedex.iphone11keyboard.voicekeyboard.common.CustomTextView;
import com.galdedex.iphone11keyboard.voicekeyboard.common.SetTone;
import com.galdedex.iphone11keyboard.voicekeyboard.fragment.SettingFragment;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("WrongConstant")
public class ExpandableRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The playing tone and the expansion count are static, so every instance shares them.
     */
    public Context _context;
    /**
     * Set to the header's fileName when playback starts and to null on a manual stop; natural
     * completion leaves it set, and binding then still shows the idle state because it also
     * requires isPlaying().
     */
    public static String ringtone;
    public RingtoneActivity activity;
    /**
     * Raised by one on every expand; nothing in this adapter resets it.
     */
    public static int adCount = 0;
    /**
     * Indexed by list position and sized once from the initial data, so its length does not follow
     * later inserts and removals; true marks the header whose child is currently shown.
     */
    boolean[] expanded;
    boolean[] selected;
    public List<Item> data;
    /**
     * The tapped holder and its item are stored here and in item_ad on each expand or collapse
     * tap.
     */
    ListHeaderViewHolder listHeaderViewHolder_ad;
    public Item item_ad;
    /**
     * Scratch values for the 30-second interstitial gate, recomputed on every child tap.
     */
    long diffInMs;
    long diffInSec;
    /**
     * datecount holds when the gate last restarted: it is set whenever a header holder is built
     * and again after each interstitial callback.
     */
    Date currentDate, datecount;
    /**
     * The manager and the focus request are kept from requestAudioFocus so abandonAudioFocus can
     * hand the same objects back.
     */
    AudioManager audioManager;
    AudioAttributes mPlaybackAttributes;
    AudioFocusRequest mFocusRequest;
    /**
     * One instance for the life of the adapter, so the pre-API 26 abandon call passes the same
     * listener that was registered.
     */
    AudioManager.OnAudioFocusChangeListener legacyFocusListener = new LegacyAudioFocusListener();

    /**
     * The context must be the RingtoneActivity itself, kept twice: as a Context for resources and
     * services, and as the activity that launches the settings screen. Both boolean arrays take
     * the initial list size.
     */
    public ExpandableRecyclerView(final RingtoneActivity _context, List<Item> data) {
        this._context = _context;
        this.data = data;
        expanded = new boolean[data.size()];
        selected = new boolean[data.size()];
        this.activity = _context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates a header and 1 a child; any other type returns null, so every
        // item's type must be 0 or 1.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {
            case 0:
                return new ListHeaderViewHolder(inflater.inflate(R.layout.recycle_header, parent, false));
            case 1:
                return new ChildViewHolder(inflater.inflate(R.layout.recycler_child, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType returns this same item.type, so the holder cast in each case matches the
        // layout inflated for it.
        final Item item = data.get(position);
        switch (item.type) {
            case 0:

                final ListHeaderViewHolder listHeaderViewHolder = (ListHeaderViewHolder) holder;
                listHeaderViewHolder.rItem = item;
                listHeaderViewHolder.header_title.setText(item.dText);
                // Holders are reused, so every header is first reset to the idle look (no bars,
                // play icon, more icon shown) before the playing check can override it.
                listHeaderViewHolder.equalizer.stopBars();
                listHeaderViewHolder.equalizer.setVisibility(View.GONE);
                listHeaderViewHolder.btn_play.setImageResource(R.drawable.ic_play);
                listHeaderViewHolder.imgMore.setVisibility(View.VISIBLE);


                // Only the header whose fileName equals the static ringtone, while the shared
                // player is playing, gets the pause icon and bars; its more icon hides during
                // playback.
                if (RingtoneActivity.mediaPlayer.isPlaying() && ringtone.equals(item.fileName)) {
                    listHeaderViewHolder.equalizer.animateBars();
                    listHeaderViewHolder.equalizer.setVisibility(View.VISIBLE);
                    listHeaderViewHolder.btn_play.setImageResource(R.drawable.ic_pause);
                    listHeaderViewHolder.imgMore.setVisibility(View.GONE);
                }
                listHeaderViewHolder.btn_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap on the playing tone stops it; any other tap, including one
                        // on a different header during playback, switches to this tone.
                        if (RingtoneActivity.mediaPlayer.isPlaying() && ringtone.equals(item.fileName)) {
                            ringtone = null;
                            RingtoneActivity.mediaPlayer.stop();
                            abandonAudioFocus();
                            listHeaderViewHolder.equalizer.stopBars();
                            listHeaderViewHolder.equalizer.setVisibility(View.GONE);
                            listHeaderViewHolder.btn_play.setVisibility(View.VISIBLE);
                            listHeaderViewHolder.imgMore.setVisibility(View.VISIBLE);
                            ((ImageView) v).setImageResource(R.drawable.ic_play);
                            // Rebinding all rows lets the bind logic redraw each header from the
                            // new state.
                            notifyDataSetChanged();
                        } else {
                            ringtone = item.fileName;
                            audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
                            // The previous player is stopped, reset and released before a new one
                            // replaces it in the shared static field.
                            if (RingtoneActivity.mediaPlayer != null) {
                                RingtoneActivity.mediaPlayer.stop();
                                RingtoneActivity.mediaPlayer.reset();
                                RingtoneActivity.mediaPlayer.release();
                            }
                            // The resource name is the file name before its last dot, e.g.
                            // "bell.mp3" gives raw resource "bell"; a name with no dot makes
                            // lastIndexOf return -1 and substring throw.
                            RingtoneActivity.mediaPlayer = MediaPlayer.create(_context, _context.getResources().getIdentifier(ringtone.substring(0, ringtone.lastIndexOf('.')), "raw", _context.getPackageName()));
                            // Focus is requested before start so other audio is asked to yield
                            // first.
                            requestAudioFocus();
                            RingtoneActivity.mediaPlayer.start();
                            notifyDataSetChanged();
                            // A tone that ends on its own gives focus back and rebinds; since
                            // isPlaying is then false, every header returns to idle.
                            RingtoneActivity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
                        }
                    }

                    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            abandonAudioFocus();
                            notifyDataSetChanged();
                        }
                    }

                });
                listHeaderViewHolder.imgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listHeaderViewHolder_ad = listHeaderViewHolder;
                        item_ad = item;
                        // invisibleChildren doubles as the state: null means this header's child
                        // is showing, so the tap collapses it; non-null means hidden, so the tap
                        // expands.
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<>();
                            int count = 0;
                            int pos = data.indexOf(listHeaderViewHolder.rItem);
                            // At most the one item right after the header is moved, and only if it
                            // is a child (type 1); otherwise count stays 0 and the removal notice
                            // covers no items.
                            if (data.size() > pos + 1 && data.get(pos + 1).type == 1) {
                                Item child = data.remove(pos + 1);
                                item.invisibleChildren.add(child);
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count);
                            expanded[pos] = false;
                        } else {
                            // Expanding first collapses every header marked in expanded, moving
                            // its following child back into its invisibleChildren, so only one
                            // header is open at a time. Example: data [H0, C0, H1, H2] with
                            // expanded[0] true; tapping H2 removes C0 (removed at 1, count 1),
                            // leaving [H0, H1, H2].
                            for (int i = 0; i < expanded.length; i++) {
                                Item temp = data.get(i);
                                if (expanded[i]) {

                                    temp.invisibleChildren = new ArrayList<>();
                                    int count = 0;
                                    if (data.size() > i + 1 && data.get(i + 1).type == 1) {
                                        Item child = data.remove(i + 1);
                                        temp.invisibleChildren.add(child);
                                        count++;
                                    }
                                    notifyItemRangeRemoved(i + 1, count);
                                    expanded[i] = false;
                                }
                            }

                            // The header's index is looked up again because the collapse above may
                            // have shifted it. Continuing the example, H2 is at index 2, its child
                            // goes in at 3, and pos - index - 1 = 1 item is reported inserted.
                            int index = data.indexOf(listHeaderViewHolder.rItem);
                            int pos = index + 1;
                            for (Item i : item.invisibleChildren) {
                                data.add(pos, i);
                                pos++;

                            }
                            notifyItemRangeInserted(index + 1, pos - index - 1);
                            // Clearing to null marks the header as expanded, so its next tap
                            // collapses.
                            item.invisibleChildren = null;
                            expanded[index] = true;
                            adCount++;
                        }

                    }
                });
                // Same toggle as the more icon, so the title and the icon open and close the child
                // alike.
                listHeaderViewHolder.header_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listHeaderViewHolder_ad = listHeaderViewHolder;
                        item_ad = item;
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<>();
                            int count = 0;
                            int pos = data.indexOf(listHeaderViewHolder.rItem);
                            if (data.size() > pos + 1 && data.get(pos + 1).type == 1) {
                                Item child = data.remove(pos + 1);
                                item.invisibleChildren.add(child);
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count);
                            expanded[pos] = false;
                        } else {
                            for (int i = 0; i < expanded.length; i++) {
                                Item temp = data.get(i);
                                if (expanded[i]) {

                                    temp.invisibleChildren = new ArrayList<>();
                                    int count = 0;
                                    if (data.size() > i + 1 && data.get(i + 1).type == 1) {
                                        Item child = data.remove(i + 1);
                                        temp.invisibleChildren.add(child);
                                        count++;
                                    }
                                    notifyItemRangeRemoved(i + 1, count);
                                    expanded[i] = false;
                                }
                            }

                            int index = data.indexOf(listHeaderViewHolder.rItem);
                            int pos = index + 1;
                            for (Item i : item.invisibleChildren) {
                                data.add(pos, i);
                                pos++;
                            }
                            notifyItemRangeInserted(index + 1, pos - index - 1);
                            item.invisibleChildren = null;
                            expanded[index] = true;
                            adCount++;
                        }
                    }
                });

                break;
            case 1:
                final ChildViewHolder childViewHolder = (ChildViewHolder) holder;
                childViewHolder.cItem = item;
                childViewHolder.child.setText(data.get(position).dText);
                childViewHolder.relViewAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Interstitial gate: with 45 000 ms since datecount, diffInSec is 45,
                        // which is at least 30, so the ad shows and code 4 runs only in its
                        // callback; at 20 s the action runs at once and datecount is left as is.
                        currentDate = new Date();
                        diffInMs = currentDate.getTime() - datecount.getTime();
                        diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                        if (diffInSec >= 30) {
                            AdmobInterstitial.getInstance().displayAdmobInterstitial(_context, new AdmobInterstitial.AdmobCallback() {
                                @Override
                                public void callbackCall() {
                                    // position - 1 is the header directly above this child.
                                    // The timer restarts only after the ad callback runs.
                                    setdefault(item.fileName, item.dText, 4, _context, position - 1);
                                    datecount = new Date();
                                }
                            });
                        } else {
                            setdefault(item.fileName, item.dText, 4, _context, position - 1);

                        }
                    }
                });

                // This row passes code 2 to setdefault behind the same 30-second gate.
                childViewHolder.relViewNotification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentDate = new Date();
                        diffInMs = currentDate.getTime() - datecount.getTime();
                        diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                        if (diffInSec >= 30) {
                            AdmobInterstitial.getInstance().displayAdmobInterstitial(_context, new AdmobInterstitial.AdmobCallback() {
                                @Override
                                public void callbackCall() {
                                    setdefault(item.fileName, item.dText, 2, _context, position - 1);
                                    datecount = new Date();
                                }
                            });


                        } else {
                            setdefault(item.fileName, item.dText, 2, _context, position - 1);

                        }

                    }
                });
                // This row passes code 1 to setdefault behind the same 30-second gate.
                childViewHolder.relViewRingtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentDate = new Date();
                        diffInMs = currentDate.getTime() - datecount.getTime();
                        diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                        if (diffInSec >= 30) {
                            AdmobInterstitial.getInstance().displayAdmobInterstitial(_context, new AdmobInterstitial.AdmobCallback() {
                                @Override
                                public void callbackCall() {
                                    setdefault(item.fileName, item.dText, 1, _context, position - 1);
                                    datecount = new Date();
                                }
                            });

                        } else {
                            setdefault(item.fileName, item.dText, 1, _context, position - 1);

                        }
                    }
                });


                // The contact row skips setdefault: it stores the choice in Const, then runs
                // SetTone with code 100 only if both contact permissions are held; otherwise it
                // asks for them with request code 1 and sets nothing in this call.
                childViewHolder.relViewContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        currentDate = new Date();
                        diffInMs = currentDate.getTime() - datecount.getTime();
                        diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                        if (diffInSec >= 30) {
                            AdmobInterstitial.getInstance().displayAdmobInterstitial(_context, new AdmobInterstitial.AdmobCallback() {
                                @Override
                                public void callbackCall() {
                                    Const.selFile = item.fileName;
                                    Const.onlineUrl = null;
                                    Const.selTone = item.dText;

                                    if (checkContactPermission()) {
                                        new SetTone(item.fileName, item.dText, null, 100, _context).execute("");
                                    } else {
                                        requestContactPermission();
                                    }
                                    datecount = new Date();

                                }
                            });

                        } else {
                            Const.selFile = item.fileName;
                            Const.onlineUrl = null;
                            Const.selTone = item.dText;

                            if (checkContactPermission()) {
                                new SetTone(item.fileName, item.dText, null, 100, _context).execute("");
                            } else {
                                requestContactPermission();
                            }

                        }


                    }
                });

                // The share row sends code 101 straight to SetTone, with no permission check,
                // behind the same gate.
                childViewHolder.relViewShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        currentDate = new Date();
                        diffInMs = currentDate.getTime() - datecount.getTime();
                        diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                        if (diffInSec >= 30) {
                            AdmobInterstitial.getInstance().displayAdmobInterstitial(_context, new AdmobInterstitial.AdmobCallback() {
                                @Override
                                public void callbackCall() {
                                    new SetTone(item.fileName, item.dText, null, 101, _context).execute("");
                                    datecount = new Date();

                                }
                            });

                        } else {
                            new SetTone(item.fileName, item.dText, null, 101, _context).execute("");

                        }
                    }
                });


        }
    }

    // Check READ_CONTACTS and WRITE CONTACTS permission
    public boolean checkContactPermission() {
        // One missing permission is enough to return false.
        return ContextCompat.checkSelfPermission(_context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(_context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }


    // Request READ_CONTACTS and WRITE CONTACTS permission
    public void requestContactPermission() {
        // Needs _context to be an Activity; the answer comes back to that activity's permission
        // callback with request code 1.
        ActivityCompat.requestPermissions((Activity) _context, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 1);
    }

    /**
     * Static because it touches no adapter state; it only caches the label and the five action
     * rows.
     */
    private static class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView child;
        public Item cItem;
        public RelativeLayout relViewNotification;
        public RelativeLayout relViewAlarm;
        public RelativeLayout relViewRingtone;
        public RelativeLayout relViewContact;
        public RelativeLayout relViewShare;

        public ChildViewHolder(View itemView) {
            super(itemView);
            child = (TextView) itemView.findViewById(R.id.txt);
            relViewNotification = (RelativeLayout) itemView.findViewById(R.id.relativeViewNotification);
            relViewAlarm = (RelativeLayout) itemView.findViewById(R.id.relativeViewAlaram);
            relViewRingtone = (RelativeLayout) itemView.findViewById(R.id.relativeViewRingtone);
            relViewContact = (RelativeLayout) itemView.findViewById(R.id.relativeViewContact);
            relViewShare = (RelativeLayout) itemView.findViewById(R.id.relativeViewShare);
        }
    }

    /**
     * Inner (non-static) so its constructor can restart the adapter's datecount each time a header
     * holder is created.
     */
    private class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView header_title;
        public ImageView btn_play;
        EqualizerView equalizer;
        public RelativeLayout relativeLayout;
        public ImageView imgMore;
        public Item rItem;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            // Child click handlers subtract datecount, so it must be set before any child row is
            // tapped; building a header holder is where that happens.
            datecount = new Date();
            header_title = itemView.findViewById(R.id.header_title);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeFull);
            btn_play = itemView.findViewById(R.id.btn_play);

            equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            imgMore = itemView.findViewById(R.id.moreImg);

            // The theme flag is read once per holder, so holders already built keep their colors
            // until they are recreated.
            if (SettingFragment.isCheckDarkMode) {
                imgMore.setImageResource(R.drawable.img_optionmenuwhite);
                header_title.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                imgMore.setImageResource(R.drawable.img_optionmenublack);
                header_title.setTextColor(Color.parseColor("#000000"));
            }


        }

    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type: 0 for a header and 1 for a child.
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Sets a system tone through SetTone with the given code. From API 23 on, writing system
     * settings needs a special grant; without it a dialog is shown and nothing is set in this
     * call.
     */
    public void setdefault(final String fileName, final String toneName, final int type, final Context context, int position) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle(context.getString(R.string.sys_permission));
                alertDialog.setMessage(context.getString(R.string.permission_msg));

                alertDialog.setPositiveButton(context.getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Stores the pending choice in the shared Const fields, then opens
                                // the write-settings screen for this package through the activity
                                // with request code 3.
                                Const.selFile = fileName;
                                Const.selTone = toneName;
                                Const.selType = type;
                                Const.onlineUrl = null;
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));

                                activity.startActivityForResult(intent, 3);
                            }
                        });

                // Cancel only closes the dialog.
                alertDialog.setNegativeButton(context.getResources().getString(R.string.cancel), new NegativeClickListener());

                AlertDialog alert = alertDialog.create();
                alert.show();
            } else {
                new SetTone(fileName, toneName, null, type, context).execute("");
            }
        } else {
            new SetTone(fileName, toneName, null, type, context).execute("");
        }


    }

    class NegativeClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int paramInt) {
        }
    }

    /**
     * Returns true only when focus is granted at once; because delayed gain is accepted on API
     * 26+, a delayed answer also yields false.
     */
    public boolean requestAudioFocus() {
        audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
        int result = 0;

        // A new listener and request are made on each call; mFocusRequest keeps the latest one for
        // abandonAudioFocus.
        AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioFocusListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPlaybackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(mPlaybackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(afChangeListener, new Handler())
                    .build();

            result = audioManager.requestAudioFocus(mFocusRequest);

        } else {
            // request audio focus for playback
            result = audioManager.requestAudioFocus(legacyFocusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Gives up the focus that requestAudioFocus took, once the tone stops or ends.
     */
    public void abandonAudioFocus() {
        // Uses audioManager and, on API 26+, mFocusRequest as left by requestAudioFocus, so it
        // must follow a request; passing the same request object or listener is what lets the
        // system match the abandon to the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(mFocusRequest);
        } else {
            audioManager.abandonAudioFocus(legacyFocusListener);
        }
    }

    /**
     * Registered on pre-26 devices through the legacyFocusListener field; focus changes reach it
     * and cause no action.
     */
    class LegacyAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {

        }

    }

    /**
     * Built fresh in each requestAudioFocus call on API 26+ and bound into that call's request.
     */
    class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {

        }

    }
}
