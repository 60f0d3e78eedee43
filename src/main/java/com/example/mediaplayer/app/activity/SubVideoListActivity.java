/*
 * Shows the videos of one folder as a list with ad slots, lets the user sort them by date, name or
 * size, opens search, and switches into a multi-select mode. onCreate reads the video list and
 * folder path from the intent, then saveVideoOrder restores the last sort from the "userstatus"
 * preferences and calls setVideo. setVideo inserts null ad slots, builds a new SubListAd adapter
 * and starts a native ad load whose listener feeds ads into that adapter. The option popup leads
 * to the sort popup, where each tap flips the sort direction, stores it in preferences and
 * rebuilds the list. mediaPlayerList is the source list, tempMediaList the displayed one, and a
 * local broadcast swaps in an updated video.
 */
package com.example.mediaplayer.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mediaplayer.app.Interface.ImageViewInterface;
import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.adapter.SubListAd;
import com.example.mediaplayer.app.model.MediaPlayer;
import com.example.mediaplayer.app.utility.Common;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the rows of both the option popup and the sort popup, told apart by view id.
 */
public class SubVideoListActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Intent mIntent;
    private Typeface mTypefaceRMedium, mTypefaceRRegular;
    private Bundle extras;
    private ImageView mImageViewName, mImageViewSize, mImageViewDate;
    private LinearLayout mLinearLayoutName, mLinearLayoutSize, mLinearLayoutDate;
    /**
     * Up-arrow and down-arrow drawables, reloaded from resources on every sort tap and by
     * storeUserStatus.
     */
    private Drawable mDrawable, mDrawable1;
    /**
     * Folder path split on "/"; only the last element is shown, as the title.
     */
    private String[] pathParts;
    private TextView mFolderName, mTotalVideo;
    /**
     * Source videos in received order; sorting reads from it, and the broadcast receiver replaces
     * entries in it.
     */
    private List<MediaPlayer> mediaPlayerList;
    /**
     * After setVideo this holds the list the adapter was built with, null ad slots included; the
     * sort branches hold the sorted result here only until setVideo replaces it.
     */
    private List<MediaPlayer> tempMediaList;
    private MediaPlayer mediaPlayer;

    /**
     * Bitmap of the down arrow, compared pixel by pixel with Bitmap.sameAs to tell which arrow a
     * sort icon currently shows.
     */
    private Bitmap bitmap1;
    private Common mCommon;
    /**
     * mIsStatusName/Date/Size read the same keys as mStatusName/Date/Size; saveVideoOrder fills
     * both sets, storeUserStatus only the mStatus set.
     */
    private boolean mIsStatusSize;
    private boolean mIsStatusName;
    private boolean mIsStatusDate;
    /**
     * Per criterion, a true up flag means descending order and arrow-up icon; ascending and
     * arrow-down are used only when both up and down flags are false.
     */
    private boolean mUpArrowDate;
    private boolean mDownArrowDate;
    private boolean mStatusDate;
    private boolean mUpArrowSize;
    private boolean mDownArrowSize;
    private boolean mStatusSize;
    private boolean mUpArrowName;
    private boolean mDownArrowName;
    private boolean mStatusName;
    private LinearLayout mLinearNetworkStream, mLinearSearch, mLinearSelect, mLinearSortBy;
    private View mView;
    private PopupWindow mPopupWindow;
    /**
     * Pixel offsets added to the tapped icon's screen position when placing either popup.
     */
    private int OFFSET_X = -80;
    private int OFFSET_Y = 40;
    public Toolbar toolbar1;
    public  Toolbar toolbar;
    public TextView totalVideoSelected;
    public ImageView imgclose;
    public TextView totalVideo;
    public RelativeLayout relativeLayout;
    public BottomNavigationView bottomNavigationView;
    private ImageView mSearchViewImage;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferencesMediaList;
    private SharedPreferences mSharedPreferences;
    private Point mPoint;
    private ImageView mOptionMenu;
    /**
     * Set in onCreate to the newest instance; getInstance returns it, or null before any onCreate.
     */
    private static SubVideoListActivity mSubVideoListActivity;

    private StartAppNativeAd mStartAppNativeAd;

    private SubListAd mSubListAd;
    /**
     * Static flag read in onResume to decide whether to rebuild the list.
     */
    public static boolean isBackFromSearchActivity;
    private ImageViewInterface imageViewInterface;
    /**
     * Becomes true when selection mode starts; onBackPressed and the close icon route through the
     * adapter while it holds.
     */
    public static boolean isSelectOption;
    private ImageView mBackActivity;

    /**
     * Gives other classes the last created instance, so they can call sendComponents on it.
     */
    public static SubVideoListActivity getInstance() {
        return mSubVideoListActivity;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag and hideStatusbar both hide the status bar: one through the window, one
        // through the decor view's system UI flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sub_video_list);
        hideStatusbar();
        // Created before saveVideoOrder because setVideo starts an ad load on this object.
        mStartAppNativeAd = new StartAppNativeAd(this);
        toolbar1 = findViewById(R.id.toolbar1);
        totalVideoSelected = toolbar1.findViewById(R.id.txtselectedvideocount);
        imgclose = toolbar1.findViewById(R.id.imgclose);
        totalVideo = toolbar1.findViewById(R.id.txttotalvideolist);
        recyclerView = findViewById(R.id.recyclerView6);
        bottomNavigationView = findViewById(R.id.bottomnavigation1);
        mOptionMenu = findViewById(R.id.optionmenuiconactionbar);
        // Inflated once with no parent; the same view is handed to every option popup that
        // showPopUp creates.
        mView = LayoutInflater.from(this).inflate(R.layout.popmenu_layout, null);
        mLinearNetworkStream = mView.findViewById(R.id.linearnetworkstream);
        mLinearSearch = mView.findViewById(R.id.linearsearch);
        mLinearSelect = mView.findViewById(R.id.linearselect);
        mLinearSortBy = mView.findViewById(R.id.linearsortby);
        mFolderName = findViewById(R.id.txtfoldernameactionbar);
        mTotalVideo = findViewById(R.id.txtvideo);
        mBackActivity = findViewById(R.id.backactivity);
        mSearchViewImage = findViewById(R.id.searchview2);
        relativeLayout = findViewById(R.id.relative3);


        linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        // Stored so getInstance can return this activity.
        mSubVideoListActivity = SubVideoListActivity.this;
        // Paired with the unregister in onDestroy; the receiver replaces an edited video in the
        // list.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("localbroadcastfromTestad"));
        mCommon = new Common(this);
        // The network stream row of the option popup is never shown on this screen.
        mLinearNetworkStream.setVisibility(View.GONE);


        mediaPlayerList = new ArrayList<>();
        tempMediaList = new ArrayList<>();

        mTypefaceRMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        mTypefaceRRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        bottomNavigationView.setVisibility(View.GONE);
        extras = getIntent().getExtras();
        // The intent must carry both "mediaList" and "foldername"; if either extra is absent, the
        // calls below throw.
        mediaPlayerList = (List<MediaPlayer>) extras.getSerializable("mediaList");
        // For example "/storage/Movies" splits into "", "storage", "Movies", so the title becomes
        // "Movies"; a trailing "/" gives no empty last part, because split drops trailing empty
        // strings.
        pathParts = extras.getString("foldername").split("/");
        mFolderName.setText(pathParts[pathParts.length - 1]);
        // Counts only real videos, not ad slots; 12 videos show "12 Videos".
        mTotalVideo.setText(mediaPlayerList.size() + " Videos");

        mFolderName.setTypeface(mTypefaceRMedium);
        mTotalVideo.setTypeface(mTypefaceRRegular);
        // saveVideoOrder must run before callBottomNavigationItem and before the close handler is
        // used, because both call into mSubListAd, which is first created here.
        saveVideoOrder();

        // These only attach listeners; nothing opens until the user taps.
        showPopWindow();
        goMain2Activity();
        searchImageButtonClick();
        // Needs mSubListAd, which the earlier saveVideoOrder call creates through setVideo.
        callBottomNavigationItem();
        mLinearSearch.setOnClickListener(this);
        mLinearSelect.setOnClickListener(this);
        mLinearSortBy.setOnClickListener(this);
        // Close icon of the selection toolbar; onBackPressed makes the same adapter call while
        // selection mode is on.
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubListAd.imageButonClick(1);

            }
        });
    }

    private void callBottomNavigationItem(){
        // Called once with 1 before any tap. The listener then forwards each item id and returns
        // false, so BottomNavigationView does not mark the tapped item as selected.
        mSubListAd.bottomNavigationItemClick(1);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            mSubListAd.bottomNavigationItemClick(item.getItemId());
            return false;

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the local broadcast manager would keep a reference to the destroyed
        // activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Stores the callback and at once passes it the selection toolbar views, the bottom navigation
     * and the layout.
     */
    public void sendComponents(ImageViewInterface imageViewInterface) {
        this.imageViewInterface=imageViewInterface;
        sendViews();

    }

    private void sendViews() {
      imageViewInterface.getImageView(imgclose,totalVideoSelected,totalVideo,bottomNavigationView,toolbar,toolbar1,relativeLayout);
    }

    /**
     * The intent carries the updated video and the old one; the old one is matched by URI.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MediaPlayer mediaPlayer = (MediaPlayer) intent.getSerializableExtra("mediaplayerpojo");
            SubVideoListActivity.this.mediaPlayer = (MediaPlayer) intent.getSerializableExtra("mediaplayerpojoold");
            // The break after the change is needed: modifying mediaPlayerList inside a for-each
            // and then moving on would throw ConcurrentModificationException.
            for (MediaPlayer mediaPlayer1 : mediaPlayerList) {
                if (mediaPlayer1.getUri().equals(SubVideoListActivity.this.mediaPlayer.getUri())) {
                    mediaPlayerList.remove(mediaPlayer1);
                    // The updated video is appended at the end, and the list is redrawn in source
                    // order without re-sorting.
                    mediaPlayerList.add(mediaPlayer);
                    setVideo(mediaPlayerList);
                    break;
                }
            }
            // Logs the adapter position stored on the updated video.
            Log.d("helloworld", "onReceive: " + mediaPlayer.getAdapterPostion());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Redisplays the source list in its stored order; any active sort is not reapplied here.
        if (isBackFromSearchActivity) {
            setVideo(mediaPlayerList);
        }
    }

    /**
     * Restores the saved sort. Date is checked first, then name, then size, so only one criterion
     * is applied even if several flags were stored true.
     */
    private void saveVideoOrder() {
        mSharedPreferencesMediaList = getSharedPreferences("userstatus", MODE_PRIVATE);
        mIsStatusName = mSharedPreferencesMediaList.getBoolean("statusname", false);
        mIsStatusDate = mSharedPreferencesMediaList.getBoolean("statusdate", false);
        mIsStatusSize = mSharedPreferencesMediaList.getBoolean("statussize", false);
        mUpArrowDate = mSharedPreferencesMediaList.getBoolean("uparrowdate", false);
        mDownArrowDate = mSharedPreferencesMediaList.getBoolean("downarrowdate", false);
        mStatusDate = mSharedPreferencesMediaList.getBoolean("statusdate", false);
        mUpArrowSize = mSharedPreferencesMediaList.getBoolean("uparrowsize", false);
        mDownArrowSize = mSharedPreferencesMediaList.getBoolean("downarrowsize", false);
        mStatusSize = mSharedPreferencesMediaList.getBoolean("statussize", false);
        mUpArrowName = mSharedPreferencesMediaList.getBoolean("uparrowname", false);
        mDownArrowName = mSharedPreferencesMediaList.getBoolean("downarrowname", false);
        mStatusName = mSharedPreferencesMediaList.getBoolean("statusname", false);
        // With no saved criterion, the videos appear in the order the intent delivered them.
        if (!mIsStatusDate && !mIsStatusName && !mIsStatusSize) {
            setVideo(mediaPlayerList);
        } else {
            if (mIsStatusDate) {
                // For example, statusdate true with uparrowdate true shows newest-first order via
                // sortByVideoDateDescending.
                if (mUpArrowDate) {
                    tempMediaList.clear();
                    tempMediaList = mCommon.sortByVideoDateDescending(mediaPlayerList);
                    setVideo(tempMediaList);
                } else if (!mDownArrowDate) {
                    tempMediaList.clear();
                    tempMediaList = mCommon.sortByVideoDateAscending(mediaPlayerList);
                    setVideo(tempMediaList);
                }
            } else if (mIsStatusName) {
                if (mUpArrowName) {
                    tempMediaList.clear();
                    tempMediaList = mCommon.sortByVideoNameDescending(mediaPlayerList);
                    setVideo(tempMediaList);
                } else if (!mDownArrowName) {
                    tempMediaList.clear();
                    tempMediaList = mCommon.sortByVideoNameAscending(mediaPlayerList);
                    setVideo(tempMediaList);
                }
            } else if (mIsStatusSize) {
                if (mUpArrowSize) {
                    tempMediaList.clear();
                    tempMediaList = mCommon.sortByVideoSizeDescending(mediaPlayerList);
                    setVideo(tempMediaList);
                } else if (!mDownArrowSize) {
                    tempMediaList.clear();
                    tempMediaList = mCommon.sortByVideoSizeAscending(mediaPlayerList);
                    setVideo(tempMediaList);
                }
            }
        }
    }

    private void searchImageButtonClick() {
        mSearchViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchViewActivity();
            }
        });
    }

    private void goMain2Activity() {
        mBackActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain2Activity();
            }
        });
    }

    /**
     * Builds the display list and a new adapter. Example with 7 videos: null, v0, v1, v2, v3, v4,
     * null, v5, v6, which is 9 entries, and every null is an ad slot the adapter fills.
     */
    private void setVideo(List<MediaPlayer> mediaList) {
        tempMediaList = new ArrayList<>();
        // A null entry is an ad slot, placed before the first item and before every fifth one
        for (int i = 0;i<mediaList.size();i++){
            // i==0 is also covered by i%5==0, so the slots fall before indices 0, 5, 10 and so on.
            if (i==0 ||i%5==0){
                tempMediaList.add(null);
                tempMediaList.add(mediaList.get(i));
            }else {
                tempMediaList.add(mediaList.get(i));

            }
        }
        // A fresh load of up to 20 native ads starts on every rebuild; mNativeAdListener hands
        // them to whichever adapter is current when they arrive.
        mStartAppNativeAd.loadAd(new NativeAdPreferences().setAdsNumber(20).setAutoBitmapDownload(true).setPrimaryImageSize(2), mNativeAdListener);
        // A new adapter replaces the old one on every call, so selection state kept in the old
        // adapter does not carry over.
        mSubListAd = new SubListAd(tempMediaList, SubVideoListActivity.this);

        recyclerView.setAdapter(mSubListAd);
    }


    private void showPopWindow() {
        mOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View view) {

                // Screen coordinates of the tapped icon; they are kept in mPoint so the sort popup
                // can later appear at the same spot.
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                //Initialize the Point with x, and y positions
                mPoint = new Point();
                mPoint.x = location[0];
                mPoint.y = location[1];
                showPopUp(SubVideoListActivity.this, mPoint);
            }
        });
    }

    //Shows the option menu popup next to the given point
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showPopUp(Activity context, Point p) {
        // A new PopupWindow is created per tap and overwrites mPopupWindow, so later dismiss calls
        // act on the most recent popup.
        mPopupWindow = new PopupWindow(context);

        //Set the pop up window content
        mPopupWindow.setContentView(mView);
        //Pop-window's dimensions
        mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes input focus, and a touch outside it dismisses it.
        mPopupWindow.setFocusable(true);
        //Clear the default translucent background
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());


        //Pop-window's pop up position
        mPopupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showStatusPopup(Activity context, Point p) {


        // A new sort view is inflated each time, and the name, size and date fields are re-pointed
        // at its views, so the click handlers always act on the open popup.
        View sortView = LayoutInflater.from(context).inflate(R.layout.testfile, null);
        mLinearLayoutName = sortView.findViewById(R.id.linearname);
        mLinearLayoutSize = sortView.findViewById(R.id.linearsize);
        mLinearLayoutDate = sortView.findViewById(R.id.lineardate);
        mImageViewName = sortView.findViewById(R.id.imgname);
        mImageViewSize = sortView.findViewById(R.id.imgsize);
        mImageViewDate = sortView.findViewById(R.id.imgdate);
        TextView txtpopupname = sortView.findViewById(R.id.txtpopupname);
        TextView txtpopupdate = sortView.findViewById(R.id.txtpopupdate);
        TextView txtpopupsize = sortView.findViewById(R.id.txtpopupsize);
        // Row taps go to this activity's onClick, which picks a handler by id.
        mLinearLayoutName.setOnClickListener(this);
        mLinearLayoutDate.setOnClickListener(this);
        mLinearLayoutSize.setOnClickListener(this);

        txtpopupname.setTypeface(mTypefaceRRegular);
        txtpopupdate.setTypeface(mTypefaceRRegular);
        txtpopupsize.setTypeface(mTypefaceRRegular);

        mPopupWindow = new PopupWindow(context);
        //Set the pop up window content
        mPopupWindow.setContentView(sortView);
        //Pop-window's dimensions
        mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        //Clear the default translucent background
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());


        //Pop-window's pop up position
        mPopupWindow.showAtLocation(sortView, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
        // Runs after the popup is shown. It creates mEditor, which the date, name and size
        // handlers write to, and restores the arrow icons from preferences.
        storeUserStatus();
    }

    /**
     * Hides the other two arrows. Both branches call dateImageDispaly, and the only difference is
     * that a hidden date arrow is made visible first.
     */
    private void dateLayoutClick() {
        mImageViewName.setVisibility(View.GONE);
        mImageViewSize.setVisibility(View.GONE);
        if (mImageViewDate.getVisibility() == View.GONE) {
            mImageViewDate.setVisibility(View.VISIBLE);
            dateImageDispaly();
        } else if (mImageViewDate.getVisibility() == View.VISIBLE) {
            dateImageDispaly();
        }
    }

    /**
     * Same pattern as dateLayoutClick, but for the size row.
     */
    private void sizeLayoutClick() {
        mImageViewName.setVisibility(View.GONE);
        mImageViewDate.setVisibility(View.GONE);
        if (mImageViewSize.getVisibility() == View.GONE) {
            mImageViewSize.setVisibility(View.VISIBLE);
            sizeImageDispaly();
        } else if (mImageViewSize.getVisibility() == View.VISIBLE) {
            sizeImageDispaly();
        }
    }

    /**
     * Same pattern as dateLayoutClick, but for the name row.
     */
    private void nameLayoutClick() {
        mImageViewDate.setVisibility(View.GONE);
        mImageViewSize.setVisibility(View.GONE);
        if (mImageViewName.getVisibility() == View.GONE) {
            mImageViewName.setVisibility(View.VISIBLE);
            nameImageDisplay();
        } else if (mImageViewName.getVisibility() == View.VISIBLE) {
            nameImageDisplay();
        }
    }

    /**
     * Reads the saved flags and shows an arrow on the active criterion only. The other icons keep
     * the layout's default image, apart from the name icon, which the date and size branches
     * clear.
     */
    private void storeUserStatus() {
        mSharedPreferences = getSharedPreferences("userstatus", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mSharedPreferencesMediaList = getSharedPreferences("userstatus", MODE_PRIVATE);
        mUpArrowDate = mSharedPreferencesMediaList.getBoolean("uparrowdate", false);
        mDownArrowDate = mSharedPreferencesMediaList.getBoolean("downarrowdate", false);
        mStatusDate = mSharedPreferencesMediaList.getBoolean("statusdate", false);
        mUpArrowSize = mSharedPreferencesMediaList.getBoolean("uparrowsize", false);
        mDownArrowSize = mSharedPreferencesMediaList.getBoolean("downarrowsize", false);
        mStatusSize = mSharedPreferencesMediaList.getBoolean("statussize", false);
        mUpArrowName = mSharedPreferencesMediaList.getBoolean("uparrowname", false);
        mDownArrowName = mSharedPreferencesMediaList.getBoolean("downarrowname", false);
        mStatusName = mSharedPreferencesMediaList.getBoolean("statusname", false);
        mDrawable = getResources().getDrawable(R.drawable.uparrow);
        mDrawable1 = getResources().getDrawable(R.drawable.downarrow);
        // Checks date, then size, then name; up flag true gives the up arrow, and both flags false
        // give the down arrow.
        if (mStatusDate) {
            if (mUpArrowDate) {
                mImageViewDate.setImageDrawable(mDrawable);
                mImageViewName.setImageDrawable(null);
            } else if (!mDownArrowDate) {
                mImageViewDate.setImageDrawable(mDrawable1);
                mImageViewName.setImageDrawable(null);
            }
        } else if (mStatusSize) {
            if (mUpArrowSize) {
                mImageViewSize.setImageDrawable(mDrawable);
                mImageViewName.setImageDrawable(null);
            } else if (!mDownArrowSize) {
                mImageViewSize.setImageDrawable(mDrawable1);
                mImageViewName.setImageDrawable(null);
            }
        } else if (mStatusName) {
            if (mUpArrowName) {
                mImageViewName.setImageDrawable(mDrawable);
            } else if (!mDownArrowName) {
                mImageViewName.setImageDrawable(mDrawable1);
            }
        }
    }

    /**
     * Toggles the date sort. The first tap (icon empty) and any tap on a down arrow switch to the
     * up arrow and descending order; a tap on an up arrow switches to the down arrow and ascending
     * order.
     */
    private void dateImageDispaly() {
        // Videos deleted from the list since it was built are left out of the sort.
        mediaPlayerList.retainAll(tempMediaList);

        mDrawable = getResources().getDrawable(R.drawable.uparrow);
        mDrawable1 = getResources().getDrawable(R.drawable.downarrow);
        // Reference bitmap for comparing against the icon's current image.
        bitmap1 = ((BitmapDrawable) mDrawable1).getBitmap();

        // An empty icon means no date sort is shown yet in this popup, so descending is chosen and
        // both date arrow flags are stored true.
        if (mImageViewDate.getDrawable() == null) {
            mImageViewDate.setImageDrawable(mDrawable);
            mEditor.putBoolean("statusname", false);
            mEditor.putBoolean("statusdate", true);
            mEditor.putBoolean("statussize", false);
            mEditor.putBoolean("downarrowdate", true);
            mEditor.putBoolean("uparrowdate", true);
            tempMediaList.clear();
            tempMediaList = mCommon.sortByVideoDateDescending(mediaPlayerList);
            setVideo(tempMediaList);
        } else {
            // Icon currently shows the down arrow, so the icon and stored flags flip to up and
            // descending order.
            if (((BitmapDrawable) mImageViewDate.getDrawable()).getBitmap().sameAs(bitmap1)) {
                mImageViewDate.setImageDrawable(mDrawable);
                mEditor.putBoolean("statusname", false);
                mEditor.putBoolean("statusdate", true);
                mEditor.putBoolean("statussize", false);
                mEditor.putBoolean("downarrowdate", true);
                mEditor.putBoolean("uparrowdate", true);
                tempMediaList.clear();
                tempMediaList = mCommon.sortByVideoDateDescending(mediaPlayerList);
                setVideo(tempMediaList);
            } else if (!((BitmapDrawable) mImageViewDate.getDrawable()).getBitmap().sameAs(bitmap1)) {
                mImageViewDate.setImageDrawable(mDrawable1);
                mEditor.putBoolean("statusname", false);
                mEditor.putBoolean("statusdate", true);
                mEditor.putBoolean("statussize", false);
                mEditor.putBoolean("downarrowdate", false);
                mEditor.putBoolean("uparrowdate", false);
                tempMediaList.clear();
                tempMediaList = mCommon.sortByVideoDateAscending(mediaPlayerList);
                setVideo(tempMediaList);
            }
        }
        // commit writes synchronously, so the choice is on disk before the next saveVideoOrder
        // reads it.
        mEditor.commit();
    }

    /**
     * Same three-way toggle as dateImageDispaly, applied to name order and the name keys.
     */
    private void nameImageDisplay() {
        mediaPlayerList.retainAll(tempMediaList);

        mDrawable = getResources().getDrawable(R.drawable.uparrow);
        mDrawable1 = getResources().getDrawable(R.drawable.downarrow);
        bitmap1 = ((BitmapDrawable) mDrawable1).getBitmap();

        if (mImageViewName.getDrawable() == null) {
            mImageViewName.setImageDrawable(mDrawable);
            mEditor.putBoolean("statusdate", false);
            mEditor.putBoolean("statussize", false);
            mEditor.putBoolean("statusname", true);
            mEditor.putBoolean("uparrowname", true);
            mEditor.putBoolean("downarrowname", true);
            tempMediaList.clear();
            tempMediaList = mCommon.sortByVideoNameDescending(mediaPlayerList);
            setVideo(tempMediaList);
        }
        else {
            if (((BitmapDrawable) mImageViewName.getDrawable()).getBitmap().sameAs(bitmap1)) {
                mImageViewName.setImageDrawable(mDrawable);
                mEditor.putBoolean("statusdate", false);
                mEditor.putBoolean("statussize", false);
                mEditor.putBoolean("statusname", true);
                mEditor.putBoolean("uparrowname", true);
                mEditor.putBoolean("downarrowname", true);
                tempMediaList.clear();
                tempMediaList = mCommon.sortByVideoNameDescending(mediaPlayerList);
                setVideo(tempMediaList);
            } else if (!((BitmapDrawable) mImageViewName.getDrawable()).getBitmap().sameAs(bitmap1)) {
                mImageViewName.setImageDrawable(mDrawable1);
                mEditor.putBoolean("statusdate", false);
                mEditor.putBoolean("statussize", false);
                mEditor.putBoolean("statusname", true);
                mEditor.putBoolean("uparrowname", false);
                mEditor.putBoolean("downarrowname", false);
                tempMediaList.clear();
                tempMediaList = mCommon.sortByVideoNameAscending(mediaPlayerList);
                setVideo(tempMediaList);
            }
        }
        mEditor.commit();
    }

    /**
     * Same three-way toggle as dateImageDispaly, applied to size order and the size keys.
     */
    private void sizeImageDispaly() {
        mediaPlayerList.retainAll(tempMediaList);
        mDrawable = getResources().getDrawable(R.drawable.uparrow);
        mDrawable1 = getResources().getDrawable(R.drawable.downarrow);
        bitmap1 = ((BitmapDrawable) mDrawable1).getBitmap();

        if (mImageViewSize.getDrawable() == null) {
            mImageViewSize.setImageDrawable(mDrawable);
            mEditor.putBoolean("statusname", false);
            mEditor.putBoolean("statusdate", false);
            mEditor.putBoolean("statussize", true);
            mEditor.putBoolean("uparrowsize", true);
            mEditor.putBoolean("downarrowsize", true);
            tempMediaList.clear();
            tempMediaList = mCommon.sortByVideoSizeDescending(mediaPlayerList);
            setVideo(tempMediaList);
        } else {
            if (((BitmapDrawable) mImageViewSize.getDrawable()).getBitmap().sameAs(bitmap1)) {
                mImageViewSize.setImageDrawable(mDrawable);
                mEditor.putBoolean("statusname", false);
                mEditor.putBoolean("statusdate", false);
                mEditor.putBoolean("statussize", true);
                mEditor.putBoolean("uparrowsize", true);
                mEditor.putBoolean("downarrowsize", true);
                tempMediaList.clear();
                tempMediaList = mCommon.sortByVideoSizeDescending(mediaPlayerList);
                setVideo(tempMediaList);
            } else if (!((BitmapDrawable) mImageViewSize.getDrawable()).getBitmap().sameAs(bitmap1)) {
                mImageViewSize.setImageDrawable(mDrawable1);
                mEditor.putBoolean("statusname", false);
                mEditor.putBoolean("statusdate", false);
                mEditor.putBoolean("statussize", true);
                mEditor.putBoolean("downarrowsize", false);
                mEditor.putBoolean("uparrowsize", false);
                tempMediaList.clear();
                tempMediaList = mCommon.sortByVideoSizeAscending(mediaPlayerList);
                setVideo(tempMediaList);
            }
        }
        mEditor.commit();
    }

    /**
     * Listener for the load started in setVideo.
     */
    private AdEventListener mNativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Reads mSubListAd when the ads arrive, so a load started by an earlier setVideo still
            // fills the newest adapter.
            mSubListAd.setItems(mStartAppNativeAd.getNativeAds(), true);
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {

        }
    };

    /**
     * Opens the search screen with the current source list under "playerlist" and the flag
     * "boolean" set to true.
     */
    private void openSearchViewActivity() {

        mIntent = new Intent(SubVideoListActivity.this, SearchViewAllVideoDisplayActivity.class);
        // The full unsorted list is passed on, less the videos deleted from the list shown.
        mediaPlayerList.retainAll(tempMediaList);
        mIntent.putExtra("playerlist", (Serializable) mediaPlayerList);
        mIntent.putExtra("boolean", true);
        startActivity(mIntent);
    }

    private void openMain2Activity() {
        // Leaving the screen just finishes this activity, so the previous activity on the back
        // stack shows again.
        SubVideoListActivity.super.finish();
    }

    @Override
    public void onBackPressed() {
        // While selecting, back leaves selection mode through the adapter instead of closing the
        // screen.
        if (isSelectOption) {
            mSubListAd.imageButonClick(1);

        } else {
            openMain2Activity();
        }
    }


    /**
     * Enters selection mode: sets the static flag, shows the selection toolbar and bottom
     * navigation, and shows the count the adapter returns.
     */
    private void selectVideo() {
        isSelectOption = true;
        toolbar1.setVisibility(View.VISIBLE);
        bottomNavigationView.setVisibility(View.VISIBLE);
        totalVideo.setText(String.valueOf(mSubListAd.returnData()));
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // The option rows (search, select, sort by) close the option popup first. The sort rows
        // leave their popup open, so the direction can be flipped several times in a row.
        switch (v.getId()) {
            case R.id.lineardate:
                dateLayoutClick();
                break;
            case R.id.linearname:
                nameLayoutClick();
                break;
            case R.id.linearsearch:
                mPopupWindow.dismiss();
                openSearchViewActivity();
                break;
            case R.id.linearselect:
                mPopupWindow.dismiss();
                selectVideo();
                break;
            case R.id.linearsize:
                sizeLayoutClick();
                break;
            case R.id.linearsortby:
                mPopupWindow.dismiss();
                // mPoint comes from the latest option-menu tap, so the sort popup opens where the
                // option popup was.
                showStatusPopup(SubVideoListActivity.this, mPoint);
                break;
        }
    }

    /**
     * Hides the status bar through the decor view's system UI flags.
     */
    public void hideStatusbar() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
