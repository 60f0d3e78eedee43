/*
 * Shows a list of videos in a RecyclerView, where null entries become native ad rows and the rest
 * become rows with a thumbnail, name, duration and size. Tapping a row opens the player, and some
 * plays first show an interstitial, counted in SharedPreferences. While
 * Main2Activity.isSelectOption is set, a tap toggles selection instead; the selection lives in the
 * static testingMediaList and feeds the bottom navigation's select-all, info and delete actions.
 * Four static lists are shared by every instance: the displayed list, a full copy for filter, the
 * non-null videos used as the total count, and the selection. Activity views are reached only
 * through Main2Activity.getInstance().sendComponents callbacks, so that instance must exist before
 * rows bind or are clicked.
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
import android.support.design.widget.TabLayout;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.mediaplayer.app.Interface.ImageViewForTestad;
import com.example.mediaplayer.app.Interface.MyInterface;
import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.activity.Main2Activity;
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
import java.util.concurrent.TimeUnit;

/**
 * The adapter also implements MyInterface, through which returnData reports the video count and
 * autoScrollOnComplete is offered as a hook that does nothing here.
 */
public class TestAd extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MyInterface {

    private List<File> fileList;
    /**
     * The displayed list, assigned by reference from the constructor argument. filter clears and
     * refills it, and deletes remove from it, so the caller's list changes too. Null entries mark
     * ad slots.
     */
    public static List<MediaPlayer> mediaPlayerList;
    /**
     * Only the non-null entries seen at construction, so its size is the number of real videos. It
     * is used for the total label and for the select-all comparison.
     */
    public static List<MediaPlayer> tempMediaList;
    /**
     * A copy of the whole constructor list, nulls included, from which filter rebuilds the
     * displayed list after each query.
     */
    public static List<MediaPlayer> temp_medialist;
    /**
     * The current selection. Items are added in the order they are tapped, or in list order by
     * select-all, and they are cleared when selection ends or after a bulk delete.
     */
    public static List<MediaPlayer> testingMediaList;
    private Context context;
    private File file;
    private Date date1, date2;
    private MediaPlayer mediaPlayer;
    private String duration, filepath;
    private MenuItem menuItem1;
    private Menu menu;
    private StringBuilder stringBuilder;
    private AlertDialog.Builder builder;
    private View view;
    private EditText editText;
    private SharedPreferences mSharedPreferencesTemp;
    private SharedPreferences.Editor mEditor;
    private String chara, videoname;
    private Gson gson;
    private String[] pathParts;
    private TextView videoList;
    private RecyclerView.ViewHolder myNewHolder;
    private String TAG = "TestAd";
    /**
     * totalitemclick counts the selected rows shown in the activity's counter. counter counts
     * presses of the select-all icon, and its parity picks the branch in
     * bottomNavigationItemClick.
     */
    private int totalitemclick = 0, counter = 0;
    private AlertDialog alertDialog;
    private ProgressDialog mProgressDialog;
    private Common mCommon;
    private boolean isStartappLoaded = false;
    /**
     * Holds StartApp native ads supplied through setItems; ad rows read from it by wrapped index.
     */
    private ArrayList<NativeAdDetails> mNativeAdsList = new ArrayList<>();
    private InterstitialAd interstitialAdADMOB;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * View types returned by getItemViewType: a null list entry is an ad row (1), and anything
     * else is a video row (0).
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int AD_ITEM_VIEW_TYPE = 1;

    /**
     * This constructor leaves the context, the lists and the ad objects unset, so only fileList is
     * usable on an instance built with it.
     */
    public TestAd() {
        fileList = new ArrayList<>();
    }

    /**
     * Because the static lists are reassigned here, building a second adapter replaces the state
     * seen by every earlier instance.
     */
    public TestAd(List<MediaPlayer> mediaPlayerList, Context context) {
        // Item ids are the positions themselves, as returned by getItemId.
        setHasStableIds(true);
        this.mediaPlayerList = mediaPlayerList;
        this.context = context;
        fileList = new ArrayList<>();
        // The snapshot is taken before any filtering, so it stays the source that filter restores
        // from.
        temp_medialist = new ArrayList<>();
        temp_medialist.addAll(mediaPlayerList);
        testingMediaList = new ArrayList<>();
        tempMediaList = new ArrayList<>();
        stringBuilder = new StringBuilder();
        // Skipping nulls keeps ad placeholders out of the video count. For example, a list of 10
        // videos and 2 ad slots gives tempMediaList size 10.
        for (int i = 0; i < mediaPlayerList.size(); i++) {
            if (mediaPlayerList.get(i) != null) {
                tempMediaList.add(mediaPlayerList.get(i));
            }
        }
        // Both interstitials are only created here. Loading and showing them is left to
        // Common.loadFacebookAdForAdapter on the fifth play.
        interstitialAdADMOB = new InterstitialAd(this.context);
        interstitialAdADMOB.setAdUnitId(this.context.getResources().getString(R.string.admob_intercial));
        mCommon = new Common(this.context);
        interstitialAd = new com.facebook.ads.InterstitialAd(this.context, context.getResources().getString(R.string.facebook_intercial));
        mProgressDialog = new ProgressDialog(context);
    }

