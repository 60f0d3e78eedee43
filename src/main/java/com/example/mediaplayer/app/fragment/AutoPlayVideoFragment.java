/*
 * Lists the device's external MediaStore videos as a vertically paging feed, in which one static
 * player reached through ExoPlayerRecyclerView.player plays the item snapped into view.
 * onCreateView inflates the layout and calls setData, which reloads modellistnew from the store
 * and wires the layout manager, adapter, snap helper and scroll listener; swipe-to-refresh runs
 * setData again and jumps to the top. The visibility hint and onResume, onPause and onStop start,
 * mute or stop that player, and onStop empties the list so that a later visible resume or hint
 * reloads it. A local broadcast receiver records a position and url, and onActivityResult drops
 * list items whose uri matches a returned url.
 */
package com.example.mediaplayer.app.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.media.MediaCodec;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.example.mediaplayer.app.Interface.MyInterface;
import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.activity.PlayScreenActivity;
import com.example.mediaplayer.app.adapter.SampleAdapter;
import com.example.mediaplayer.app.model.ModelPojo;
import com.example.mediaplayer.app.utility.Common;
import com.example.mediaplayer.app.utility.ExoPlayerRecyclerView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AutoPlayVideoFragment extends Fragment implements MyInterface, Player.EventListener {
    Common common = new Common();
    ExoPlayerRecyclerView recyclerViewFeed;
    /**
     * Replaced on each printNamesToLogCat call and emptied by onStop; onResume and a visible hint
     * treat an empty list as the signal to call setData again.
     */
    private List<ModelPojo> modellistnew = new ArrayList<>();
    /**
     * receive holds the adapter position parsed from the last INTENT_SEND broadcast.
     */
    private int receive, position;
    private ModelPojo modelPojo;
    private SampleAdapter mAdapter;
    private Activity activity;
    /**
     * Static, so the last broadcast url is shared by every instance of this fragment.
     */
    private static String urlString;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipe_layout;

    /**
     * Lets only the first setData call post an explicit playVideo; later calls rely on the
     * one-pixel scroll nudge and the scroll listener to resume playback.
     */
    private boolean firstTime = true;
    private Uri uri;
    private SimpleExoPlayer privious_player;
    PlayScreenActivity playScreenActivity;

    private View view;
    int year, month, day;

    public static AutoPlayVideoFragment newInstance() {
        return new AutoPlayVideoFragment();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        playScreenActivity = new PlayScreenActivity(getActivity());
        // The activity comes from Main2Activity's static getInstance rather than getActivity(),
        // and setData and the MediaStore query both use it, so it must be set before setData runs.
        activity = Main2Activity.getInstance();
        ButterKnife.bind(activity);
        view = inflater.inflate(R.layout.fragment_auto_play_video, container, false);
        recyclerViewFeed = view.findViewById(R.id.recyclerViewFeed);
        swipe_layout = view.findViewById(R.id.swipe_layout);
        setData();
        // The spinner is dismissed at once because setData runs its query synchronously on the
        // main thread; the list then returns to item 0.
        swipe_layout.setOnRefreshListener(() -> {
            swipe_layout.setRefreshing(false);
            setData();
            recyclerViewFeed.scrollToPosition(0);
        });
        return view;
    }

    public void setData() {
        modellistnew = printNamesToLogCat();
        // Registered again on every setData call, in place of the earlier registration; the
        // receiver only records the last broadcast position and url.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver,
                new IntentFilter("INTENT_SEND"));
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerViewFeed.setLayoutManager(linearLayoutManager);
        recyclerViewFeed.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SampleAdapter(modellistnew, getActivity(), this, getContext());
        recyclerViewFeed.setVideoInfoList(modellistnew);
        recyclerViewFeed.initialize(Main2Activity.getInstance());
        // Restores the position kept in SampleAdapter's static position1 before the adapter is
        // attached.
        recyclerViewFeed.getLayoutManager().scrollToPosition(SampleAdapter.position1);
        recyclerViewFeed.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFeed.setAdapter(mAdapter);
        // Scale-to-fit is set on the static player, so it applies wherever that player renders.
        ExoPlayerRecyclerView.player.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        SnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if a fling listener is
        // already set, so the one left by a previous setData call is cleared first.
        recyclerViewFeed.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerViewFeed);
        // A one-pixel scroll fires onScrolled, so the recycler view and the listener below act on
        // whichever item is now visible.
        recyclerViewFeed.smoothScrollBy(0, 1);
        if (firstTime) {
            // Posting defers playVideo until the layout queued by setAdapter has run.
            new Handler(Looper.getMainLooper()).post(() -> {
                recyclerViewFeed.playVideo();
            });
            firstTime = false;
        }
        recyclerViewFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The page index is scroll offset divided by view height; for example, an offset
                // of 2400 with a height of 1200 gives page 2. Because currentPage stays -1 here
                // and offsets are non-negative, each scroll event sets playWhenReady.
                if (recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight() != currentPage) {

                    ExoPlayerRecyclerView.player.setPlayWhenReady(true);
                }
            }
        });

    }

    private int currentPage = -1;
    /**
     * Holds the last visibility hint; onResume reads it to choose between playing and muting then
     * stopping.
     */
    boolean checkvisibility;

    /**
     * The work runs 30 ms later and checks the player and view for null because a hint can arrive
     * before onCreateView. Hidden stops the player; visible hides UI through Common, reloads an
     * empty list, re-initialises unless an ad is playing, nudges the scroll, plays and restores
     * full volume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkvisibility = isVisibleToUser;

        new Handler().postDelayed(() -> {
            if (!isVisibleToUser) {
                if (ExoPlayerRecyclerView.player != null) {
                    ExoPlayerRecyclerView.player.stop();
                }
            } else {
                common.helperForHiding();
                if (ExoPlayerRecyclerView.player != null && recyclerViewFeed != null) {
                    if (modellistnew.size() <= 0) {
                        setData();
                    }
                    if (ExoPlayerRecyclerView.player != null && !ExoPlayerRecyclerView.player.isPlayingAd()) {
                        recyclerViewFeed.initialize(Main2Activity.getInstance());
                    }
                    recyclerViewFeed.smoothScrollBy(0, 1);
                    recyclerViewFeed.playVideo();
                    ExoPlayerRecyclerView.player.setVolume(1.0F);
                }
            }
        }, 30);

    }

    @Override
    public void onPause() {
        // The adapter is refreshed before the player is paused.
        mAdapter.notifyDataSetChanged();
        recyclerViewFeed.onPausePlayer();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping and clearing here means the next visible onResume finds an empty list and
        // requeries the MediaStore.
        ExoPlayerRecyclerView.player.stop();
        modellistnew.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        if (recyclerViewFeed != null) {
            // After release the field is nulled, which the null checks in setUserVisibleHint and
            // autoScrollOnComplete depend on.
            recyclerViewFeed.onRelease();
            recyclerViewFeed = null;
        }
        if (ExoPlayerRecyclerView.player != null && ExoPlayerRecyclerView.player.isPlayingAd()) {
            ExoPlayerRecyclerView.player.stop();
        }
        if (Thread.activeCount() > 0) {
            Thread.interrupted();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();
        // Checks the flag set by the last hint; a fragment that never received a true hint mutes
        // and stops the player on resume.
        if (checkvisibility) {
            if (modellistnew.size() <= 0) {
                setData();
            }
            mAdapter.notifyDataSetChanged();
            recyclerViewFeed.smoothScrollBy(0, 1);
        } else {
            if (ExoPlayerRecyclerView.player != null) {
                ExoPlayerRecyclerView.player.setVolume(0.0F);
                ExoPlayerRecyclerView.player.stop();
            }
        }
    }

    private List<ModelPojo> printNamesToLogCat() {
        modellistnew = new ArrayList<>();
        // Five columns are requested, but only DATA, SIZE and DURATION are read below.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        System.gc();
        if (cursor != null) {

            while (cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                // The name shown is the last segment of the DATA path, not the DISPLAY_NAME
                // column.
                File file = new File(data);
                String filename = file.getName();

                // Integer division truncates to whole KB; for example, 5,242,880 bytes gives 5120
                // KB, and dividing by 1024 again gives "5.0" for ModelPojo.
                long fileSizeInKB = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)) / 1024;
                double fileSizeInMB = fileSizeInKB;

                // File.lastModified returns 0 when the path cannot be read, and that becomes the
                // epoch day in the device time zone.
                long lastModified = file.lastModified();
                Date lastModDate = new Date(lastModified);

                String duration_millisecond = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                Calendar cal = Calendar.getInstance();
                cal.setTime(lastModDate);
                year = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, hence +1; the date string is day-month-year with
                // no zero padding.
                month = cal.get(Calendar.MONTH) + 1;
                day = cal.get(Calendar.DAY_OF_MONTH);
                String time_date = day + "-" + month + "-" + year;
                modelPojo = new ModelPojo(filename, data, time_date, duration_millisecond, String.valueOf(fileSizeInMB / 1024));
                modellistnew.add(modelPojo);
            }
            cursor.close();
        }
        return modellistnew;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 17 with RESULT_OK, removing every item whose uri equals the
        // returned "url" extra and refreshing the adapter.
        if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK) {
                String url = data.getStringExtra("url");
                for (int i = 0; i < modellistnew.size(); i++) {
                    modelPojo = modellistnew.get(i);
                    String url_exp = modelPojo.getUri();
                    if (url.equals(url_exp)) {
                        modellistnew.remove(modelPojo);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void autoScrollOnComplete(int position, Context context) {
        // SNAP_TO_START aligns the target item's top with the top of the list.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };

        // runOnUiThread only calls the Thread's run method as a Runnable, so the body executes on
        // the UI thread and no separate thread is started.
        activity.runOnUiThread(new Thread(() -> {
            // The target is the adapter position of SampleAdapter's myViewHolder, not the position
            // argument.
            smoothScroller.setTargetPosition(mAdapter.myViewHolder.getAdapterPosition());
            if (linearLayoutManager != null) {
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }
            if (recyclerViewFeed != null) {
                recyclerViewFeed.smoothScrollBy(0, 1);
            }
        }));
    }

    @Override
    public int returnData() {
        // Always returns 0.
        return 0;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "adapterpostion" extra arrives as a string; Integer.parseInt throws
            // NumberFormatException if it is null or not numeric.
            receive = Integer.parseInt(intent.getStringExtra("adapterpostion"));
            urlString = intent.getStringExtra("url");
            uri = Uri.parse(urlString);
        }
    };
}
