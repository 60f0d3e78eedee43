/*
 * Shows the device's videos in a RecyclerView with native ad slots mixed in, and drives an
 * overflow popup menu (search, select, network stream, sort) opened from icons owned by the host
 * Main2Activity. Video lists come from Common and may be sorted by name, date or size; setVideo
 * then expands them into the adapter list and sets a new TestAd adapter. The chosen sort key and
 * direction are saved in the "userstatus" preferences by the sort popup's toggle methods and read
 * back by saveVideoOrder whenever the list is rebuilt. A local broadcast swaps an edited entry
 * into the list. The host must be Main2Activity, since many calls cast the context to it.
 */
package com.example.mediaplayer.app.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.activity.MainActivity;
import com.example.mediaplayer.app.activity.SearchViewAllVideoDisplayActivity;
import com.example.mediaplayer.app.adapter.TestAd;
import com.example.mediaplayer.app.model.MediaPlayer;
import com.example.mediaplayer.app.model.MediaPojo;
import com.example.mediaplayer.app.utility.Common;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the four rows of the overflow popup, and as a NativeAdsManager
 * listener whose load callback re-applies the saved sort order.
 */
public class AllVideoFragment extends Fragment implements View.OnClickListener, NativeAdsManager.Listener {
    private LayoutInflater layoutInflater;
    /**
     * Root of the overflow popup menu. It is inflated once in onCreate and reused as the content
     * of each new PopupWindow that showPopUp creates.
     */
    private View layout;
    private LinearLayout mLinearLayoutSearch, mLinearLayoutSelect, mLinearLayoutNetworkStream,
            mLinearLayoutSortby, mLinearLayoutName, mLinearLayoutDate, mLinearLayoutSize;
    private RelativeLayout relativeLayout;
    private TextView mPopupSearch, mPopupSortby, mPopupSelect, mPopupNetworkStream;
    private Typeface mTypeface;
    private ImageView mImageViewName, mImageViewDate, mImageViewSize;

    private Drawable mDrawable, mDrawable1;

    private Bitmap bitmap1;
    private RecyclerView rv;
    /**
     * Plain video list as returned by Common, optionally sorted. Every rebuild reassigns this
     * field, so other code should not hold on to an old reference.
     */
    private List<MediaPlayer> mediaPlayerList;
    private LinearLayoutManager linearLayoutManager;
    private PopupWindow popupWindow, mPopupWindow;
    /**
     * Screen position of the last tapped overflow icon, reused to place the sort popup at the same
     * spot as the menu that opened it.
     */
    private Point mPoint;
    /**
     * Request code matched in onRequestPermissionsResult to resume loading once storage access is
     * granted.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL = 2;
    /**
     * Static flag checked in onResume; when true, the list is reloaded from storage and redrawn
     * each time this fragment resumes.
     */
    static public boolean isSearchView = false;
    private SwipeRefreshLayout swipe_layout;
    /**
     * Both handles open the same private "userstatus" preferences file, which holds the sort key
     * and direction.
     */
    private SharedPreferences mSharedPreferences, mSharedPreferencesGet;
    private SharedPreferences.Editor mEditor;
    /**
     * The mIsStatus* and mStatus* flags are read from the same keys. saveVideoOrder picks the sort
     * from the mIsStatus* copies, while storeUserStatus refreshes only the mStatus* and arrow
     * flags to set the popup icons.
     */
    private boolean mIsStatusName, mIsStatusDate, mIsStatusSize, mStatusDate, mStatusSize, mUpArrowDate,
            mDownArrowDate, mUpArrowSize, mDownArrowSize, mStatusName, mUpArrowName, mDownArrowName;
    private TabLayout tabLayout;
    private Common common;
    private MediaPlayer mMediaPlayer;
    private EditText editText;
    private View mView;
    private StartAppNativeAd mStartAppNativeAd;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Shared intent field reused by the search launch and by the network stream dialog.
     */
    Intent mIntent;
    /**
     * Adapter-side list: the videos of mediaPlayerList with null entries standing for ad
     * positions, rebuilt by setVideo.
     */
    List<MediaPlayer> testingMediaplayer;

