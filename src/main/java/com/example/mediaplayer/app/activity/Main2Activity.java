/*
 * Hosts the home screen: a fullscreen pager of three video fragments, a navigation drawer, a
 * bottom navigation bar, and rate, update and exit dialogs. onCreate looks up views, stores the
 * activity in a static field returned by getInstance, and asks for storage permission. The pager,
 * drawer toggle, fragments and second launch counter are built in setMainFunctionality, which runs
 * only once READ_EXTERNAL_STORAGE is held, either at once or from the permission callback. One
 * counter in StoreUserData decides when the rate dialog appears. Another, in default
 * SharedPreferences, marks every fourth launch under "extra", and the update result handlers clear
 * that mark. Back and the toolbar close icon both lead through callClosed to the exit
 * confirmation.
 */
package com.example.mediaplayer.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mediaplayer.app.Interface.ImageViewForTestad;
import com.example.mediaplayer.app.Interface.WSCallerVersionListener;
import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.adapter.ViewPagerAdapter;
import com.example.mediaplayer.app.fragment.AllVideoFragment;
import com.example.mediaplayer.app.fragment.AllVideosFolFragment;
import com.example.mediaplayer.app.fragment.AutoPlayVideoFragment;
import com.example.mediaplayer.app.fragment.FullScreenVideoFragment;
import com.example.mediaplayer.app.helper.StoreUserData;
import com.example.mediaplayer.app.utility.Common;
import com.example.mediaplayer.app.utility.GooglePlayStoreAppVersionNameLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Main2Activity extends AppCompatActivity implements View.OnClickListener,
        WSCallerVersionListener {
    /**
     * Launch count read from StoreUserData under Common.SHOW_UPDATE; it decides which launches
     * show the rate dialog and is written back once per onCreate.
     */
    private int updateCount = 0;
    /**
     * Set in onCreate and returned by getInstance; it holds null until the first onCreate, and
     * afterwards the instance from the latest onCreate.
     */
    private static Main2Activity main2Activity;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public BottomNavigationView bottomNavigationView;
    public ImageView imageView;
    public ImageView navigationDrawerImageview;
    /**
     * Filled in setMainFunctionality with three fragments whose order gives tab positions 0, 1 and
     * 2, which callClosed and the bottom navigation listener rely on.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    private AllVideosFolFragment allVideosFolFragment;
    private AllVideoFragment allVideoFragment;
    private AutoPlayVideoFragment autoPlayVideoFragment;
    private FullScreenVideoFragment fullScreenVideoFragment;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private String TAG = "Main2Activity";
    public ImageView imageview1;
    private PopupMenu popup;
    public RelativeLayout relativeLayout;
    public Toolbar toolbar1;
    public ImageView imgclose;
    public TextView totalVideoSelected;
    public TextView totalVideo;
    public static boolean isSelect;
    public static boolean isSelectOption;
    private static final int REQUEST_CODE_READ_EXTERNAL = 2;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private TextView mTextView;
    private Typeface mCustomFontMedium, mCustomFontRegular;
    private TextView mNavigationHome, mNavigationUpdate,
            mNavigationFeedBack, mNavigationRateUs, mNavigationAboutUs, mNavigationCurrentVersionCode;
    //******AlertDialog*******//
    private android.app.AlertDialog.Builder alertDialogBuilder;
    private AlertDialog mAlertDialog;
    private TextView txtrate, txtlater;

    private String versionName;
    /**
     * Starts at 0 in every new instance; setMainFunctionality loads the stored "int" count into it
     * only when the "ab" flag is set.
     */
    private int counter = 0;
    private LinearLayout linearLayout;
    /**
     * Base of the store page link; every use appends the package name to it.
     */
    private static final String mPlayStoreUrl =
            "https://play.google.com/store/apps/details?id=";
    private View mView;
    private StoreUserData storeUserData;

    public static Main2Activity getInstance() {
        return main2Activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window; hideStatusbar applies fullscreen again after the
        // exit dialog is declined.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main2);
        storeUserData=new StoreUserData(this);
        updateCount=storeUserData.getInt(Common.SHOW_UPDATE);
        Log.d(TAG, "onCreate: "+updateCount);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager1);
        bottomNavigationView = findViewById(R.id.bottomnavigation2);
        imageView = findViewById(R.id.imageview);
        navigationDrawerImageview = findViewById(R.id.imgnavigationdrawer);
        imageview1 = findViewById(R.id.optionmenu);
        relativeLayout = findViewById(R.id.relative5);
        linearLayout = findViewById(R.id.linear1);
        toolbar1 = findViewById(R.id.toolbar1);
        imgclose = toolbar1.findViewById(R.id.imgclose);
        totalVideoSelected = toolbar1.findViewById(R.id.txtselectedvideocount);
        totalVideo = toolbar1.findViewById(R.id.txttotalvideolist);
        imageView.setVisibility(View.GONE);
        navigationView = findViewById(R.id.nv);
        drawerLayout = findViewById(R.id.drawerlayout);
        mTextView = findViewById(R.id.txtapplicationname);
        mCustomFontMedium = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Medium.ttf");
        mCustomFontRegular = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        mNavigationHome = findViewById(R.id.navigationhome);
        mNavigationUpdate = findViewById(R.id.navigationupdate);
        mNavigationFeedBack = findViewById(R.id.navigationfeedback);
        mNavigationRateUs = findViewById(R.id.navigationrateus);
        mNavigationAboutUs = findViewById(R.id.navigationaboutus);
        mNavigationCurrentVersionCode = findViewById(R.id.navigationcurrentversioncode);
        setNaviDrawerTypeFace(mCustomFontRegular);
        setNavigationItemClick();
        // Set before the permission check, so getInstance already works while the permission
        // request is still pending.
        main2Activity = this;

        // Only the read permission decides the path: if it is held, the version loader and main UI
        // start now; otherwise they wait for onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_APN_SETTINGS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.SYSTEM_ALERT_WINDOW},
                    REQUEST_CODE_READ_EXTERNAL);
        } else {
            new GooglePlayStoreAppVersionNameLoader(getApplicationContext(), this).execute();
            setMainFunctionality();
        }
        // Show the rate dialog on every second launch
        if(updateCount!= 0 && (updateCount%2)== 0) {
            showRateusDiallog();
            Log.d(TAG, "onCreate inside if : "+updateCount);
            updateCount++;
            storeUserData.setInt(Common.SHOW_UPDATE,updateCount);
            Log.d(TAG, "Shared inside if : "+storeUserData.getInt(Common.SHOW_UPDATE));
        }
        else {
            Log.d(TAG, "onCreate inside else : "+updateCount);
            updateCount++;
            storeUserData.setInt(Common.SHOW_UPDATE,updateCount);
            Log.d(TAG, "Shared inside else : "+storeUserData.getInt(Common.SHOW_UPDATE));
        }
        // Example: a stored 10 is even, so the rate dialog shows and 11 is written, which is then
        // replaced by 0 here. The next launch reads 0, shows nothing and writes 1. Dialogs
        // therefore come at stored values 2, 4, 6, 8 and 10.
        if(updateCount>10) {
            storeUserData.setInt(Common.SHOW_UPDATE,0);
            }
    }

    /**
     * Registers this activity's onClick for five drawer entries; the version text view gets no
     * listener.
     */
    private void setNavigationItemClick() {
        mNavigationHome.setOnClickListener(this);
        mNavigationUpdate.setOnClickListener(this);
        mNavigationFeedBack.setOnClickListener(this);
        mNavigationRateUs.setOnClickListener(this);
        mNavigationAboutUs.setOnClickListener(this);
    }

    /**
     * Runs only while storage permission is held, from onCreate or onRequestPermissionsResult. The
     * fragments, adapter and tab icons exist only after it, so code that reads allVideoFragment
     * earlier sees null.
     */
    private void setMainFunctionality() {
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.properties, R.string.allfile);
        actionBarDrawerToggle.syncState();
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        navigationDrawerImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        popup = new PopupMenu(Main2Activity.this, imageview1);
        popup.getMenuInflater().inflate(R.menu.menu_navigation, popup.getMenu());
        allVideosFolFragment = AllVideosFolFragment.newInstance();
        allVideoFragment = AllVideoFragment.newInstance();
        autoPlayVideoFragment = AutoPlayVideoFragment.newInstance();
        fullScreenVideoFragment = FullScreenVideoFragment.newInstance();
        fragmentList.add(allVideosFolFragment);
        fragmentList.add(allVideoFragment);
        fragmentList.add(fullScreenVideoFragment);
        // The page count of 3 matches the three fragments added above; setupWithViewPager then
        // creates one tab per page, and setupTabIcons relies on those tabs.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 3, fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        // The text shown comes from this literal, not from the package info.
        versionName = "1.3";
        mNavigationCurrentVersionCode.setText(getString(R.string.version) + " " + versionName);

        // Launch counter: on the fourth launch "extra" is set so the update check can react to it
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Trace: on the first launch "ab" is false, so counter goes from 0 to 1 and is stored as
        // int=1 with ab=true. Later launches load "int" and add 1, storing 2 and then 3. A count
        // of 4 writes int=0, extra=4 and ab=false, so the next launch starts again at 1.
        if (!mSharedPreferences.getBoolean("ab", false)) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            mEditor = mSharedPreferences.edit();
            counter = counter + 1;
            mEditor.putInt("int", counter);
            mEditor.putBoolean("ab", true);
            mEditor.commit();
        } else {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            counter = mSharedPreferences.getInt("int", -1);
            counter = counter + 1;
            mEditor = mSharedPreferences.edit();
            // A loaded count below 2 or above 4 matches neither branch, so nothing is written.
            if (counter == 4) {
                mEditor.putInt("int", 0);
                mEditor.putInt("extra", counter);
                mEditor.putBoolean("ab", false);

                mEditor.commit();
            } else if (counter > 1 && counter < 4) {
                mEditor.putBoolean("ab", true);
                mEditor.putInt("int", counter);
                mEditor.commit();
            }
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Forwards the item id to the fragment on the current tab; on tab 2 it returns
                // false, so the bottom bar does not mark the item as selected.
                if (viewPager.getCurrentItem() == 0) {
                    allVideosFolFragment.bottomNavigationItemClick(item.getItemId());
                    return true;
                }
                else if (viewPager.getCurrentItem() == 1) {
                    allVideoFragment.bottomNavigationItemClick(item.getItemId());
                    return true;
                }
                return false;
            }
        });

        // The close icon behaves like the back key.
        imgclose.setOnClickListener(view -> callClosed());
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; closing happens only through the exit dialog's
        // YES button.
        callClosed();
    }

    /**
     * On tabs 0 and 1 the fragment is told about the close first and then the exit confirmation
     * opens. On any other tab, back moves to tab 1 instead. Without the storage permission there
     * are no fragments: the pager reports tab 0 and only the exit confirmation opens.
     */
    private void callClosed() {
        if (viewPager.getCurrentItem() == 0) {
            if (allVideosFolFragment != null) {
                allVideosFolFragment.imageButonClick(0);
            }
            ExitDialog();

        } else if (viewPager.getCurrentItem() == 1) {
            allVideoFragment.imageButonClick(1);
            ExitDialog();
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Confirmation built from the exit_dialog layout; YES closes through closeApk, while NO
     * dismisses the dialog and restores fullscreen through hideStatusbar.
     */
    private void ExitDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogeTheme);
        builder.setView(view);
        builder.setPositiveButton(R.string.YES, (DialogInterface dialog, int which) -> {
            dialog.dismiss();
            closeApk();
        }).setNegativeButton(R.string.NO, (DialogInterface dialog, int which) -> {
            dialog.dismiss();
            hideStatusbar();
        }).show();
    }

    /**
     * Calls the superclass back handler directly, which skips the overridden onBackPressed that
     * would only reopen the exit dialog.
     */
    private void closeApk() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked; it belongs to READ_EXTERNAL_STORAGE, the first
        // permission requested. An empty result array, as when the request is interrupted, leads
        // to no action.
        if (requestCode == REQUEST_CODE_READ_EXTERNAL && (grantResults.length > 0)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new GooglePlayStoreAppVersionNameLoader(getApplicationContext(), this).execute();
                setMainFunctionality();
            } else {
                // On denial the pager gets no adapter and no fragments, so callClosed sees tab 0
                // with a null fragment.
                Toast.makeText(this, "You denied read external storage permission.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setNaviDrawerTypeFace(Typeface typeFace) {
        mNavigationHome.setTypeface(typeFace);
        mNavigationUpdate.setTypeface(typeFace);
        mNavigationFeedBack.setTypeface(typeFace);
        mNavigationRateUs.setTypeface(typeFace);
        mNavigationAboutUs.setTypeface(typeFace);
    }

    /**
     * Assumes setupWithViewPager has already created three tabs, because getTabAt returns null for
     * an index that does not exist.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(R.drawable.tabiconfolder);
        tabLayout.getTabAt(1).setIcon(R.drawable.imgpsh_whitevideolist);
        tabLayout.getTabAt(2).setIcon(R.drawable.tabiconvideoplay);
    }

    /**
     * Hands the toolbar, count labels and navigation bars to the caller's callback, which lets a
     * fragment change views that belong to this activity.
     */
    public void sendComponents(ImageViewForTestad iview) {
        iview.getImageView(imgclose, totalVideoSelected, totalVideo, bottomNavigationView, tabLayout, toolbar1, relativeLayout);
    }

    /**
     * Opens the app's store page with ACTION_VIEW; the update, feedback and rate-us drawer entries
     * all use it.
     */
    public void rateAndFeedbackApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPlayStoreUrl + getPackageName())));
    }

    /**
     * nextInt(5000) gives a number from 0 to 4999. It is saved as "user_id" and appended as the
     * referrer query parameter, so 1234 yields this package's store link ending in &referrer=1234.
     * The link is then sent as plain text through ACTION_SEND.
     */
    private void aboutUs() {
        int referrer = new Random().nextInt(5000);
        storeUserData.setString("user_id", String.valueOf(referrer));
        Uri uri = Uri.parse(mPlayStoreUrl + getPackageName())
                .buildUpon()
                .appendQueryParameter("referrer", String.valueOf(referrer)).build();

        String appUrl = uri.toString();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, appUrl);
        startActivity(share);
    }

    /**
     * Dispatches by view id: home only closes the drawer, about-us shares the referrer link, and
     * the other three entries all open the store page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigationhome:
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.navigationaboutus:
                aboutUs();
                break;

            case R.id.navigationfeedback:
                rateAndFeedbackApp();
                break;

            case R.id.navigationupdate:
                rateAndFeedbackApp();
                break;

            case R.id.navigationrateus:
                rateAndFeedbackApp();
                break;
        }
    }

    /**
     * Callback for GooglePlayStoreAppVersionNameLoader, which receives this activity as its
     * listener. True opens the update dialog; false resets a stored "extra" of 4 to 0 and leaves
     * any other value alone.
     */
    @Override
    public void onGetResponse(boolean result) {
        if (result) {
            showUpdateDialog();
        } else {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (mSharedPreferences.getInt("extra", -1) == 4) {

                mEditor = mSharedPreferences.edit();
                mEditor.putInt("extra", 0);
                mEditor.commit();
            }

        }
    }

    /**
     * Update opens the store page; later dismisses the dialog and, like the false branch of
     * onGetResponse, resets an "extra" of 4 to 0. The builder, view, dialog and both text fields
     * are shared with showRateusDiallog, so each call overwrites what the other stored.
     */
    public void showUpdateDialog() {
        alertDialogBuilder = new AlertDialog.Builder(this);
        mView = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
        alertDialogBuilder.setView(mView);
        mAlertDialog = alertDialogBuilder.create();
        txtrate = mView.findViewById(R.id.update);
        txtlater = mView.findViewById(R.id.later1);
        mAlertDialog.show();
        txtrate.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPlayStoreUrl + getPackageName())));
            mAlertDialog.cancel();
        });
        txtlater.setOnClickListener(view -> {
            mAlertDialog.dismiss();
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (mSharedPreferences.getInt("extra", -1) == 4) {
                mEditor = mSharedPreferences.edit();
                mEditor.putInt("extra", 0);
                mEditor.commit();
            }
        });
    }
    /**
     * Opened from onCreate on even launch counts; rate opens the store page, while later only
     * dismisses and writes no preference.
     */
    public void showRateusDiallog() {
        alertDialogBuilder = new AlertDialog.Builder(this);
        mView = LayoutInflater.from(this).inflate(R.layout.rate_dialog, null);
        alertDialogBuilder.setView(mView);
             txtrate = mView.findViewById(R.id.rate);
        txtlater = mView.findViewById(R.id.later);
        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.show();
        txtrate.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPlayStoreUrl + getPackageName())));
            mAlertDialog.cancel();
        });
        txtlater.setOnClickListener(view -> {
            mAlertDialog.dismiss();
        });
    }

    /**
     * Sets fullscreen again through the decor view's system UI flags; it is called when the exit
     * dialog is declined.
     */
    public void hideStatusbar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
