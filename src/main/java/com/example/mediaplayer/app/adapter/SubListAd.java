/*
 * Backs a RecyclerView of video files in which null entries of the shared list become native ad
 * rows and the other entries become video rows showing name, duration, size, date and a thumbnail.
 * A tap on a video either toggles that row's selection, when the activity is in selection mode, or
 * plays the video, with every fifth play in a cycle kept in preferences routed through an
 * interstitial ad load. Selection state lives in static lists plus instance counters, and actions
 * that change the activity's toolbars, counts or bottom bar reach those widgets by handing a
 * callback to SubVideoListActivity.getInstance().sendComponents. Row menus rename, delete, share,
 * play or describe one video, while bottom bar actions delete, toggle select-all or describe the
 * whole selection.
 */
package com.example.mediaplayer.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.mediaplayer.app.Interface.ImageViewInterface;
import com.example.mediaplayer.app.Interface.MyInterface;
import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.activity.SubVideoListActivity;
import com.example.mediaplayer.app.activity.videoplayerActivity;
import com.example.mediaplayer.app.model.MediaPlayer;
import com.example.mediaplayer.app.utility.Common;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SubListAd extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MyInterface
{
    private String                         TAG             = "SubListAd";
    AlertDialog                            alertDialog;
    private Intent                         mIntent;
    File                                   file;
    private StringBuilder                  stringBuilder;
    private View                           mView;
    private EditText                       editText;
    private String                         filepath, videoname;
    AlertDialog.Builder                    builder;
    private SharedPreferences              mSharedPreferencesTemp;
    private SharedPreferences.Editor       mEditor;
    private MediaPlayer                    selectedPlayer;
    private Gson                           gson;
    String text, duration;
    private Menu                           menu;
    private MenuItem                       menuItem1;
    /**
     * View type for video rows; getItemViewType returns AD_ITEM_VIEW_TYPE for null entries and
     * this value for every other entry.
     */
    private static final int               MENU_ITEM_VIEW_TYPE            = 0;
    private static final int               AD_ITEM_VIEW_TYPE              = 1;
    MediaPlayer                            mediaPlayer;
    private Date                           date1, date2;
    /**
     * Shared by all instances and replaced by each constructor. mediaPlayerList is the displayed
     * list, where null marks an ad slot; temp_medialist is the snapshot that filter searches;
     * testingMediaList holds the current selection; tempMediaList holds only the non-null videos,
     * so its size is the video total shown in the activity.
     */
    public static List<MediaPlayer>        mediaPlayerList, temp_medialist, testingMediaList, tempMediaList;
    Common                                 mCommon;
    Context                                context;
    private MediaController                mediaController;
    /**
     * Holder last passed to bottomItemSelect, which bottomNavigationItemClick hands to
     * allItemSelect on odd presses of the select-all item.
     */
    private RecyclerView.ViewHolder        myNewHolder;
    /**
     * totalitemclick is the selection count written to the activity's counter; counter counts
     * presses of the select-all item, and its parity picks which code path handles a press.
     */
    private int                            totalitemclick = 0, counter = 0;
    private TextView                       videoList;
    private List<File>                     fileList       = new ArrayList<>();
    /**
     * Set by setItems; ad rows are bound, and the banner error fallback is used, only once this is
     * true and mNativeAdsList is not empty.
     */
    private boolean                        isStartappLoaded = false;
    private ProgressDialog                 mProgressDialog;
    private ArrayList<NativeAdDetails>     mNativeAdsList = new ArrayList<>();
    private InterstitialAd                interstitialAdADMOB;
    private com.facebook.ads.InterstitialAd interstitialAd;


    /**
     * The caller's list object is stored itself rather than copied, so filter, deletes and
     * selection changes all act on the caller's list in place.
     */
    public SubListAd(List<MediaPlayer> mediaPlayers, Context context)
    {
        // Works together with getItemId, which returns the row position as the ID.
        setHasStableIds(true);
        mediaPlayerList = mediaPlayers;
        this.context = context;
        mediaController = new MediaController(this.context);
        // This snapshot is what filter() searches, so it must keep the original order; deletes
        // take their videos out of it.
        temp_medialist = new ArrayList<>();
        // getting all medialist
        temp_medialist.addAll(mediaPlayerList);
        //testing mediaplayerlist
        testingMediaList = new ArrayList<>();
        //medialist with out ad null
        tempMediaList = new ArrayList<>();
        // Ad slots are skipped so tempMediaList counts videos only; for example, 10 entries with 2
        // null slots give 8.
        for (int i = 0; i < mediaPlayerList.size(); i++)
        {
            if ((mediaPlayerList.get(i) != null))
            {
                tempMediaList.add(mediaPlayerList.get(i));
            }
        }

        // Both interstitial objects are made once per adapter and handed to Common whenever a play
        // is routed through the ad loader.
        interstitialAdADMOB = new InterstitialAd(this.context);
        interstitialAdADMOB.setAdUnitId(this.context.getResources().getString(R.string.admob_intercial));
        mCommon = new Common(this.context);
        interstitialAd = new com.facebook.ads.InterstitialAd(this.context, this.context.getResources().getString(R.string.facebook_intercial));

        mProgressDialog = new ProgressDialog(this.context);
    }

    //search fitler method in searching
    public void filter(String s)
    {
        // Matching is a case-insensitive substring test on the video name, so "cat" keeps "My
        // Cat.mp4", and an empty query keeps every snapshot entry because every string contains
        // "".
        text = s.toLowerCase(Locale.getDefault());
        // The displayed list is emptied first and rebuilt from temp_medialist, which is why that
        // snapshot must hold every video in its original order.
        mediaPlayerList.clear();
        if (temp_medialist == null)
        {
            mediaPlayerList.addAll(temp_medialist);
        }
        else
        {
            //searching
            for (MediaPlayer mediaPlayer : new ArrayList<>(temp_medialist))
            {
                if (mediaPlayer.getVideoname().toLowerCase(Locale.getDefault()).contains(text))
                {
                    mediaPlayerList.add(mediaPlayer);
                }
            }
        }
        // A full refresh is used because any number of rows may have appeared or disappeared.
        notifyDataSetChanged();
    }

    // set native ads
    public void setItems(ArrayList<NativeAdDetails> nativeAdsList, boolean isLoded)
    {
        // Called once the StartApp native ads arrive; the full refresh lets ad rows that were
        // shown empty bind now.
        mNativeAdsList = nativeAdsList;
        isStartappLoaded = isLoded;
        notifyDataSetChanged();
    }

    //creating viewholder for native adds and videolist
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        //creating viewholder native adds
        if (viewType == AD_ITEM_VIEW_TYPE)
        {
            // Each new ad holder creates and starts loading its own native banner in its
            // constructor, so every created ad row issues one load request.
            mView = LayoutInflater.from(context).inflate(R.layout.nativebanneradlayout, parent, false);
            return new FacebookAds(mView);
        }
        else
        {
            //creating viewholder videoadds
            mView = LayoutInflater.from(context).inflate(R.layout.mediaplayerrow, parent, false);
            return new MyviewHolder(mView);
        }
    }

    //binding properties of natveadds in bindview and videoadda
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i)
    {

        //getting item as natve position
        if (getItemViewType(i) == AD_ITEM_VIEW_TYPE)
        {
            FacebookAds nativeAdViewHolder = (FacebookAds) holder;
            // Until setItems delivers a non-empty list with the loaded flag set, ad rows are left
            // unbound.
            if (isStartappLoaded && (mNativeAdsList.size() > 0) && (i >= 0))
            {
                // Ad slots cycle through the ad list by position modulo its size. For example, with
                // 20 ads position 23 uses ad 3.
                nativeAdViewHolder.bindView(mNativeAdsList.get(getInnerPosition(i)));
                nativeAdViewHolder.mContainer.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Opens a store details page for the ad's package through ACTION_VIEW; the
                        // ad index is recomputed at click time from the bound position.
                        context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mNativeAdsList.get(getInnerPosition(i)).getPackacgeName())));
                    }
                });
                Log.d(TAG, "onError:get Ad at " + i + "\tList size : " + mNativeAdsList.size());
            }
            //getting item as video
        }
        else
        {
            final MyviewHolder myviewHolder = (MyviewHolder) holder;
            final int pos = i;
            // Each bind overwrites the shared mediaPlayer field; the click handlers below re-read
            // their item by adapter position instead of relying on this value.
            mediaPlayer = mediaPlayerList.get(pos);
            file = new File(mediaPlayer.getUri());
            date1 = new Date(file.lastModified());
            try
            {
                date2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse("1970-01-01 05:30:00");
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            // Only files whose last-modified time is after the reference time parsed above get
            // their row filled; other rows keep whatever the reused view last showed.
            if (date1.after(date2))
            {
                //get and set videoname and thumbnail of video
                myviewHolder.txtvideoname.setText(mediaPlayerList.get(pos).getVideoname().substring(0, mediaPlayerList.get(pos).getVideoname().length() - 4));
                // The background is set on every bind, in both branches, because a reused view may
                // still carry the gray of a row it showed before.
                if (mediaPlayerList.get(i).isSelected())
                {
                    myviewHolder.itemView.setBackgroundColor(Color.GRAY);
                }
                else
                {
                    myviewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                }

                // Both calls pass -1, which matches no action, so they change no widgets;
                // bottomItemSelect does store this holder in myNewHolder.
                closeButtonClick();
                bottomItemSelect(myviewHolder);
                try
                {
                    // A duration that is not numeric clears the text in the reused view.
                    myviewHolder.txtvideoduration.setText(mCommon.milliSecondsToTimer(Long.parseLong(mediaPlayerList.get(pos).getDuration())));
                }
                catch (NumberFormatException e)
                {
                    myviewHolder.txtvideoduration.setText("");
                }
                myviewHolder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The position is read with getAdapterPosition when the tap happens, not
                        // taken from the bound pos, so it stays correct after rows above are
                        // removed.
                        SubVideoListActivity.getInstance().sendComponents(new ImageViewInterface()
                        {
                            @Override
                            public void getImageView(ImageView imgclose, TextView txtSelectCount, TextView txtTotal, BottomNavigationView bottomNavigationView, Toolbar toolbar, Toolbar selectionToolbar, RelativeLayout relativeLayout)
                            {
                                // In selection mode the tap toggles the selected flag; otherwise
                                // it advances the play cycle kept in preferences and plays the
                                // video.
                                if (SubVideoListActivity.isSelectOption)
                                {
                                    txtTotal.setText(String.valueOf(tempMediaList.size()));
                                    mediaPlayerList.get(myviewHolder.getAdapterPosition()).setSelected(!mediaPlayerList.get(myviewHolder.getAdapterPosition()).isSelected());
                                    if (mediaPlayerList.get(myviewHolder.getAdapterPosition()).isSelected())
                                    {
                                        // A newly selected item is added to testingMediaList with
                                        // its current index stored on it, and the bottom bar, the
                                        // selection toolbar and the delete and info actions are
                                        // shown or enabled.
                                        totalitemclick++;
                                        if (totalitemclick > 0)
                                        {
                                            bottomNavigationView.setVisibility(View.VISIBLE);
                                            selectionToolbar.setVisibility(View.VISIBLE);
                                            txtSelectCount.setText(String.valueOf(totalitemclick));
                                            myviewHolder.itemView.setBackgroundColor(Color.GRAY);
                                            mediaPlayer = mediaPlayerList.get(myviewHolder.getAdapterPosition());
                                            mediaPlayer.setAdapterPostion(myviewHolder.getAdapterPosition());
                                            testingMediaList.add(mediaPlayer);
                                            menu = bottomNavigationView.getMenu();
                                            menuItem1 = menu.findItem(R.id.deletefile);
                                            menuItem1.setEnabled(true);
                                            menuItem1 = menu.findItem(R.id.infoicon);
                                            menuItem1.setEnabled(true);
                                        }
                                    }
                                    else
                                    {
                                        // Deselecting lowers the count; while some items stay
                                        // selected, the select-all item is re-enabled when fewer
                                        // than the list size are selected, for example going from
                                        // 3 to 2 selected out of 8 rows.
                                        totalitemclick = totalitemclick - 1;
                                        if (totalitemclick > 0)
                                        {
                                            if (totalitemclick < mediaPlayerList.size())
                                            {
                                                menu = bottomNavigationView.getMenu();
                                                menuItem1 = menu.findItem(R.id.righticon);
                                                menuItem1.setEnabled(true);
                                            }
                                            txtSelectCount.setText(String.valueOf(totalitemclick));
                                            myviewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                                            mediaPlayerList.get(myviewHolder.getAdapterPosition()).setSelected(mediaPlayerList.get(myviewHolder.getAdapterPosition()).isSelected());
                                            // Removes the item from the selection the way
                                            // List.remove(Object) does, by equals.
                                            testingMediaList.remove(mediaPlayerList.get(myviewHolder.getAdapterPosition()));
                                        }
                                        else
                                        {
                                            // When the last item is deselected, the selection list
                                            // and count are reset and the delete and info actions
                                            // disabled; SubVideoListActivity.isSelectOption is
                                            // left unchanged here.
                                            totalitemclick = 0;
                                            relativeLayout.setVisibility(View.VISIBLE);
                                            txtSelectCount.setText("0");
                                            testingMediaList.clear();
                                            notifyDataSetChanged();
                                            menu = bottomNavigationView.getMenu();
                                            menuItem1 = menu.findItem(R.id.deletefile);
                                            menuItem1.setEnabled(false);
                                            menuItem1 = menu.findItem(R.id.infoicon);
                                            menuItem1.setEnabled(false);
                                        }
                                    }
                                }
                                else
                                {

                                    mSharedPreferencesTemp = context.getSharedPreferences("videocl", Context.MODE_PRIVATE);
                                    mEditor = mSharedPreferencesTemp.edit();
                                    mEditor.commit();

                                    // Play cycle kept in "videocl": with "ab" false the tap stores
                                    // int 1, sets "ab" and plays; later taps add one to int and
                                    // play, until int reaches 5, when it is reset to 0, "ab" is
                                    // cleared and the play goes through the ad loader. So taps 1
                                    // to 4 play directly, tap 5 goes through the ad, and tap 6
                                    // starts over.
                                    if (!mSharedPreferencesTemp.getBoolean("ab", false))
                                    {
                                        mSharedPreferencesTemp = context.getSharedPreferences("videocl", Context.MODE_PRIVATE);
                                        mEditor = mSharedPreferencesTemp.edit();
                                        mEditor.putInt("int", 1);
                                        mEditor.putBoolean("ab", true);
                                        mEditor.commit();
                                        mCommon.openVideoPlayerActivity(context, new videoplayerActivity(), String.valueOf(myviewHolder.getAdapterPosition()), mediaPlayerList, mediaPlayerList.get(myviewHolder.getAdapterPosition()).getUri());
                                    }
                                    else
                                    {
                                        mSharedPreferencesTemp = context.getSharedPreferences("videocl", Context.MODE_PRIVATE);
                                        int num = mSharedPreferencesTemp.getInt("int", -1);
                                        num = num + 1;
                                        mEditor = mSharedPreferencesTemp.edit();
                                        mEditor.putBoolean("ab", true);
                                        mEditor.putInt("int", num);
                                        mEditor.commit();
                                        mSharedPreferencesTemp = context.getSharedPreferences("videocl", Context.MODE_PRIVATE);
                                        // Read back after the commit so the comparison uses the
                                        // stored value.
                                        int count = mSharedPreferencesTemp.getInt("int", 9);

                                        if (count == 5)
                                        {
                                            mSharedPreferencesTemp = context.getSharedPreferences("videocl", Context.MODE_PRIVATE);
                                            mEditor = mSharedPreferencesTemp.edit();
                                            mEditor.putInt("int", 0);
                                            mEditor.putBoolean("ab", false);
                                            mEditor.commit();
                                            // The dialog comes from Common and replaces the one
                                            // made in the constructor; it is shown before the ad
                                            // load and passed to the loader along with the
                                            // position, list and file path that a direct play
                                            // would use.
                                            mProgressDialog = mCommon.displayProgressDialog();
                                            mProgressDialog.show();
                                            mCommon.loadFacebookAdForAdapter(interstitialAdADMOB, interstitialAd, String.valueOf(myviewHolder.getAdapterPosition()), mediaPlayerList, mediaPlayerList.get(myviewHolder.getAdapterPosition()).getUri(), context, mProgressDialog);
                                        }
                                        else
                                            {
                                                mCommon.openVideoPlayerActivity(context, new videoplayerActivity(), String.valueOf(myviewHolder.getAdapterPosition()), mediaPlayerList, mediaPlayerList.get(myviewHolder.getAdapterPosition()).getUri());
                                            }
                                    }
                                 }
                            }
                        });
                    }
                });
                // "##.##" keeps at most two decimals and drops trailing zeros, so a size of 12.346
                // shows as "12.35" and 5.0 as "5"; the integer part is not shortened, so 150.5
                // stays "150.5".
                DecimalFormat precision = new DecimalFormat("##.##");
                String aDouble = precision.format(Double.valueOf(mediaPlayer.getSize()));
                myviewHolder.txtlastmodifieddate.setText(aDouble + "MB" + " \u2022 " + mediaPlayer.getLastmodifieddate());
                // Glide's frame option takes microseconds, so the thumbnail is the frame one
                // second into the video.
                RequestOptions options = new RequestOptions()
                        .frame(1000000);
                Glide.with(context)
                        .asBitmap()
                        .load(Uri.fromFile(new File(mediaPlayerList.get(pos).getUri())))
                        .apply(options)
                        .into(myviewHolder.imgthumbnail);
                // The popup is built on every tap of the overflow icon; each menu action reads its
                // item by the holder's position at the time of that tap.
                myviewHolder.imgoptionmenu.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        //showing option  delete, edit, share, play in menuitem
                        PopupMenu popupMenu = new PopupMenu(context, view);
                        popupMenu.inflate(R.menu.popmenu);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                        {
                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                switch (item.getItemId())
                                {
                                    case R.id.delete:
                                        // Deleting needs confirmation; AskOption also keeps the
                                        // dialog in the alertDialog field.
                                        alertDialog = AskOption(context, myviewHolder);
                                        alertDialog.show();
                                        break;
                                    case R.id.edit:
                                        showDialog(context, myviewHolder.getAdapterPosition());
                                        break;
                                    case R.id.infomenu:
                                        // These values come from the tapped row.
                                        mediaPlayer = mediaPlayerList.get(myviewHolder.getAdapterPosition());
                                        file = new File(mediaPlayer.getUri());
                                        duration = mediaPlayer.getSize();
                                        text = mediaPlayer.getLastmodifieddate();
                                        // Common.infoOfVideo builds a fresh item from the file
                                        // path and replaces the shared mediaPlayer field; the size
                                        // and date were captured from the list item first so the
                                        // info dialog still shows them.
                                        mediaPlayer = mCommon.infoOfVideo(String.valueOf(file));
                                        builder = mCommon.showVideoInfo(mediaPlayer, mediaPlayerList.get(myviewHolder.getAdapterPosition()).getUri(), new DecimalFormat("##.##").format(Double.valueOf(duration)), text);
                                        builder.show();
                                        break;
                                    case R.id.play:
                                        mCommon.openVideoPlayerActivity(context, new videoplayerActivity(), String.valueOf(myviewHolder.getAdapterPosition()), mediaPlayerList, mediaPlayerList.get(myviewHolder.getAdapterPosition()).getUri());
                                        break;
                                    case R.id.share:
                                        // Common receives the holder and the list, so the shared
                                        // video is chosen from the holder's position.
                                        mCommon.shareVideo(context, myviewHolder, mediaPlayerList);
                                        break;
                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
                        popupMenu.show();
                    }

                });
            }
        }
    }

    // if decide to delete video in menuoption dialog showing this dialog
    final AlertDialog AskOption(Context context, MyviewHolder myviewHolder)
    {
        // The confirm button calls deletingvideos with the holder, so the row to delete is decided
        // when the user confirms, not when the menu was opened.
        alertDialog = new AlertDialog.Builder(context).setTitle("Delete").setMessage("Are You Sure Delete ???").
                setIcon(R.drawable.deleteicon).setPositiveButton("Delete", (dialog, which) -> deletingvideos(context, myviewHolder)).setNegativeButton("cancel", (dialog, which) -> dialog.dismiss()).create();
        return alertDialog;
    }

    //deleting selected file from storage
    private void deletingvideos(Context context, MyviewHolder myviewHolder)
    {
        // If the row has moved since the menu opened, this still targets the item now at the
        // holder's position.
        int del = myviewHolder.getAdapterPosition();
        mediaPlayer = mediaPlayerList.get(del);
        file = new File(mediaPlayer.getUri());

        // The lists change only after the file is gone from storage; if File.delete returns false
        // nothing changes and no message is shown.
        if (file.delete())
        {
            mediaPlayerList.remove(del);
            // The item also leaves the filter snapshot and the video-only list, so a later search
            // cannot bring it back and the video total shrinks by one.
            temp_medialist.remove(mediaPlayer);
            tempMediaList.remove(mediaPlayer);
            // notifyItemRemoved animates the single removal; the range change then rebinds the
            // rows from that index on.
            notifyItemRemoved(del);
            notifyItemRangeChanged(del, mediaPlayerList.size());
            // The toast shows the deleted file's full path.
            Toast.makeText(context, "position " + file.toString(), Toast.LENGTH_LONG).show();
        }
    }

    //rename the current selected file
    final void showDialog(Context context, int pos)
    {
        // Before the dialog opens, the item is saved as Gson JSON under "mediaclass" in the
        // default preferences, so sendBroadcastMessage can later send its old state next to the
        // renamed one.
        mView = LayoutInflater.from(context).inflate(R.layout.filerenamedialog, null);
        editText = mView.findViewById(R.id.edtrename);
        videoname = mediaPlayerList.get(pos).getVideoname();
        mSharedPreferencesTemp = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mSharedPreferencesTemp.edit();
        selectedPlayer = mediaPlayerList.get(pos);
        gson = new Gson();
        text = gson.toJson(selectedPlayer);
        mEditor.putString("mediaclass", text);
        mEditor.commit();
        // The edit box shows the name without its extension (from the last dot on); the new name
        // gets it back.
        int dot = videoname.lastIndexOf('.') > 0 ? videoname.lastIndexOf('.') : videoname.length();
        // For "holiday.clip.mp4" the last dot is at index 12, so the box shows "holiday.clip" and
        // ".mp4" is kept; a name with no dot, or with only a leading dot, is shown whole and keeps
        // no extension.
        editText.setText(videoname.substring(0, dot));
        builder = new AlertDialog.Builder(context);
        builder.setView(mView);
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // pos was captured when the dialog opened, so on confirm the item is re-read at
                // that index.
                final MediaPlayer renamed = mediaPlayerList.get(pos);
                filepath = renamed.getUri();
                String[] str = filepath.split("/");
                stringBuilder = new StringBuilder();
                // The parent directory is rebuilt from every path segment except the last. The new
                // name keeps the original extension.
                for (int i = 0; i < str.length - 1; i++)
                {
                    // For "/storage/Movies/a.mp4" the segments are "", "storage", "Movies" and
                    // "a.mp4", which gives the parent "/storage/Movies/".
                    stringBuilder.append(str[i] + File.separator);
                }

                file = new File(filepath);
                // The new name is the trimmed text plus the original extension from dot on, for
                // example "trip" plus ".mp4".
                File file1 = new File(stringBuilder.toString() + editText.getText().toString().trim() + videoname.substring(dot));
                boolean success = false;
                // Renaming is tried only when the old file exists; a missing file and a failed
                // renameTo both end in the "file not updated" toast.
                if (file.exists())
                {
                    success = file.renameTo(file1);
                }
                if (success)
                {
                    // The media scanner is told about the new path; the item is updated only in
                    // its completion callback, using the path the scanner reports.
                    MediaScannerConnection.scanFile(context, new String[]{file1.toString()}, null, new MediaScannerConnection.OnScanCompletedListener()
                    {
                        @Override
                        public void onScanCompleted(String path, Uri uri)
                        {
                            // updating in current video object
                            renamed.setUri(path);
                            // The last path segment, extension included, becomes the stored video
                            // name.
                            String str[] = path.split("/");
                            String name = str[str.length - 1];
                            renamed.setVideoname(name);

                            //sending broadcastmessage
                            sendBroadcastMessage(renamed);

                            //here updates the current position renamed file
                            ((Activity) context).runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Runs on the activity's UI thread; context must be an
                                    // Activity here or the cast above fails.
                                    notifyVideoList(pos);
                                }
                            });
                        }
                    });
                }
                else
                {
                    Toast.makeText(context, "file not updated ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }

    /**
     * Announces a rename to local receivers: "mediaplayerpojoold" carries the item rebuilt from
     * the JSON saved by showDialog, and "mediaplayerpojo" carries the renamed item. Only receivers
     * registered for the "localbroadcast" action through the LocalBroadcastManager of the activity
     * instance get it.
     */
    private void sendBroadcastMessage(MediaPlayer mediaPlayer)
    {
        Intent intent = new Intent("localbroadcast");
        gson = new Gson();
        mSharedPreferencesTemp = PreferenceManager.getDefaultSharedPreferences(context);
        text = mSharedPreferencesTemp.getString("mediaclass", "h");
        selectedPlayer = gson.fromJson(text, MediaPlayer.class);
        intent.putExtra("mediaplayerpojoold", selectedPlayer);
        intent.putExtra("mediaplayerpojo", mediaPlayer);
        LocalBroadcastManager.getInstance(SubVideoListActivity.getInstance()).sendBroadcast(intent);
    }

    // Ad for reusing bottom nav bar
    public void bottomItemSelect(final RecyclerView.ViewHolder newholder)
    {
        // The holder is stored for later select-all presses; the call with -1 then dispatches no
        // action.
        myNewHolder = newholder;
        bottomNavigationItemClick(-1);
    }

    // check current status and call deleted dialog and deleting videos
    public void bottomNavigationItemClick(int itemId)
    {
        // Dispatches a bottom bar item id: delete opens the confirmation list, info shows details
        // for the selection, and the select-all item toggles between selecting every video and
        // clearing the selection. Any other id, such as the -1 from bottomItemSelect, does
        // nothing.
        SubVideoListActivity.getInstance().sendComponents(new ImageViewInterface()
        {
            @Override
            public void getImageView(ImageView imgclose, TextView txtSelectCount, TextView txtTotal, BottomNavigationView bottomNavigationView, Toolbar toolbar, Toolbar selectionToolbar, RelativeLayout relativeLayout)
            {
                switch (itemId)
                {
                    case R.id.deletefile:
                        deleteFileDialog();
                        break;
                    case R.id.righticon:
                        // Odd presses enable delete and info and run allItemSelect; even presses
                        // run the same toggle inline. For example, the first press (counter 1)
                        // goes to allItemSelect and the second (counter 2) takes this branch.
                        counter++;
                        if (counter % 2 == 0)
                        {
                            // Everything counts as selected when the selection holds as many items
                            // as there are videos, for example 8 of 8; then the selection is
                            // cleared, otherwise the remaining videos are selected.
                            if (testingMediaList.size() == tempMediaList.size())
                            {
                                for (int i = 0; i < mediaPlayerList.size(); i++)
                                {
                                    if (mediaPlayerList.get(i) != null && mediaPlayerList.get(i).isSelected())
                                    {
                                        mediaPlayerList.get(i).setSelected(false);
                                    }
                                }
                                menu = bottomNavigationView.getMenu();
                                menuItem1 = menu.findItem(R.id.deletefile);
                                menuItem1.setEnabled(false);
                                menuItem1 = menu.findItem(R.id.infoicon);
                                menuItem1.setEnabled(false);
                                totalitemclick = 0;
                                txtTotal.setText(String.valueOf(tempMediaList.size()));
                                txtSelectCount.setText(String.valueOf(totalitemclick));
                                testingMediaList.clear();
                                notifyDataSetChanged();
                            }
                            else
                            {
                                // Only unselected videos are added, so items chosen earlier by
                                // tapping are not added twice; ad slots are skipped by the null
                                // check.
                                for (int i = 0; i < mediaPlayerList.size(); i++)
                                {
                                    if (mediaPlayerList.get(i) != null && !mediaPlayerList.get(i).isSelected())
                                    {
                                        mediaPlayerList.get(i).setSelected(true);
                                        // Each item records its index at selection time.
                                        mediaPlayerList.get(i).setAdapterPostion(i);
                                        testingMediaList.add(mediaPlayerList.get(i));
                                    }
                                }
                                menu = bottomNavigationView.getMenu();
                                menuItem1 = menu.findItem(R.id.deletefile);
                                menuItem1.setEnabled(true);
                                menuItem1 = menu.findItem(R.id.infoicon);
                                menuItem1.setEnabled(true);
                                // The count is taken from the selection list, so it includes items
                                // selected before this press.
                                totalitemclick = testingMediaList.size();
                                txtSelectCount.setText(String.valueOf(totalitemclick));
                                notifyDataSetChanged();
                            }
                        }
                        else
                            {
                                menu = bottomNavigationView.getMenu();
                                menuItem1 = menu.findItem(R.id.deletefile);
                                menuItem1.setEnabled(true);
                                menuItem1 = menu.findItem(R.id.infoicon);
                                menuItem1.setEnabled(true);
                                allItemSelect(myNewHolder);
                            }
                        break;
                    case R.id.infoicon:
                        // Common builds the info dialog from the whole current selection.
                        builder = mCommon.showInfoDialog(testingMediaList);
                        builder.show();
                        break;
                }
            }
        });

    }

    // show all listof delete file which select
    private void deleteFileDialog()
    {
        // Shows the selected names, one per line, in a confirmation dialog; only the Delete button
        // goes on to deletedVideosName.
        mView = LayoutInflater.from(context).inflate(R.layout.deletedialog, null);
        videoList = mView.findViewById(R.id.txtlistoffile);
        stringBuilder = new StringBuilder();
        for (int j = 0; j < testingMediaList.size(); j++)
        {
            stringBuilder.append(testingMediaList.get(j).getVideoname() + "\n");
        }
        videoList.setText(stringBuilder.toString());
        // The builder is a shared field reused by other methods, so it is emptied once its text
        // has been set.
        stringBuilder.setLength(0);
        new AlertDialog.Builder(context).setView(mView).setNegativeButton("cancel", (dialog, which) -> dialog.cancel()).setPositiveButton("Delete", (dialog, which) -> deletedVideosName()).show();
    }

    //delete every selected video file
    private void deletedVideosName()
    {
        // Runs inside the activity callback because it must reset the activity's count, total and
        // bottom bar after deleting.
        SubVideoListActivity.getInstance().sendComponents((imgclose, txtSelectCount, txtTotal, bottomNavigationView, toolbar, selectionToolbar, relativeLayout) ->
        {
            for (int i = 0; i < testingMediaList.size(); i++)
            {
                mediaPlayer = testingMediaList.get(i);
                file = new File(mediaPlayer.getUri());
                fileList.add(file);
                // Each selected item leaves the video-only list and, when present, the displayed
                // list, and its file is queued in fileList.
                tempMediaList.remove(mediaPlayer);
                if (mediaPlayerList.contains(mediaPlayer))
                {
                    mediaPlayerList.remove(mediaPlayer);
                }
            }
            // Rows are removed from the list before their files are deleted, and the deletion
            // results are not checked. fileList is cleared after, so a later batch deletes only
            // its own files.
            notifyDataSetChanged();
            for (int i = 0; i < fileList.size(); i++)
            {
                fileList.get(i).delete();
            }
            fileList.clear();
            // The total shown is the video-only count after removal; for example, 8 videos with 3
            // deleted shows 5.
            txtTotal.setText(String.valueOf(tempMediaList.size()));
            testingMediaList.clear();
            totalitemclick = 0;
            menu = bottomNavigationView.getMenu();
            menuItem1 = menu.findItem(R.id.deletefile);
            menuItem1.setEnabled(false);
            menuItem1 = menu.findItem(R.id.infoicon);
            menuItem1.setEnabled(false);
            txtSelectCount.setText(String.valueOf(totalitemclick));
        });

    }

    @Override
    public int getItemViewType(int position)
    {
        // A null entry marks an ad slot; for the list [video, video, null, video], position 2 is
        // an ad row.
        if (mediaPlayerList.get(position) == null)
        {
            return AD_ITEM_VIEW_TYPE;
        }
        else
        {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public long getItemId(int position)
    {
        // IDs equal positions, so after a removal every later row takes a new ID.
        return position;
    }

    //set current position renamed list
    private void notifyVideoList(int position)
    {
        // Only the renamed row is rebound.
        notifyItemChanged(position);
    }

    @Override
    public int returnData()
    {
        // Video count without ad slots, reported through MyInterface.
        return tempMediaList.size();
    }

    // ad for close Appbar
    private void closeButtonClick()
    {
        // Passing -1 makes imageButonClick do nothing; only id 1 leaves selection mode.
        imageButonClick(-1);
    }

    //leave selection mode and show the full video list
    public void imageButonClick(int id)
    {
        // Id 1 hides the selection toolbar and bottom bar, clears every selected flag and the
        // selection list, resets the counts, clears SubVideoListActivity.isSelectOption and
        // re-enables the select-all item for the next selection.
        if (id == 1)
        {
            SubVideoListActivity.getInstance().sendComponents(new ImageViewInterface()
            {
                @Override
                public void getImageView(ImageView imgclose, TextView txtSelectCount, TextView txtTotal, BottomNavigationView bottomNavigationView, Toolbar toolbar, Toolbar selectionToolbar, RelativeLayout relativeLayout)
                {
                    selectionToolbar.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    bottomNavigationView.setVisibility(View.GONE);
                    for (int i = 0; i < testingMediaList.size(); i++)
                    {
                        testingMediaList.get(i).setSelected(false);
                    }
                    totalitemclick = 0;
                    testingMediaList.clear();
                    txtSelectCount.setText("0");
                    // This total comes from the displayed list, so it counts ad slots as well as
                    // videos.
                    txtTotal.setText(String.valueOf(mediaPlayerList.size()));
                    SubVideoListActivity.isSelectOption = false;
                    menu = bottomNavigationView.getMenu();
                    menuItem1 = menu.findItem(R.id.deletefile);
                    menuItem1.setEnabled(false);
                    menuItem1 = menu.findItem(R.id.infoicon);
                    menuItem1.setEnabled(false);
                    menuItem1 = menu.findItem(R.id.righticon);
                    menuItem1.setEnabled(true);
                    notifyDataSetChanged();
                }
            });

        }
    }

    //total movies count

    @Override
    public int getItemCount()
    {
        // Includes ad slots, since each null entry is a row of its own.
        return mediaPlayerList.size();
    }

    //select all item
    private void allItemSelect(RecyclerView.ViewHolder holder)
    {
        // Reached from odd presses of the select-all item; it does its toggling inside the
        // activity callback so it can update the counts and the bottom bar.
        SubVideoListActivity.getInstance().sendComponents(new ImageViewInterface()
        {
            @Override
            public void getImageView(ImageView imgclose, TextView txtSelectCount, TextView txtTotal, BottomNavigationView bottomNavigationView, Toolbar toolbar, Toolbar selectionToolbar, RelativeLayout relativeLayout)
            {
                // This has the same toggle as the even-press branch in bottomNavigationItemClick. In the select
                // branch the count is only increased for items that were not already selected.
                if (testingMediaList.size() == tempMediaList.size())
                {
                    for (int i = 0; i < mediaPlayerList.size(); i++)
                    {
                        if (mediaPlayerList.get(i) != null && mediaPlayerList.get(i).isSelected())
                        {
                            mediaPlayerList.get(i).setSelected(false);
                        }
                    }
                    menu = bottomNavigationView.getMenu();
                    menuItem1 = menu.findItem(R.id.deletefile);
                    menuItem1.setEnabled(false);
                    menuItem1 = menu.findItem(R.id.infoicon);
                    menuItem1.setEnabled(false);
                    totalitemclick = 0;
                    txtTotal.setText(String.valueOf(tempMediaList.size()));
                    txtSelectCount.setText(String.valueOf(totalitemclick));
                    testingMediaList.clear();
                    notifyDataSetChanged();
                }
                else
                {
                    // Ad slots are skipped by the null check, and each newly selected item records
                    // its index before joining the selection.
                    for (int i = 0; i < mediaPlayerList.size(); i++)
                    {
                        if (mediaPlayerList.get(i) != null && !mediaPlayerList.get(i).isSelected())
                        {
                            mediaPlayerList.get(i).setSelected(true);
                            mediaPlayerList.get(i).setAdapterPostion(i);
                            testingMediaList.add(mediaPlayerList.get(i));
                            totalitemclick++;
                        }
                    }
                    menu = bottomNavigationView.getMenu();
                    menuItem1 = menu.findItem(R.id.deletefile);
                    menuItem1.setEnabled(true);
                    menuItem1 = menu.findItem(R.id.infoicon);
                    menuItem1.setEnabled(true);
                    // In the select branch, txtTotal shows the number just selected, not the
                    // total.
                    txtTotal.setText(String.valueOf(totalitemclick));
                    txtSelectCount.setText(String.valueOf(totalitemclick));
                    notifyDataSetChanged();
                }
            }
        });
    }

    //maps a list position to an index in the native ads list
    private int getInnerPosition(int currentPosition)
    {
        // The ad list must not be empty, because % 0 throws; onBindViewHolder checks its size
        // before calling this.
        int innerposition = 0;
        // Positions below the number of ads map to themselves, and higher positions wrap modulo
        // that number. For example, with 20 ads position 45 maps to 5.
        if (currentPosition >= mNativeAdsList.size())
        {
            innerposition = currentPosition % mNativeAdsList.size();
        }
        else
        {
            innerposition = currentPosition;
        }
        return innerposition;
    }

    /**
     * Required by MyInterface; this adapter does nothing when a scroll completes.
     */
    @Override
    public void autoScrollOnComplete(int itemCount, Context context)
    {
    }

    //creating the myviewholder for putting video properties
    public class MyviewHolder extends RecyclerView.ViewHolder
    {
        public TextView txtvideoname, txtvideoduration, txtlastmodifieddate;
        public ImageView imgthumbnail, imgoptionmenu;
        RelativeLayout relativeLayout;
        RelativeLayout.LayoutParams layoutParams;
        Typeface custom_font_medium, custom_font_regular;

        /**
         * Finds the row's views and applies the Roboto fonts from assets; the fonts are loaded
         * again for each holder created.
         */
        public MyviewHolder(@NonNull View itemView)
        {
            super(itemView);
            txtvideoname = itemView.findViewById(R.id.txtvideoname);
            imgthumbnail = itemView.findViewById(R.id.imgthumbnail1);
            txtvideoduration = itemView.findViewById(R.id.txtduration);
            txtlastmodifieddate = itemView.findViewById(R.id.txtcreatedby);
            imgoptionmenu = itemView.findViewById(R.id.txtoptionmenu);
            custom_font_medium = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Roboto-Medium.ttf");
            custom_font_regular = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Roboto-Regular.ttf");
            txtvideoname.setTypeface(custom_font_medium);
            txtlastmodifieddate.setTypeface(custom_font_regular);
            relativeLayout = itemView.findViewById(R.id.relative4);
            layoutParams = new RelativeLayout.LayoutParams(0, 0);
        }

    }

    // creating viewholder for native add videotype
    private class FacebookAds extends RecyclerView.ViewHolder
    {
        /**
         * An ad row holds two kinds of ad: a Facebook native banner container and a StartApp
         * container filled by bindView. The banner's listener shows whichever is available: a
         * loaded banner hides the StartApp container, and a banner error shows that container
         * instead once StartApp ads are loaded.
         */
        NativeAdLayout native_banner_ad_container;
        NativeBannerAd nativeBannerAd;

        public FacebookAds(@NonNull View itemView)
        {

            super(itemView);
            mIcon = itemView.findViewById(R.id.adsIcon);
            mTitle = itemView.findViewById(R.id.adsTitle);
            mDescription = itemView.findViewById(R.id.adsDescription);
            mContainer = itemView.findViewById(R.id.bannerView);
            native_banner_ad_container = itemView.findViewById(R.id.native_banner_ad_container);
            nativeBannerAd = new NativeBannerAd(context, context.getResources().getString(R.string.native_banner));
            nativeBannerAd.setAdListener(new NativeAdListener()
            {
                @Override
                public void onMediaDownloaded(Ad ad)
                {

                }

                @Override
                public void onError(Ad ad, AdError adError)
                {
                    // The fallback is shown only if StartApp ads are loaded and the holder is
                    // still attached to a row.
                    if (isStartappLoaded && (mNativeAdsList.size() > 0) && (FacebookAds.this.getAdapterPosition() >= 0))
                    {
                        mContainer.setVisibility(View.VISIBLE);
                        native_banner_ad_container.setVisibility(View.GONE);
                    }
                    Log.d("aderror", String.valueOf(adError.getErrorCode()));
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    // The StartApp container is hidden before the identity check, so any load
                    // callback switches the row to the banner view.
                    mContainer.setVisibility(View.GONE);
                    native_banner_ad_container.setVisibility(View.VISIBLE);
                    // Callbacks for another ad object are ignored.
                    if (nativeBannerAd == null || nativeBannerAd != ad)
                    {
                        return;
                    }
                    // Inflate Native Banner Ad into Container
                    Common.inflateAd(nativeBannerAd, itemView, context);

                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {

                }
            });
            // The load starts when the holder is created, not when it is bound, so a reused holder
            // keeps its first banner.
            nativeBannerAd.loadAd();
        }

        /**
         * Declared here but assigned in the constructor above.
         */
        public ImageView mIcon;
        public TextView mTitle, mDescription;
        public LinearLayout mContainer;

        /**
         * Fills the StartApp views with one ad's image, title and description, then registers
         * mContainer with that ad; onBindViewHolder sets its own click listener on mContainer as
         * well.
         */
        public void bindView(@NonNull NativeAdDetails mNativeAdDetails)
        {
            mIcon.setImageBitmap(mNativeAdDetails.getImageBitmap());
            mTitle.setText(mNativeAdDetails.getTitle());
            mDescription.setText(mNativeAdDetails.getDescription());
            mNativeAdDetails.registerViewForInteraction(mContainer);
        }
    }
}