    /**
     * Factory with no arguments; all state is built in onCreate and onCreateView.
     */
    public static AllVideoFragment newInstance() {

        return new AllVideoFragment();
    }

    /**
     * Prepares the overflow popup, the receiver for edited entries and the page listener before
     * any view exists. It creates both lists here so that onCreateView can clear them without a
     * null check.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mStartAppNativeAd = new StartAppNativeAd(getContext());
        initializePopUpWindow();
        // Registered here and unregistered in onDestroy, so edits broadcast under the
        // "localbroadcast" action reach the list for the fragment's whole life.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("localbroadcast"));
        viewPagerClick();
        mediaPlayerList = new ArrayList<>();
        testingMediaplayer = new ArrayList<>();

    }

    /**
     * Inflates the popup menu once and makes the fragment the click handler of its four rows;
     * onClick dispatches on the row id.
     */
    private void initializePopUpWindow() {
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = layoutInflater.inflate(R.layout.popmenu_layout, null);
        mLinearLayoutSearch = layout.findViewById(R.id.linearsearch);
        mLinearLayoutSelect = layout.findViewById(R.id.linearselect);
        mLinearLayoutNetworkStream = layout.findViewById(R.id.linearnetworkstream);
        mLinearLayoutSortby = layout.findViewById(R.id.linearsortby);
        mPopupSearch = layout.findViewById(R.id.txtsearch);
        mPopupSortby = layout.findViewById(R.id.txtsortby);
        mPopupSelect = layout.findViewById(R.id.txtselect);
        mPopupNetworkStream = layout.findViewById(R.id.txtnetwork);
        mTypeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        mPopupSearch.setTypeface(mTypeface);
        mPopupSelect.setTypeface(mTypeface);
        mPopupSortby.setTypeface(mTypeface);
        mPopupNetworkStream.setTypeface(mTypeface);
        // The search and sort rows stay hidden until page 1 is selected, where searchViewEnabled
        // reveals them.
        mLinearLayoutSearch.setVisibility(View.GONE);
        mLinearLayoutSortby.setVisibility(View.GONE);

        mLinearLayoutSortby.setOnClickListener(this);
        mLinearLayoutSelect.setOnClickListener(this);
        mLinearLayoutNetworkStream.setOnClickListener(this);
        mLinearLayoutSearch.setOnClickListener(this);
    }

