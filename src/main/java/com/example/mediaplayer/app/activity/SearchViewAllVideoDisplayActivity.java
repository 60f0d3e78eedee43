/*
 * Search screen over a video list that filters a RecyclerView as the query text changes. The
 * "boolean" extra picks one of two modes. With false, or when the extra is missing, the
 * "mediaplayer" list is shown through a TestAd; with true, the "playerlist" list is shown through
 * a SubListAd. The list is built only once storage read access is granted; native ads are then
 * requested and handed to whichever adapter exists. Leaving by back or by the back arrow first
 * sets a static flag on AllVideoFragment or SubVideoListActivity, matching the mode, and then
 * finishes.
 */
package com.example.mediaplayer.app.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.adapter.SubListAd;
import com.example.mediaplayer.app.adapter.TestAd;
import com.example.mediaplayer.app.fragment.AllVideoFragment;
import com.example.mediaplayer.app.model.MediaPlayer;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.util.List;

public class SearchViewAllVideoDisplayActivity extends AppCompatActivity implements SearchView.OnCloseListener, View.OnClickListener {

    private List<MediaPlayer> mediaPlayerList;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private ImageView backArrow;
    private EditText searchEditText;
    private int mViewPagerPostion , mAdaptePostion ;
    /**
     * Request code that ties the permission request to onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL = 2;
    private Bundle mBundle;
    private List<List<File>> mListList;
    private LinearLayoutManager linearLayoutManager;
    private TestAd mTestAd;
    private SubListAd subListAd;
    private StartAppNativeAd mStartAppNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view_all_video_display);

        mStartAppNativeAd=new StartAppNativeAd(SearchViewAllVideoDisplayActivity.this);
        recyclerView = findViewById(R.id.recyclerView2);
        searchView =findViewById(R.id.searchview);
        backArrow=findViewById(R.id.backactivity);

        // The SearchView's internal text field, recolored so both the typed text and the hint show
        // white.
        searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        // The search view starts expanded, so the field is open without a tap.
        searchView.setIconified(false);

        searchView.setOnCloseListener(this);
        backArrow.setOnClickListener(this);

         mBundle = getIntent().getExtras();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Three permissions are requested, but only the first result, READ_EXTERNAL_STORAGE,
            // decides whether the list is shown.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_APN_SETTINGS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                    REQUEST_CODE_READ_EXTERNAL);
        } else {
            setVideo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL:
                // If the read permission is refused, setVideo never runs, so no adapter is set and
                // no ads load.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setVideo();
                }
                break;
        }
    }

    private void openMain2Activity(){
        finish();

    }

    @Override
    public void onBackPressed() {
        setMainListVideo();
        openMain2Activity();
    }

    private void setVideo(){

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // getBoolean returns false when the extra is absent, so that case takes this branch; the
        // else-if below is always true when it is reached.
        if(!mBundle.getBoolean("boolean"))
        {
            mediaPlayerList = (List<MediaPlayer>) getIntent().getSerializableExtra("mediaplayer");

            mTestAd = new TestAd(mediaPlayerList, this);
            recyclerView.setAdapter(mTestAd);

            mViewPagerPostion = mBundle.getInt("vpos");

            searchVideo(mTestAd,null);
        }

        else if(mBundle.getBoolean("boolean"))
        {
            mediaPlayerList = (List<MediaPlayer>) getIntent().getSerializableExtra("playerlist");

            mAdaptePostion = mBundle.getInt("apostion");
            mListList = (List<List<File>>) getIntent().getSerializableExtra("list");

            subListAd = new SubListAd(mediaPlayerList,this);
            recyclerView.setAdapter(subListAd);

            searchVideo(null,subListAd);
        }

        // Ads are requested after the adapter exists, so onReceiveAd has one to fill; up to 20
        // ads, with their bitmaps downloaded automatically.
        mStartAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(20)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), mNativeAdListener);
    }

    private void searchVideo(TestAd mTestAd,SubListAd mSubListAd){

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // has already happened on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Only one of the two arguments is non-null, and instanceof is false for null, so
                // only the live adapter is filtered on each keystroke.
                if (mTestAd instanceof TestAd){
                    mTestAd.filter(query);

                }
                else if (mSubListAd instanceof SubListAd){

                    mSubListAd.filter(query);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onClose() {
        searchView.setFocusable(false);
        openMain2Activity();
        // Unlike back and the back arrow, closing the search field finishes without setting the
        // return flag.
        return false;
    }


    @Override
    public void onClick(View v) {
        // Only backArrow registers this listener, so every click here comes from the arrow.
        setMainListVideo();
        openMain2Activity();
    }

    private AdEventListener mNativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {

            // Only one of the two adapters exists, depending on the launch mode
            if (subListAd != null) {
                subListAd.setItems(mStartAppNativeAd.getNativeAds(), true);
            }

            if (mTestAd != null) {
                mTestAd.setItems(mStartAppNativeAd.getNativeAds(), true);
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {

        }
    };

    /**
     * Marks through a static flag that the user is leaving search: AllVideoFragment's flag in list
     * mode, SubVideoListActivity's flag in sub-list mode.
     */
    private void setMainListVideo(){
        if(!mBundle.getBoolean("boolean"))
        {
            AllVideoFragment.isSearchView=true;
        }

        else if (mBundle.getBoolean("boolean")){

            SubVideoListActivity.isBackFromSearchActivity=true;
        }
    }
}