    /**
     * The inflated view is also kept in the shared view field, which the rename and delete dialogs
     * later overwrite with their own layouts.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == AD_ITEM_VIEW_TYPE) {
            view = LayoutInflater.from(this.context).inflate(R.layout.nativebanneradlayout, viewGroup, false);
            return new FacebookAds(view);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.mediaplayerrow, viewGroup, false);
            return new MyviewHolder(view);
        }
    }


    /**
     * Matching is a case-insensitive substring test on the video name, using the default locale.
     * For example, "cat" keeps "Cats.mp4" and drops "Dog.mp4". An empty query keeps every entry of
     * temp_medialist.
     */
    public void filter(String text) {
        chara = text.toLowerCase(Locale.getDefault());
        // The displayed list is emptied first, and only matches from the snapshot are put back, so
        // positions shift and the whole set is refreshed.
        mediaPlayerList.clear();
        if (temp_medialist == null) {
            mediaPlayerList.addAll(temp_medialist);
        } else {
            // The loop iterates over a fresh copy of the snapshot, so it never walks the list it
            // is filling.
            for (MediaPlayer wp : new ArrayList<>(temp_medialist)) {
                if (wp.getVideoname().toLowerCase(Locale.getDefault()).contains(chara)) {
                    mediaPlayerList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Holds one video row's views. Each holder loads both Roboto typefaces from assets when it is
     * created.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        public TextView txtvideoname, txtvideoduration, txtlastmodifieddate;
        public ImageView imgthumbnail, imgoptionmenu;
        Typeface custom_font_medium, custom_font_regular;
        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout relativeLayout;

        public MyviewHolder(@NonNull View itemView) {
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
            // A zero-size LayoutParams is made and kept on the holder, but nothing in this class
            // applies it.
            layoutParams = new RelativeLayout.LayoutParams(0, 0);
        }
    }

    /**
     * Ad rows take a StartApp ad only once setItems has delivered ads. Video rows bind text,
     * selection colour, thumbnail and three click handlers, and they read shared fields such as
     * mediaPlayer and file, which later clicks also overwrite.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == AD_ITEM_VIEW_TYPE) {
            FacebookAds holder = (FacebookAds) viewHolder;
            // Without StartApp ads, the ad row keeps whatever the Facebook banner created in its
            // holder shows.
            if (isStartappLoaded && mNativeAdsList.size() > 0 && position >= 0) {
                // getInnerPosition wraps the adapter position onto the native ad list. For
                // example, with 20 ads position 23 reads ad index 3.
                holder.bindView(mNativeAdsList.get(getInnerPosition(position)));
                // The listener looks up the same wrapped index again at click time and opens the
                // ad's store page by package name.
                holder.mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(
                                new Intent(Intent.ACTION_VIEW)
                                        .setData(Uri.parse("https://play.google.com/store/apps/details?id="
                                                + mNativeAdsList.get(getInnerPosition(position)).getPackacgeName())));
                    }
                });

                Log.d(TAG, "onError:get Ad at " + position + "\tList size : " + mNativeAdsList.size());
            }
        } else {
            // A video row relies on getItemViewType, which gives this type only to a non-null
            // entry, so mediaPlayer here is never null.
            MyviewHolder myviewHolder = (MyviewHolder) viewHolder;
            mediaPlayer = mediaPlayerList.get(position);
            file = new File(mediaPlayer.getUri());
            // File.lastModified gives 0 for a missing file. date2 is parsed in the device's
            // default time zone, so whether a zero time passes the check below depends on that
            // zone.
            date1 = new Date(file.lastModified());
            {
                try {
                    date2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse("1970-01-01 05:30:00");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If this check fails, nothing in the row is updated or given listeners, and the
                // recycled holder keeps its previous content.
                if (date1.after(date2)) {
                    // Drops the last four characters, assumed to be the extension. For example,
                    // "clip.mp4" shows as "clip". A name shorter than four characters would throw
                    // here.
                    myviewHolder.txtvideoname.setText(mediaPlayer.getVideoname().substring(0, mediaPlayer.getVideoname().length() - 4));
                    // The row colour follows the item's selected flag, so recycled rows show the
                    // right state after notifyDataSetChanged.
                    if (mediaPlayerList.get(position).isSelected()) {
                        myviewHolder.itemView.setBackgroundColor(Color.GRAY);
                    } else {
                        myviewHolder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
                    }
                    // closeButtonClick passes -1, which imageButonClick ignores. bottomItemSelect
                    // passes -1, which matches no case in bottomNavigationItemClick. So both only store or forward
                    // state on each bind.
                    closeButtonClick();
                    bottomItemSelect(myviewHolder);
                    // Example: a duration of "125000" ms gives 2 minutes and 125 − 120 = 5
                    // seconds, so the text is "2:5". A non-numeric duration throws
                    // NumberFormatException, which blanks the field.
                    try {
                        duration = String.format("%d:%d",
                                TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(mediaPlayer.getDuration())),
                                TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(mediaPlayer.getDuration())) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(mediaPlayer.getDuration()))));

                        myviewHolder.txtvideoduration.setText(duration);
                        // This second setText replaces the "%d:%d" text with Common's formatting
                        // of the same milliseconds.
                        myviewHolder.txtvideoduration.setText(mCommon.milliSecondsToTimer(Long.parseLong(mediaPlayerList.get(position).getDuration())));
                    } catch (NumberFormatException exception) {
                        myviewHolder.txtvideoduration.setText("");
                    }
                    // The handler reads getAdapterPosition when it is clicked, not the bound
                    // position, so it acts on the row's position at that moment.
                    myviewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The callback's parameters give it the activity's count labels,
                            // bottom navigation, tabs, toolbar and layout, which it updates.
                            Main2Activity.getInstance().sendComponents(new ImageViewForTestad() {
                                @Override
                                public void getImageView(ImageView imgclose, TextView txtSelectCount, TextView txtTotal,
                                                         BottomNavigationView bottomNavigationView,
                                                         TabLayout tabLayout, Toolbar toolbar,
                                                         RelativeLayout relativeLayout) {
                                    // In selection mode, a tap flips the item's selected flag and
                                    // updates the count. Otherwise it plays the video.
                                    if (Main2Activity.isSelectOption) {
                                        txtTotal.setText(String.valueOf(tempMediaList.size()));
                                        // The flip happens first, so isSelected below gives the
                                        // new state: true means the tap just selected the item.
                                        mediaPlayerList.get(myviewHolder.getAdapterPosition())
                                                .setSelected(!mediaPlayerList.get(myviewHolder.getAdapterPosition()).isSelected());
                                        if (mediaPlayerList.get(myviewHolder.getAdapterPosition()).isSelected()) {
                                            ++totalitemclick;
                                            if (totalitemclick > 0) {
                                                bottomNavigationView.setVisibility(View.VISIBLE);
                                                toolbar.setVisibility(View.VISIBLE);
                                                txtSelectCount.setText(String.valueOf(totalitemclick));
                                                myviewHolder.itemView.setBackgroundColor(Color.GRAY);
                                                // The tapped item replaces the shared mediaPlayer,
                                                // stores its current adapter position, and joins the
                                                // selection.
                                                mediaPlayer = mediaPlayerList.get(myviewHolder.getAdapterPosition());
                                                mediaPlayer.setAdapterPostion(myviewHolder.getAdapterPosition());
                                                testingMediaList.add(mediaPlayer);
                                                menu = bottomNavigationView.getMenu();
                                                menuItem1 = menu.findItem(R.id.deletefile);
                                                menuItem1.setEnabled(true);
                                                menuItem1 = menu.findItem(R.id.infoicon);
                                                menuItem1.setEnabled(true);
                                            }
                                        } else {
                                            // A tap that unselects lowers the count. While some
                                            // items remain selected, the select-all icon is
                                            // enabled again, because the selection is no longer
                                            // complete.
                                            --totalitemclick;
                                            if (totalitemclick > 0) {
                                                if (totalitemclick < mediaPlayerList.size()) {
                                                    menu = bottomNavigationView.getMenu();
                                                    menuItem1 = menu.findItem(R.id.righticon);
                                                    menuItem1.setEnabled(true);
                                                }
                                                txtSelectCount.setText(String.valueOf(totalitemclick));
                                                myviewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                                                mediaPlayerList.get(myviewHolder.getAdapterPosition())
                                                        .setSelected(mediaPlayerList.get(myviewHolder.getAdapterPosition()).isSelected());
                                                testingMediaList.remove(mediaPlayerList.get(myviewHolder.getAdapterPosition()));
                                            } else {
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
                                    } else {
                                        // Outside selection mode, the tap uses "videocl" prefs:
                                        // "ab" marks a count in progress, and "int" holds the
                                        // number of plays since the last interstitial.
                                        mSharedPreferencesTemp = context.getSharedPreferences("videocl", Context.MODE_PRIVATE);
                                        mEditor = mSharedPreferencesTemp.edit();
                                        mEditor.commit();
                                        // The first play of a cycle stores 1 and opens the player
                                        // directly.
                                        if (!mSharedPreferencesTemp.getBoolean("ab", false)) {
                                            mSharedPreferencesTemp = context.getSharedPreferences("videocl", Context.MODE_PRIVATE);
                                            mEditor = mSharedPreferencesTemp.edit();
                                            mEditor.putInt("int", 1);
                                            mEditor.putBoolean("ab", true);
                                            mEditor.commit();
                                            mCommon.openVideoPlayerActivity(context, new videoplayerActivity(),
                                                    String.valueOf(myviewHolder.getAdapterPosition()), mediaPlayerList, mediaPlayerList.get(myviewHolder.getAdapterPosition()).getUri());
                                        } else {
                                            // Later plays add 1 to the stored count and write it
                                            // back. For example, 3 becomes 4.
                                            mSharedPreferencesTemp = context.getSharedPreferences("videocl", Context.MODE_PRIVATE);
                                            int num = mSharedPreferencesTemp.getInt("int", -1);
                                            mEditor = mSharedPreferencesTemp.edit();
                                            num = num + 1;
                                            mEditor.putBoolean("ab", true);
                                            mEditor.putInt("int", num);
                                            mEditor.commit();
                                            mSharedPreferencesTemp = context.getSharedPreferences("videocl", Context.MODE_PRIVATE);
                                            // Tap one stores 1 and taps two to four store 2 to 4.
                                            // The fifth stores 5, resets to 0 with "ab" false and
                                            // shows the ad, so the sixth starts again at 1.
                                            int count = mSharedPreferencesTemp.getInt("int", 9);
                                            // every fifth play shows an interstitial before opening the player
                                            if (count == 5) {
                                                mSharedPreferencesTemp = context.getSharedPreferences("videocl", Context.MODE_PRIVATE);
                                                mEditor = mSharedPreferencesTemp.edit();
                                                mEditor.putInt("int", 0);
                                                mEditor.putBoolean("ab", false);
                                                mEditor.commit();
                                                // A progress dialog is shown while Common loads the
                                                // interstitial. It receives the dialog, the
                                                // position, the list and the uri, so it can open the
                                                // player afterwards.
                                                mProgressDialog = mCommon.displayProgressDialog();
                                                mProgressDialog.show();
                                                mCommon.loadFacebookAdForAdapter(interstitialAdADMOB, interstitialAd, String.valueOf(myviewHolder.getAdapterPosition()), mediaPlayerList, mediaPlayerList.get(myviewHolder.getAdapterPosition()).getUri(), context, mProgressDialog);
                                            } else {
                                                mCommon.openVideoPlayerActivity(context, new videoplayerActivity(), String.valueOf(myviewHolder.getAdapterPosition()), mediaPlayerList, mediaPlayerList.get(myviewHolder.getAdapterPosition()).getUri());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                    // DecimalFormat "##.##" rounds the size to at most two decimals. For example,
                    // "12.3456" shows "12.35MB • " followed by the stored modified date. getSize
                    // must parse as a double.
                    myviewHolder.txtlastmodifieddate.setText(new DecimalFormat("##.##").format(Double.valueOf(mediaPlayer.getSize())) + "MB" + " \u2022 " + mediaPlayer.getLastmodifieddate());
                    // Glide's frame time is in microseconds, so the thumbnail is taken one second
                    // into the video.
                    RequestOptions requestOptions = new RequestOptions().frame(1000000);
                    Glide.with(this.context).asBitmap().load(Uri.fromFile(new File(mediaPlayerList.get(position).getUri()))).apply(requestOptions).into(myviewHolder.imgthumbnail);
                    // The popup actions act on the row's adapter position when the menu item is
                    // picked.
                    myviewHolder.imgoptionmenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupMenu popupMenu = new PopupMenu(context, view);
                            popupMenu.inflate(R.menu.popmenu);
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    // Play opens the player without the interstitial count. Share
                                    // goes through Common. Delete asks to confirm first. Edit
                                    // opens the rename dialog. Info shows details.
                                    switch (menuItem.getItemId()) {
                                        case R.id.play:
                                            mCommon.openVideoPlayerActivity(context, new videoplayerActivity(), String.valueOf(myviewHolder.getAdapterPosition()), mediaPlayerList, mediaPlayerList.get(myviewHolder.getAdapterPosition()).getUri());
                                            break;
                                        case R.id.share:
                                            mCommon.shareVideo(context, myviewHolder, mediaPlayerList);
                                            break;
                                        case R.id.delete:
                                            // The dialog is kept in the alertDialog field, which
                                            // AskOption itself also assigns.
                                            alertDialog = AskOption(context, myviewHolder);
                                            alertDialog.show();
                                            break;
                                        case R.id.edit:
                                            // The rename dialog receives the position fixed when
                                            // the menu item is picked, and its confirm button uses
                                            // that same number later.
                                            showDialog(context, myviewHolder.getAdapterPosition());
                                            break;
                                        case R.id.infomenu:
                                            // Size and date are read from the tapped row before
                                            // mediaPlayer is replaced by the infoOfVideo result.
                                            // The order of these lines matters.
                                            mediaPlayer = mediaPlayerList.get(myviewHolder.getAdapterPosition());
                                            file = new File(mediaPlayer.getUri());
                                            duration = mediaPlayer.getSize();
                                            chara = mediaPlayer.getLastmodifieddate();
                                            mediaPlayer = mCommon.infoOfVideo(String.valueOf(file));
                                            builder = mCommon.showVideoInfo(mediaPlayer, mediaPlayerList.get(myviewHolder.getAdapterPosition()).getUri(), new DecimalFormat("##.##").format(Double.valueOf(duration)), chara);
                                            builder.show();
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
    }

    /**
     * The MyInterface hook is left empty, so it has no effect on the list.
     */
    @Override
    public void autoScrollOnComplete(int position, Context context) {
    }

    /**
     * Replaces the ad list and its ready flag, then redraws every row so existing ad rows can bind
     * StartApp content.
     */
    public void setItems(ArrayList<NativeAdDetails> mNativeAdsList, boolean isStartappLoaded) {
        this.mNativeAdsList = mNativeAdsList;
        this.isStartappLoaded = isStartappLoaded;
        notifyDataSetChanged();
    }

    /**
     * Positions below the number of ads map to themselves, and larger ones wrap modulo that number,
     * so every index exists however many ads were delivered.
     */
    private int getInnerPosition(int position) {
        return (position) >= mNativeAdsList.size() ? (position) % mNativeAdsList.size() : position;
    }

    /**
     * Builds a confirm dialog without showing it; the caller shows it. Only the positive button
     * deletes, and cancel just dismisses.
     */
    private AlertDialog AskOption(Context context, MyviewHolder myviewHolder) {
        alertDialog = new AlertDialog.Builder(context)
                .setTitle("Delete")
                .setMessage("Are You Sure Delete ???")
                .setIcon(R.drawable.deleteicon)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deletingvideos(context, myviewHolder);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        return alertDialog;
    }

    /**
     * An entry's nullness alone decides the type, so callers mark ad slots by placing null in the
     * list.
     */
    @Override
    public int getItemViewType(int position) {
        MediaPlayer mediaPlayer = mediaPlayerList.get(position);
        if (mediaPlayer == null) {
            return AD_ITEM_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    /**
     * Deletes the row's file from storage, and only if File.delete returns true does it remove the
     * item from the display, the snapshot and the count lists.
     */
    private void deletingvideos(Context context, MyviewHolder myviewHolder) {
        // The position is read when the delete is confirmed, so it matches the row even if the
        // list shifted after the menu opened.
        int position = myviewHolder.getAdapterPosition();
        mediaPlayer = mediaPlayerList.get(position);
        file = new File(mediaPlayer.getUri());
        // If the delete fails, the lists and the view stay as they were, and no message is shown.
        if (file.delete()) {
            mediaPlayerList.remove(position);
            // Removing by object from the static lists keeps filter and the total count from
            // showing the deleted video again.
            temp_medialist.remove(mediaPlayer);
            tempMediaList.remove(mediaPlayer);
            notifyItemRemoved(position);
            // Rows from the removed index onward are rebound, so handlers and position-based ids
            // match their new positions.
            notifyItemRangeChanged(position, mediaPlayerList.size());
            Toast.makeText(context, "position " + file.toString(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Opens a rename dialog for one video. The item is saved as JSON before any edit, so
     * sendBroadcastMessage can report both the old and the new version.
     */
    private void showDialog(Context context, int position) {
        view = LayoutInflater.from(context).inflate(R.layout.filerenamedialog, null);
        editText = view.findViewById(R.id.edtrename);
        // videoname is a shared field, so a second rename dialog opened before the first is
        // confirmed would change the extension used by the first.
        videoname = mediaPlayerList.get(position).getVideoname();
        // The pre-rename copy goes into default SharedPreferences under "mediaclass", written with
        // commit before the dialog shows.
        mSharedPreferencesTemp = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mSharedPreferencesTemp.edit();
        mediaPlayer = mediaPlayerList.get(position);
        gson = new Gson();
        chara = gson.toJson(mediaPlayer);
        mEditor.putString("mediaclass", chara);
        mEditor.commit();
        // The edit box is prefilled without the extension (from the last dot on); the new name
        // gets it back.
        int dot = videoname.lastIndexOf('.') > 0 ? videoname.lastIndexOf('.') : videoname.length();
        editText.setText(videoname.substring(0, dot));
        builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item is read from the list when the user confirms, using the position
                // captured when the dialog opened.
                final MediaPlayer renamed = mediaPlayerList.get(position);
                filepath = renamed.getUri();
                // Example: "/sdcard/Movies/clip.mp4" splits into "", "sdcard", "Movies" and
                // "clip.mp4", and the loop rebuilds "/sdcard/Movies/".
                pathParts = filepath.split("/");
                stringBuilder = new StringBuilder();
                String renamedfilename = editText.getText().toString().trim();
                // Rebuilds the parent directory with a trailing slash by joining every path
                // segment except the last. The new name keeps the old extension.
                for (int i = 0; i < pathParts.length - 1; i++) {
                    stringBuilder.append(pathParts[i] + "/");
                }
                // The new file keeps the old directory and the old extension, with the trimmed
                // text typed in between.
                file = new File(filepath);
                File file1 = new File(stringBuilder.toString() + renamedfilename + videoname.substring(dot));
                boolean filenamereplaced = false;
                // The rename is tried only when the source file exists. Otherwise, or if renameTo
                // returns false, the toast below is shown.
                if (file.exists()) {
                    filenamereplaced = file.renameTo(file1);
                }
                if (filenamereplaced) {
                    // The scanner is asked to index the new path. Its callback updates the list
                    // item only after the scan completes, not right after the rename.
                    MediaScannerConnection.scanFile(context, new String[]{file1.toString()},
                            null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    // The item's uri and name are taken from the path the scanner
                                    // reports. The name is its last "/" segment, so it includes
                                    // the extension.
                                    renamed.setUri(path);
                                    pathParts = path.split("/");
                                    chara = pathParts[pathParts.length - 1];
                                    renamed.setVideoname(chara);
                                    sendBroadcastMessage(renamed);
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyVideoList(position);
                                        }
                                    });
                                }
                            });
                } else {
                    Toast.makeText(context, "file not updated ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }

    /**
     * Reports the number of real videos, with ad placeholders excluded, as counted in
     * tempMediaList.
     */
    @Override
    public int returnData() {
        return tempMediaList.size();
    }

    /**
     * Sends the pre-rename item as "mediaplayerpojoold" and the renamed one as "mediaplayerpojo"
     * on the local broadcast action "localbroadcastfromTestad". The decoded old copy is kept in a
     * local, as this runs on the scanner's thread.
     */
    private void sendBroadcastMessage(MediaPlayer mediaPlayer1) {
        // Receivers registered for "localbroadcastfromTestad" on the LocalBroadcastManager get
        // both extras. The default "h" is used only if showDialog stored nothing.
        Intent intent = new Intent("localbroadcastfromTestad");
        gson = new Gson();
        mSharedPreferencesTemp = PreferenceManager.getDefaultSharedPreferences(context);
        // This works only because showDialog committed the pre-rename JSON under "mediaclass"
        // before the user confirmed.
        chara = mSharedPreferencesTemp.getString("mediaclass", "h");
        MediaPlayer mediaPlayer = gson.fromJson(chara, MediaPlayer.class);
        intent.putExtra("mediaplayerpojoold", mediaPlayer);
        intent.putExtra("mediaplayerpojo", mediaPlayer1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Rebinds the renamed row so it shows the new name and thumbnail.
     */
    private void notifyVideoList(int position) {
        notifyItemChanged(position);
    }

    /**
     * Keeps the holder for a later select-all. The -1 passed to bottomNavigationItemClick matches no case, so
     * nothing else happens.
     */
    public void bottomItemSelect(RecyclerView.ViewHolder viewHolder) {
        myNewHolder = viewHolder;
        bottomNavigationItemClick(-1);
    }

    /**
     * itemId is a bottom navigation menu id: righticon toggles select-all, infoicon shows info for the
     * selection, and deletefile asks to delete the selection.
     */
    public void bottomNavigationItemClick(int itemId) {
        Main2Activity.getInstance().sendComponents(new ImageViewForTestad() {
            @Override
            public void getImageView(ImageView imgclose, TextView txtSelectCount, TextView txtTotal,
                                     BottomNavigationView bottomNavigationView, TabLayout tabLayout,
                                     Toolbar toolbar, RelativeLayout relativeLayout) {
                switch (itemId) {
                    // The counter starts at 0, so the first press is odd and goes to
                    // allItemSelect, the second is even and runs the inline toggle, and so on.
                    case R.id.righticon: {
                        // every second press toggles between select-all and deselect-all
                        counter = counter + 1;
                        // The even branch repeats allItemSelect's toggle. Its select path sets the
                        // count from the selection size and leaves the total label unchanged.
                        if ((counter % 2 == 0)) {
                            // The selection equals tempMediaList in size when every video is
                            // already selected, so this press clears all selections.
                            if (testingMediaList.size() == tempMediaList.size()) {
                                for (int i = 0; i < mediaPlayerList.size(); i++) {
                                    if (mediaPlayerList.get(i) != null && mediaPlayerList.get(i).isSelected() == true) {
                                        mediaPlayerList.get(i).setSelected(!mediaPlayerList.get(i).isSelected());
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
                            } else {
                                // Only unselected non-null rows are added, so items already
                                // selected are not added to testingMediaList a second time.
                                for (int i = 0; i < mediaPlayerList.size(); i++) {
                                    if (mediaPlayerList.get(i) != null && mediaPlayerList.get(i).isSelected() == false) {
                                        mediaPlayerList.get(i).setSelected(!mediaPlayerList.get(i).isSelected());
                                        mediaPlayerList.get(i).setAdapterPostion(i);
                                        testingMediaList.add(mediaPlayerList.get(i));
                                    }
                                }
                                menu = bottomNavigationView.getMenu();
                                menuItem1 = menu.findItem(R.id.deletefile);
                                menuItem1.setEnabled(true);
                                menuItem1 = menu.findItem(R.id.infoicon);
                                menuItem1.setEnabled(true);
                                // The count is taken from the selection size, so it stays correct
                                // when some items were selected before the press.
                                totalitemclick=testingMediaList.size();
                                txtSelectCount.setText(String.valueOf(totalitemclick));
                                notifyDataSetChanged();
                            }

                        } else {
                            // On odd presses, delete and info are enabled before allItemSelect
                            // decides whether to select or clear.
                            menu = bottomNavigationView.getMenu();
                            menuItem1 = menu.findItem(R.id.deletefile);
                            menuItem1.setEnabled(true);
                            menuItem1 = menu.findItem(R.id.infoicon);
                            menuItem1.setEnabled(true);
                            // myNewHolder is the last holder stored by bottomItemSelect during
                            // binding. allItemSelect receives it but does not use it.
                            allItemSelect(myNewHolder);
                        }
                        break;
                    }
                    // The info dialog comes from Common and describes the current selection.
                    case R.id.infoicon: {
                        builder = mCommon.showInfoDialog(testingMediaList);
                        builder.show();
                        break;
                    }
                    // Deletion first shows a confirm dialog listing the names of the selected
                    // videos.
                    case R.id.deletefile: {
                        deleteFileDialog();
                        break;
                    }
                }
            }
        });
    }

        /**
         * Lists every selected video's name, one per line, in a confirm dialog. Only its Delete
         * button removes files, through deletedVideosName.
         */
        private void deleteFileDialog() {
        view = LayoutInflater.from(context).inflate(R.layout.deletedialog, null);
        videoList = view.findViewById(R.id.txtlistoffile);
        // Names are appended to the shared stringBuilder, which the constructor created.
        for (int i = 0; i < testingMediaList.size(); i++) {
            stringBuilder.append(testingMediaList.get(i).getVideoname() + "\n");
        }
        videoList.setText(stringBuilder.toString());
        // The builder is emptied after its text is copied, so the next dialog does not repeat
        // these names.
        stringBuilder.setLength(0);
        builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Nothing is deleted unless this button is pressed, and cancel keeps the selection.
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletedVideosName();
            }
        });
        builder.show();
    }

    /**
     * Removes every selected video from the lists, redraws, then deletes the files, resets the
     * selection count and disables delete and info.
     */
    private void deletedVideosName() {
        Main2Activity.getInstance().sendComponents(new ImageViewForTestad() {
            @Override
            public void getImageView(ImageView imgclose, TextView txtSelectCount, TextView txtTotal,
                                     BottomNavigationView bottomNavigationView,
                                     TabLayout tabLayout, Toolbar toolbar, RelativeLayout relativeLayout) {
                // Each selected item is removed from the count list and from the displayed list if
                // present. Its File is queued in fileList.
                for (int i = 0; i < testingMediaList.size(); i++) {
                    mediaPlayer = testingMediaList.get(i);
                    file = new File(mediaPlayer.getUri());
                    fileList.add(file);
                    tempMediaList.remove(mediaPlayer);
                    if (mediaPlayerList.contains(mediaPlayer)) {
                        mediaPlayerList.remove(mediaPlayer);
                    }
                }
                // The view is refreshed before any file is removed from storage. The delete
                // results are not checked, so the lists change even if a delete fails.
                notifyDataSetChanged();
                // fileList is emptied after the loop, so the next bulk delete starts with no
                // leftover files.
                for (int i = 0; i < fileList.size(); i++)

                {
                    fileList.get(i).delete();
                }
                fileList.clear();

                // The total label shows the remaining number of real videos after removal.
                txtTotal.setText(String.valueOf(tempMediaList.size()));
                testingMediaList.clear();
                totalitemclick=0;
                menu = bottomNavigationView.getMenu();
                menuItem1 = menu.findItem(R.id.deletefile);
                menuItem1.setEnabled(false);
                menuItem1 = menu.findItem(R.id.infoicon);
                menuItem1.setEnabled(false);
                txtSelectCount.setText(String.valueOf(totalitemclick));
            }
        });
    }

    /**
     * Called on every row bind with -1, which imageButonClick ignores, so binding alone does not
     * leave selection mode.
     */
    private void closeButtonClick() {
        imageButonClick(-1);
    }

    /**
     * Only number 1 has an effect. It leaves selection mode: bars hide, tabs and the layout show,
     * every selected item is cleared, isSelectOption becomes false, and select-all is enabled
     * again.
     */
    public void imageButonClick(int number) {

        Main2Activity.getInstance().sendComponents(new ImageViewForTestad() {
            @Override
            public void getImageView(ImageView imgclose, TextView txtSelectCount, TextView txtTotal, BottomNavigationView bottomNavigationView, TabLayout tabLayout, Toolbar toolbar, RelativeLayout relativeLayout) {
                // Any other number gets the activity components but changes nothing.
                if (number == 1) {
                    toolbar.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    bottomNavigationView.setVisibility(View.GONE);
                    for (int i = 0; i < testingMediaList.size(); i++) {
                        testingMediaList.get(i).setSelected(false);
                    }
                    totalitemclick = 0;
                    testingMediaList.clear();
                    txtSelectCount.setText("0");
                    txtTotal.setText(String.valueOf(mediaPlayerList.size()));
                    Main2Activity.isSelectOption = false;
                    menu = bottomNavigationView.getMenu();
                    menuItem1 = menu.findItem(R.id.deletefile);
                    menuItem1.setEnabled(false);
                    menuItem1 = menu.findItem(R.id.infoicon);
                    menuItem1.setEnabled(false);
                    menuItem1 = menu.findItem(R.id.righticon);
                    menuItem1.setEnabled(true);
                    tabLayout.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * The count includes null ad slots, since each one is a row of its own.
     */
    @Override
    public int getItemCount() {
        return mediaPlayerList.size();
    }

    /**
     * Selects or clears all, as decided by comparing the selection size with the number of real
     * videos. The holder argument is not read.
     */
    private void allItemSelect(RecyclerView.ViewHolder holder) {
        Main2Activity.getInstance().sendComponents(new ImageViewForTestad() {
            @Override
            public void getImageView(ImageView imgclose, TextView txtSelectCount, TextView txtTotal, BottomNavigationView bottomNavigationView, TabLayout tabLayout, Toolbar toolbar, RelativeLayout relativeLayout) {
                // If the selection already covers every video counted in tempMediaList, this press
                // clears it. Otherwise it selects every unselected non-null row and records its
                // position.
                if (testingMediaList.size() == tempMediaList.size()) {
                    for (int i = 0; i < mediaPlayerList.size(); i++) {
                        if (mediaPlayerList.get(i) != null && mediaPlayerList.get(i).isSelected() == true) {
                            mediaPlayerList.get(i).setSelected(!mediaPlayerList.get(i).isSelected());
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
                } else {
                    for (int i = 0; i < mediaPlayerList.size(); i++) {
                        if (mediaPlayerList.get(i) != null && mediaPlayerList.get(i).isSelected() == false) {
                            mediaPlayerList.get(i).setSelected(!mediaPlayerList.get(i).isSelected());
                            mediaPlayerList.get(i).setAdapterPostion(i);
                            testingMediaList.add(mediaPlayerList.get(i));
                            totalitemclick=totalitemclick+1;
                        }
                    }
                    menu = bottomNavigationView.getMenu();
                    menuItem1 = menu.findItem(R.id.deletefile);
                    menuItem1.setEnabled(true);
                    menuItem1 = menu.findItem(R.id.infoicon);
                    menuItem1.setEnabled(true);
                    txtSelectCount.setText(String.valueOf(totalitemclick));
                    txtTotal.setText(String.valueOf(totalitemclick));
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sums the selected videos' sizes, parsed with Double.valueOf, and shows the count and total
     * in a dialog. For example, 10.5 and 2.25 give "12.75 MB".
     */
    private void showInfoDialog() {
        Double totalSize = 0.0;
        View view = LayoutInflater.from(context).inflate(R.layout.infodialog, null);
        TextView txtTotalVideoCount = view.findViewById(R.id.txttotalvideocount);
        TextView txtVideoTotalMb = view.findViewById(R.id.txtvideototalmb);
        txtTotalVideoCount.setText(String.valueOf(testingMediaList.size()) + " " + context.getResources().getString(R.string.video));
        // Each size string must parse as a double, or NumberFormatException is thrown before the
        // dialog shows.
        for (int i = 0; i < testingMediaList.size(); i++) {
            totalSize = totalSize + Double.valueOf(testingMediaList.get(i).getSize());
        }
        // Both branches format the total the same way, with at most two decimals and the mb
        // string.
        if (totalSize < 1024.0) {
            txtVideoTotalMb.setText(new DecimalFormat("##.##").format(totalSize) + " " + context.getResources().getString(R.string.mb));
        } else {
            txtVideoTotalMb.setText(new DecimalFormat("##.##").format(totalSize) + " " + context.getResources().getString(R.string.mb));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Ids are positions, as declared stable in the constructor, so an item's id changes when it
     * moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each ad row holder creates and loads its own Facebook native banner ad. StartApp content is
     * shown in mContainer instead when the banner fails and StartApp ads are available.
     */
    private class FacebookAds extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mTitle, mDescription;
        public LinearLayout mContainer;
        NativeAdLayout native_banner_ad_container;
        NativeBannerAd nativeBannerAd;

        /**
         * The ad load starts in the constructor, so every holder created for an ad row makes its
         * own request, whatever setItems has delivered.
         */
        public FacebookAds(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.adsIcon);
            mTitle = itemView.findViewById(R.id.adsTitle);
            mDescription = itemView.findViewById(R.id.adsDescription);
            mContainer = itemView.findViewById(R.id.bannerView);
            native_banner_ad_container = itemView.findViewById(R.id.native_banner_ad_container);
            // The native banner placement id comes from the native_banner string resource.
            nativeBannerAd = new NativeBannerAd(context, context.getResources().getString(R.string.native_banner));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // fall back to the StartApp native ad when the Facebook banner fails
                    if (isStartappLoaded && mNativeAdsList.size() > 0 && getAdapterPosition() >= 0) {
                        mContainer.setVisibility(View.VISIBLE);
                        native_banner_ad_container.setVisibility(View.GONE);
                    }
                    Log.d("aderror", String.valueOf(adError.getErrorCode()));

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // On success the Facebook container is shown and the StartApp container
                    // hidden, before the ad identity check below.
                    native_banner_ad_container.setVisibility(View.VISIBLE);
                    mContainer.setVisibility(View.GONE);
                    // Only the ad this holder created is inflated, so a callback for another ad
                    // object returns before inflating.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Common.inflateAd fills the row's layout from the loaded banner.
                    Common.inflateAd(nativeBannerAd, itemView, context);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeBannerAd.loadAd();
        }

        /**
         * Copies the StartApp ad's icon, title and description into the row.
         */
        private void bindView(@NonNull NativeAdDetails ads) {
            mIcon.setImageBitmap(ads.getImageBitmap());
            mTitle.setText(ads.getTitle());
            mDescription.setText(ads.getDescription());
            // The container is registered with the ad so StartApp can track its impressions.
            // Clicks on it are also handled by the listener set in onBindViewHolder.
            ads.registerViewForInteraction(mContainer);

        }
    }
}