    /**
     * Hooks the host's imageview1 icon to open the overflow popup, recording first where on screen
     * the icon sits.
     */
    private void optionMenuClick() {
        ((Main2Activity) getContext()).imageview1.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                int[] location = new int[2];
                // getLocationOnScreen fills the array with the view's top-left x and y in screen
                // pixels.
                view.getLocationOnScreen(location);
                mPoint = new Point();
                mPoint.x = location[0];
                mPoint.y = location[1];
                showPopUp((Activity) getContext(), mPoint);
            }
        });
    }

    /**
     * Builds a fresh PopupWindow around the shared menu view and shows it offset from the icon.
     * For an icon at (1000, 60), the -80/40 offsets put the popup's top-left at (920, 100).
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showPopUp(Activity activity, Point point) {
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(layout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable window with a background drawable can be dismissed by touching outside it or
        // pressing back.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, point.x + OFFSET_X, point.y + OFFSET_Y);
    }

    /**
     * Listens to the host's ViewPager so that the popup rows and the search icon follow the
     * selected page.
     */
    private void viewPagerClick() {
        ((Main2Activity) getContext()).viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                searchViewEnabled(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only page 1 offers search and sort; pages 0 and 2 hide both rows and the host's search icon.
     * Any other position leaves visibility as it was.
     */
    private void searchViewEnabled(int position) {
        if (position == 0) {
            mLinearLayoutSortby.setVisibility(View.GONE);
            mLinearLayoutSearch.setVisibility(View.GONE);
            ((Main2Activity) getContext()).imageView.setVisibility(View.GONE);
        } else if (position == 1) {
            mLinearLayoutSortby.setVisibility(View.VISIBLE);
            mLinearLayoutSearch.setVisibility(View.VISIBLE);
            ((Main2Activity) getContext()).imageView.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            mLinearLayoutSortby.setVisibility(View.GONE);
            mLinearLayoutSearch.setVisibility(View.GONE);
            ((Main2Activity) getContext()).imageView.setVisibility(View.GONE);
        }
    }

    private void openSearchViewActivity() {

        // The full current list, sorted or not and less the videos deleted from it, is passed
        // along with the current page index. The result comes back under request code 19.
        mediaPlayerList.retainAll(testingMediaplayer);
        mIntent = new Intent(getContext(), SearchViewAllVideoDisplayActivity.class);
        mIntent.putExtra("mediaplayer", (Serializable) mediaPlayerList);
        mIntent.putExtra("boolean", false);
        mIntent.putExtra("vpos", ((Main2Activity) getContext()).viewPager.getCurrentItem());
        startActivityForResult(mIntent, 19);
    }

    /**
     * Inflates the list screen. If storage read is already granted, it loads, sorts and shows the
     * videos and hooks the host's icons; otherwise it asks for permissions, and
     * onRequestPermissionsResult runs the same steps.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_all_video, container, false);
        common = new Common(getContext());
        rv = mView.findViewById(R.id.recyclerView5);
        swipe_layout = mView.findViewById(R.id.swipe_layout);

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Four permissions are requested together, but only the first result, for
            // READ_EXTERNAL_STORAGE, decides whether loading continues.
            requestPermissions(new String[]{Manifest.permission.
                            READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_APN_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.SYSTEM_ALERT_WINDOW}
                    , REQUEST_CODE_READ_EXTERNAL);
        } else {
            mediaPlayerList.clear();
            mediaPlayerList = getMediaPlayerList();
            linearLayoutManager = new LinearLayoutManager(getContext());
            rv.setLayoutManager(linearLayoutManager);
            // saveVideoOrder loads the list again in the persisted order and sets the adapter
            // through setVideo.
            saveVideoOrder();
            imageViewClick();
            optionMenuClick();

        }
        // Pull-to-refresh only stops the spinner and shows a toast; it does not reload the list.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(false);
                Toast.makeText(getActivity(), "RefreshUnknown", Toast.LENGTH_SHORT).show();
            }
        });
        return mView;
    }

    /**
     * Hooks the host's search icon, shown only on page 1, to launch the search screen.
     */
    private void imageViewClick() {
        ((Main2Activity) getActivity()).imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchViewActivity();
            }
        });
    }

    /**
     * Rebuilds the list from storage in the persisted order and shows it. With no sort key saved,
     * the scan order is kept; otherwise date wins over name, and name over size. Within a key, an
     * up arrow flag of true gives descending order, and otherwise a down arrow flag of false gives
     * ascending order. The toggle methods always store both flags equal, so statusname=true with
     * both name flags false yields ascending name order.
     */
    private void saveVideoOrder() {
        mSharedPreferences = getContext().getSharedPreferences("userstatus", Context.MODE_PRIVATE);
        mIsStatusName = mSharedPreferences.getBoolean("statusname", false);
        mIsStatusDate = mSharedPreferences.getBoolean("statusdate", false);
        mIsStatusSize = mSharedPreferences.getBoolean("statussize", false);
        mUpArrowDate = mSharedPreferences.getBoolean("uparrowdate", false);
        mDownArrowDate = mSharedPreferences.getBoolean("downarrowdate", false);
        mStatusDate = mSharedPreferences.getBoolean("statusdate", false);
        mUpArrowSize = mSharedPreferences.getBoolean("uparrowsize", false);
        mDownArrowSize = mSharedPreferences.getBoolean("downarrowsize", false);
        mStatusSize = mSharedPreferences.getBoolean("statussize", false);
        mUpArrowName = mSharedPreferences.getBoolean("uparrowname", false);
        mDownArrowName = mSharedPreferences.getBoolean("downarrowname", false);
        mStatusName = mSharedPreferences.getBoolean("statusname", false);
        if (!mIsStatusDate && !mIsStatusName && !mIsStatusSize) {
            mediaPlayerList.clear();
            mediaPlayerList = getMediaPlayerList();
            setVideo(mediaPlayerList);
        } else if (mIsStatusDate) {
            if (mUpArrowDate) {
                mediaPlayerList.clear();
                mediaPlayerList = common.sortByVideoDateDescending(getMediaPlayerList());
                setVideo(mediaPlayerList);
            } else if (!mDownArrowDate) {
                mediaPlayerList.clear();
                mediaPlayerList = common.sortByVideoDateAscending(getMediaPlayerList());
                setVideo(mediaPlayerList);
            }
        } else if (mIsStatusName) {
            if (mUpArrowName) {
                mediaPlayerList.clear();
                mediaPlayerList = common.sortByVideoNameDescending(getMediaPlayerList());
                setVideo(mediaPlayerList);
            } else if (!mDownArrowName) {
                mediaPlayerList.clear();
                mediaPlayerList = common.sortByVideoNameAscending(getMediaPlayerList());
                setVideo(mediaPlayerList);
            }
        } else if (mIsStatusSize) {
            if (mUpArrowSize) {
                mediaPlayerList.clear();
                mediaPlayerList = common.sortByVideoSizeDescending(getMediaPlayerList());
                setVideo(mediaPlayerList);
            } else if (!mDownArrowSize) {
                mediaPlayerList.clear();
                mediaPlayerList = common.sortByVideoSizeAscending(getMediaPlayerList());
                setVideo(mediaPlayerList);
            }
        }
    }

    /**
     * Resumes the setup from onCreateView once read access is granted. An empty result array,
     * which the platform returns when the request is interrupted, leads to no action at all.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_READ_EXTERNAL) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mediaPlayerList = getMediaPlayerList();
                    linearLayoutManager = new LinearLayoutManager(getContext());
                    rv.setLayoutManager(linearLayoutManager);
                    saveVideoOrder();
                    imageViewClick();
                    optionMenuClick();
                } else {
                    Toast.makeText(getContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Reloads in scan order, not in the saved sort, whenever isSearchView is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSearchView) {
            mediaPlayerList = getMediaPlayerList();
            setVideo(mediaPlayerList);
        }
    }

    /**
     * Unregisters the receiver before super.onDestroy, balancing the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    TestAd testAd;
    /**
     * Pixel offsets added to the icon's screen position when placing either popup.
     */
    private int OFFSET_X = -80;
    private int OFFSET_Y = 40;

    /**
     * Asks the host activity for its views through a callback. If the top layout or the tab bar is
     * hidden, it shows both and plays the up_to_down animation on each; the two views share one
     * Animation instance.
     */
    private void visibleAll() {
        Main2Activity.getInstance().sendComponents((imgclose, totalVideoSelected, totalVideo, bottomNavigationView, tabLayout, toolbar1, relativeLayout) -> {
            if (relativeLayout.getVisibility() == View.GONE || tabLayout.getVisibility() == View.GONE) {
                Animation slideUpAnimation = AnimationUtils.loadAnimation(Main2Activity.getInstance(), R.anim.up_to_down);
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.startAnimation(slideUpAnimation);
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.startAnimation(slideUpAnimation);
            }
        });
    }

    /**
     * Empties the current list, then replaces the field with a fresh scan from Common and returns
     * it. If the scan throws ParseException, the field keeps the emptied list, so callers get an
     * empty list rather than null.
     */
    private List<MediaPlayer> getMediaPlayerList() {
        mediaPlayerList.clear();
        try {
            mediaPlayerList = common.printNamesToLogCat();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mediaPlayerList;
    }

    /**
     * Replaces an edited video. The "mediaplayerpojoold" extra identifies the old entry by URI and
     * "mediaplayerpojo" is its replacement, which is appended at the end of the list before the
     * adapter is rebuilt.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MediaPlayer mediaPlayer = (MediaPlayer) intent.getSerializableExtra("mediaplayerpojo");
            mMediaPlayer = (MediaPlayer) intent.getSerializableExtra("mediaplayerpojoold");
            for (MediaPlayer mediaPlayer1 : mediaPlayerList) {
                if (mediaPlayer1.getUri().equals(mMediaPlayer.getUri())) {
                    // The loop breaks right after removing, since continuing a for-each over a
                    // list just modified would throw ConcurrentModificationException.
                    mediaPlayerList.remove(mediaPlayer1);
                    mediaPlayerList.add(mediaPlayer);
                    setVideo(mediaPlayerList);
                    break;
                }
            }

            // Logged whether or not a matching entry was found.
            Log.d("helloworld", "onReceive: " + mediaPlayer.getAdapterPostion());
        }
    };

    /**
     * Shows a dialog with a URL field: OK starts MainActivity with the typed text under "url", and
     * Cancel closes the dialog. It reuses the mView field, which afterwards no longer refers to
     * the fragment's root view.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void simpleAlert(final Context context) {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.customdialog, null);
        editText = mView.findViewById(R.id.edturl);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(mView);
        builder.setPositiveButton("OK", (dialog, which) -> {
            mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtra("url", editText.getText().toString());
            startActivity(mIntent);
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
        });
        builder.show();

    }

    /**
     * Both forwarders call into the current adapter, so setVideo must have run first or testAd is
     * still null.
     */
    public void bottomNavigationItemClick(int itemId) {
        testAd.bottomNavigationItemClick(itemId);
    }

    public void imageButonClick(int number) {
        testAd.imageButonClick(number);
    }

    /**
     * Builds the adapter list and a new adapter on each call, and starts a native ad load whose
     * listener pushes ads into whichever adapter is current when they arrive. For example, seven
     * videos v0..v6 become [null, v0, v1, v2, v3, v4, null, v5, v6], nine entries; an empty list
     * gives an empty adapter.
     */
    private void setVideo(List<MediaPlayer> mediaPlayerList) {
        testingMediaplayer.clear();
        // a null entry reserves a slot for a native ad before every fifth video
        for (int i = 0; i < mediaPlayerList.size(); i++) {
            if (i == 0 || i % 5 == 0) {
                testingMediaplayer.add(null);
                testingMediaplayer.add(mediaPlayerList.get(i));
            } else {
                testingMediaplayer.add(mediaPlayerList.get(i));
            }
        }
        // Asks for up to 20 ads with their images downloaded automatically; results arrive in
        // mNativeAdListener.
        mStartAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(20)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), mNativeAdListener);
        testAd = new TestAd(testingMediaplayer, getContext());
        rv.setAdapter(testAd);
    }

    /**
     * Opens the sort popup at the same offset as the menu, sets its arrows from the saved
     * preferences and wires the three rows. Tapping a row hides the other two arrows, shows its
     * own and calls that key's toggle, which flips the direction, saves it and reloads the list.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showStatusPopup(Activity activity, Point point) {
        mView = LayoutInflater.from(activity).inflate(R.layout.testfile, null);
        mLinearLayoutName = mView.findViewById(R.id.linearname);
        mLinearLayoutSize = mView.findViewById(R.id.linearsize);
        mLinearLayoutDate = mView.findViewById(R.id.lineardate);
        mImageViewName = mView.findViewById(R.id.imgname);
        mImageViewSize = mView.findViewById(R.id.imgsize);
        mImageViewDate = mView.findViewById(R.id.imgdate);
        TextView popupName = mView.findViewById(R.id.txtpopupname);
        TextView popupDate = mView.findViewById(R.id.txtpopupdate);
        TextView popupSize = mView.findViewById(R.id.txtpopupsize);
        mTypeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        popupName.setTypeface(mTypeface);
        popupDate.setTypeface(mTypeface);
        popupSize.setTypeface(mTypeface);
        mPopupWindow = new PopupWindow(activity);
        mPopupWindow.setContentView(mView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, point.x + OFFSET_X, point.y + OFFSET_Y);
        // Must run before any row can be tapped, since it also creates mEditor, which the toggle
        // methods write through.
        storeUserStatus();
        mLinearLayoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageViewDate.setVisibility(View.GONE);
                mImageViewSize.setVisibility(View.GONE);
                // Both branches call the toggle; the visibility check only makes sure the arrow is
                // visible first.
                if (mImageViewName.getVisibility() == View.GONE) {
                    mImageViewName.setVisibility(View.VISIBLE);
                    nameImageDisplay();
                } else if (mImageViewName.getVisibility() == View.VISIBLE) {
                    nameImageDisplay();
                }
            }
        });
        mLinearLayoutSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageViewName.setVisibility(View.GONE);
                mImageViewDate.setVisibility(View.GONE);
                if (mImageViewSize.getVisibility() == View.GONE) {
                    mImageViewSize.setVisibility(View.VISIBLE);
                    sizeImageDispaly();
                } else if (mImageViewSize.getVisibility() == View.VISIBLE) {
                    sizeImageDispaly();
                }
            }
        });
        mLinearLayoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageViewName.setVisibility(View.GONE);
                mImageViewSize.setVisibility(View.GONE);
                if (mImageViewDate.getVisibility() == View.GONE) {
                    mImageViewDate.setVisibility(View.VISIBLE);
                    dateImageDispaly();

                } else if (mImageViewDate.getVisibility() == View.VISIBLE) {
                    dateImageDispaly();
                }
            }
        });
    }

    /**
     * Reads the saved key and arrow flags, then shows an up arrow for a descending key or a down
     * arrow for an ascending one, checking date, then size, then name. Each call sets only one
     * arrow, and it clears the name arrow when date or size is the saved key.
     */
    private void storeUserStatus() {
        mSharedPreferences = getContext().getSharedPreferences("userstatus", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mSharedPreferencesGet = getContext().getSharedPreferences("userstatus", Context.MODE_PRIVATE);
        mUpArrowDate = mSharedPreferencesGet.getBoolean("uparrowdate", false);
        mDownArrowDate = mSharedPreferencesGet.getBoolean("downarrowdate", false);
        mStatusDate = mSharedPreferencesGet.getBoolean("statusdate", false);
        mUpArrowSize = mSharedPreferencesGet.getBoolean("uparrowsize", false);
        mDownArrowSize = mSharedPreferencesGet.getBoolean("downarrowsize", false);
        mStatusSize = mSharedPreferencesGet.getBoolean("statussize", false);
        mUpArrowName = mSharedPreferencesGet.getBoolean("uparrowname", false);
        mDownArrowName = mSharedPreferencesGet.getBoolean("downarrowname", false);
        mStatusName = mSharedPreferencesGet.getBoolean("statusname", false);
        mDrawable = getResources().getDrawable(R.drawable.uparrow);
        mDrawable1 = getResources().getDrawable(R.drawable.downarrow);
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
     * Toggles date order by comparing the shown arrow with the down arrow bitmap. No icon, or a
     * down arrow, switches to the up arrow and descending date; an up arrow switches to the down
     * arrow and ascending date. The key and both flags are written to match what saveVideoOrder
     * reads.
     */
    private void dateImageDispaly() {
        mDrawable = getResources().getDrawable(R.drawable.uparrow);
        mDrawable1 = getResources().getDrawable(R.drawable.downarrow);
        // Bitmap of a freshly loaded down arrow, compared with sameAs; a new Drawable is loaded on
        // each call, so comparing object identity would not work.
        bitmap1 = ((BitmapDrawable) mDrawable1).getBitmap();
        if (mImageViewDate.getDrawable() == null) {
            mImageViewDate.setImageDrawable(mDrawable);
            mEditor.putBoolean("statusname", false);
            mEditor.putBoolean("statusdate", true);
            mEditor.putBoolean("statussize", false);
            mEditor.putBoolean("downarrowdate", true);
            mEditor.putBoolean("uparrowdate", true);
            mediaPlayerList.clear();
            mediaPlayerList = common.sortByVideoDateDescending(getMediaPlayerList());
            setVideo(mediaPlayerList);
        } else if (((BitmapDrawable) mImageViewDate.getDrawable()).getBitmap().sameAs(bitmap1)) {
            mImageViewDate.setImageDrawable(mDrawable);
            mEditor.putBoolean("statusname", false);
            mEditor.putBoolean("statusdate", true);
            mEditor.putBoolean("statussize", false);
            mEditor.putBoolean("downarrowdate", true);
            mEditor.putBoolean("uparrowdate", true);
            mediaPlayerList.clear();
            mediaPlayerList = common.sortByVideoDateDescending(getMediaPlayerList());
            setVideo(mediaPlayerList);
        } else if (!((BitmapDrawable) mImageViewDate.getDrawable()).getBitmap().sameAs(bitmap1)) {
            mImageViewDate.setImageDrawable(mDrawable1);
            mEditor.putBoolean("statusname", false);
            mEditor.putBoolean("statusdate", true);
            mEditor.putBoolean("statussize", false);
            mEditor.putBoolean("downarrowdate", false);
            mEditor.putBoolean("uparrowdate", false);
            mediaPlayerList.clear();
            mediaPlayerList = common.sortByVideoDateAscending(getMediaPlayerList());
            setVideo(mediaPlayerList);
        }
        // commit writes synchronously, so a later saveVideoOrder already sees the new flags.
        mEditor.commit();
    }

    /**
     * Same toggle as for date, applied to name order: no icon or a down arrow gives descending
     * name order with both name flags true; an up arrow gives ascending with both false.
     */
    private void nameImageDisplay() {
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
            mediaPlayerList.clear();
            mediaPlayerList = common.sortByVideoNameDescending(getMediaPlayerList());
            setVideo(mediaPlayerList);
        } else if (((BitmapDrawable) mImageViewName.getDrawable()).getBitmap().sameAs(bitmap1)) {
            mImageViewName.setImageDrawable(mDrawable);
            mEditor.putBoolean("statusdate", false);
            mEditor.putBoolean("statussize", false);
            mEditor.putBoolean("statusname", true);
            mEditor.putBoolean("uparrowname", true);
            mEditor.putBoolean("downarrowname", true);
            mediaPlayerList.clear();
            mediaPlayerList = common.sortByVideoNameDescending(getMediaPlayerList());
            setVideo(mediaPlayerList);
        } else if (!((BitmapDrawable) mImageViewName.getDrawable()).getBitmap().sameAs(bitmap1)) {
            mImageViewName.setImageDrawable(mDrawable1);
            mEditor.putBoolean("statusdate", false);
            mEditor.putBoolean("statussize", false);
            mEditor.putBoolean("statusname", true);
            mEditor.putBoolean("uparrowname", false);
            mEditor.putBoolean("downarrowname", false);
            mediaPlayerList.clear();
            mediaPlayerList = common.sortByVideoNameAscending(getMediaPlayerList());
            setVideo(mediaPlayerList);
        }
        mEditor.commit();
    }

    /**
     * Same toggle applied to size order: no icon or a down arrow gives descending size order with
     * both size flags true; an up arrow gives ascending with both false.
     */
    private void sizeImageDispaly() {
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
            mediaPlayerList.clear();
            mediaPlayerList = common.sortByVideoSizeDescending(getMediaPlayerList());
            setVideo(mediaPlayerList);
        } else if (((BitmapDrawable) mImageViewSize.getDrawable()).getBitmap().sameAs(bitmap1)) {
            mImageViewSize.setImageDrawable(mDrawable);
            mEditor.putBoolean("statusname", false);
            mEditor.putBoolean("statusdate", false);
            mEditor.putBoolean("statussize", true);
            mEditor.putBoolean("uparrowsize", true);
            mEditor.putBoolean("downarrowsize", true);
            mediaPlayerList.clear();
            mediaPlayerList = common.sortByVideoSizeDescending(getMediaPlayerList());
            setVideo(mediaPlayerList);
        } else if (!((BitmapDrawable) mImageViewSize.getDrawable()).getBitmap().sameAs(bitmap1)) {
            mImageViewSize.setImageDrawable(mDrawable1);
            mEditor.putBoolean("statusname", false);
            mEditor.putBoolean("statusdate", false);
            mEditor.putBoolean("statussize", true);
            mEditor.putBoolean("downarrowsize", false);
            mEditor.putBoolean("uparrowsize", false);
            mediaPlayerList.clear();
            mediaPlayerList = common.sortByVideoSizeAscending(getMediaPlayerList());
            setVideo(mediaPlayerList);
        }
        mEditor.commit();
    }

    /**
     * On success, hands the loaded native ads to the current adapter; a failed load does nothing
     * here.
     */
    private AdEventListener mNativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            testAd.setItems(mStartAppNativeAd.getNativeAds(), true);
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };

    /**
     * Dispatches taps on the overflow popup rows, and each row dismisses the popup first. The sort
     * row reuses mPoint from the icon tap that opened the menu.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearsearch:
                popupWindow.dismiss();
                openSearchViewActivity();
                break;

            case R.id.linearselect:
                popupWindow.dismiss();
                selectVideo();
                break;

            case R.id.linearnetworkstream:
                popupWindow.dismiss();
                simpleAlert(getContext());
                break;

            case R.id.linearsortby:
                popupWindow.dismiss();
                showStatusPopup((Activity) getContext(), mPoint);
                break;
        }
    }

    /**
     * Enters selection mode on the host: it shows the bottom navigation and toolbar1, hides the
     * top layout and tabs, and sets a static flag. Page 0 sets isSelect and shows the number of
     * unique folders from a fresh scan. Page 1 sets isSelectOption, zeroes both counters and then
     * shows the value of returnData from a new adapter. Other pages change nothing.
     */
    private void selectVideo() {
        if (((Main2Activity) getContext()).viewPager.getCurrentItem() == 0) {
            ((Main2Activity) getContext()).bottomNavigationView.setVisibility(View.VISIBLE);
            ((Main2Activity) getContext()).toolbar1.setVisibility(View.VISIBLE);
            Main2Activity.isSelect = true;
            ((Main2Activity) getContext()).relativeLayout.setVisibility(View.GONE);
            common = new Common(getContext());
            List<MediaPlayer> mediaPlayerList = null;
            try {
                mediaPlayerList = common.printNamesToLogCat();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            MediaPojo mediaPojo = common.uniqueFolderGet(mediaPlayerList);
            ((Main2Activity) getContext()).totalVideo.setText(String.valueOf(mediaPojo.getListFolderPojos().size()));
            ((Main2Activity) getContext()).tabLayout.setVisibility(View.GONE);
        } else if (((Main2Activity) getContext()).viewPager.getCurrentItem() == 1) {
            ((Main2Activity) getContext()).totalVideo.setText("0");
            ((Main2Activity) getContext()).totalVideoSelected.setText("0");
            ((Main2Activity) getContext()).bottomNavigationView.setVisibility(View.VISIBLE);
            ((Main2Activity) getContext()).toolbar1.setVisibility(View.VISIBLE);
            Main2Activity.isSelectOption = true;
            ((Main2Activity) getContext()).relativeLayout.setVisibility(View.GONE);
            ((Main2Activity) getContext()).tabLayout.setVisibility(View.GONE);
            TestAd testAd = new TestAd();
            ((Main2Activity) getContext()).totalVideo.setText(String.valueOf(testAd.returnData()));
        }
    }

    /**
     * Ad manager callback: it returns when the fragment has no context, and otherwise rebuilds the
     * list in the saved order.
     */
    @Override
    public void onAdsLoaded() {
        if (getContext() == null) {
            return;
        }
        saveVideoOrder();
    }

    /**
     * Each time the page becomes visible, calls visibleWthoutAnimation on a new Common.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            new Common().visibleWthoutAnimation();
        }
    }

    /**
     * Ad errors are ignored.
     */
    @Override
    public void onAdError(AdError adError) {

    }
}
