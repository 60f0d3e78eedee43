/*
 * Lists the external MediaStore videos as a full-screen paging feed on VideoPlayerRecyclerView,
 * which owns the videoPlayer used here. initRecyclerView requeries the store, builds a
 * FullScreenVideoAdapter with a Glide request manager, attaches a snap helper and starts playback
 * on the first build. It runs on swipe-to-refresh, on onResume when the last hint was visible, and
 * on a visible hint that does not follow onResume, with checkvisibility and fromResume deciding
 * between rebuilding and stopping. autoScrollOnComplete moves to the next item through the static
 * layoutManager1.
 */
package com.example.mediaplayer.app.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.media.MediaCodec;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.example.mediaplayer.app.Interface.MyInterface;
import com.example.mediaplayer.app.New.VideoPlayerRecyclerView;
import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.adapter.FullScreenVideoAdapter;
import com.example.mediaplayer.app.model.ModelPojo;
import com.example.mediaplayer.app.utility.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FullScreenVideoFragment extends Fragment implements MyInterface {

    private final String TAG = "MainActivity";

    private VideoPlayerRecyclerView mRecyclerView;
    ArrayList<ModelPojo> mediaObjects = new ArrayList<>();
    private SwipeRefreshLayout recycler_swipe_to_refresh;
    private FullScreenVideoAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Static copy of the latest view's layout manager, shared across instances, so that
     * autoScrollOnComplete can start a smooth scroll.
     */
    private static LinearLayoutManager layoutManager1;

    private ModelPojo modelPojo;
    int year, month, day;
    Common common = new Common();
    private boolean firstTime = true;


    public FullScreenVideoFragment() {
        // Required empty public constructor

    }

    public static FullScreenVideoFragment newInstance() {
        return new FullScreenVideoFragment();
    }

    /**
     * Stays false until the first hint, so onResume stops playback for a page that has never been
     * shown.
     */
    private boolean checkvisibility = false;
    private boolean fromResume = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkvisibility = isVisibleToUser;
        Log.d(TAG, "setUserVisibleHint: Control is here");
        // The 30 ms delay lets onCreateView run first; a hint whose view does not exist yet does
        // nothing to the list.
        new Handler().postDelayed(() -> {
            if (!isVisibleToUser) {
                fromResume = false;
                if (mRecyclerView != null && mRecyclerView.videoPlayer != null) {
                    mRecyclerView.videoPlayer.stop();
                }
            } else {
                common.helperForHiding();
                // fromResume keeps a hint that follows onResume from rebuilding the list a second
                // time; leaving the page (a false hint) clears it.
                if (!fromResume) {
                    if (mRecyclerView != null && mRecyclerView.videoPlayer != null) {
                        // Called only once videoPlayer is known to be non-null, because
                        // initRecyclerView sets its scaling mode.
                        initRecyclerView();
                        if (mRecyclerView.videoPlayer != null && !mRecyclerView.videoPlayer.isPlayingAd()) {
                            mRecyclerView.init(getContext());

                        }
                        mRecyclerView.smoothScrollBy(0, 1);
                        mRecyclerView.playVideo(false);
                        fromResume = false;
                        mRecyclerView.videoPlayer.setVolume(1.0F);
                    }
                }
            }
        }, 30);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_screen_video, container, false);
        mRecyclerView = view.findViewById(R.id.full_screen_recycler);
        recycler_swipe_to_refresh = view.findViewById(R.id.recycler_swipe_to_refresh);
        // Built once per view, and each initRecyclerView call reuses this same manager.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager1 = layoutManager;
        recycler_swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until initRecyclerView turns it off as its last step.
                recycler_swipe_to_refresh.setRefreshing(true);
                initRecyclerView();
            }
        });
        return view;
    }

    /**
     * Order matters: the layout manager is set first, then the list is reloaded and given to both
     * the recycler view and a new adapter, and the snap helper is attached after the adapter.
     */
    private void initRecyclerView() {

        mRecyclerView.setLayoutManager(layoutManager);
        if (mediaObjects.size() >= 0) {
            mediaObjects.clear();
        }
        mediaObjects = printNamesToLogCat();
        mRecyclerView.setMediaObjects(mediaObjects);
        // Each rebuild creates a new adapter over the freshly queried list.
        adapter = new FullScreenVideoAdapter(mediaObjects, initGlide(), getContext(), getActivity(), mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.videoPlayer.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        SnapHelper snapHelper = new PagerSnapHelper();
        // Clearing the fling listener lets PagerSnapHelper attach again on every rebuild without
        // throwing IllegalStateException.
        mRecyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.smoothScrollBy(0, 1);
        if (firstTime) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Deferred so playVideo runs after the new adapter has been laid out; later
                // rebuilds rely on the scroll nudge instead.
                mRecyclerView.playVideo(false);
            });
            firstTime = false;
        }
        recycler_swipe_to_refresh.setRefreshing(false);
    }

    /**
     * Glide.with(this) ties the requests to this fragment's lifecycle, and the defaults show the
     * launcher background drawable both as a placeholder and on error.
     */
    private RequestManager initGlide() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_launcher_background)
                .error(R.drawable.ic_launcher_background);
        return Glide.with(this)
                .setDefaultRequestOptions(options);
    }

    @Override
    public void onDestroy() {
        if (mRecyclerView != null) {
            // The player is released first, then stopped with reset set to true.
            mRecyclerView.releasePlayer();
            if (mRecyclerView.videoPlayer != null) {
                mRecyclerView.videoPlayer.stop(true);
            }
        }
        if (Thread.activeCount() > 0) {
            Thread.interrupted();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        if (mRecyclerView != null) {
            // stop(true) also resets the player's position and media, so playback starts afresh on
            // return.
            mRecyclerView.videoPlayer.stop(true);
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: You r here");
        // A visible resume rebuilds everything and sets fromResume, so the delayed hint that may
        // follow skips a second rebuild.
        if (checkvisibility) {
            initRecyclerView();
            adapter.notifyDataSetChanged();
            mRecyclerView.smoothScrollBy(0, 1);
            fromResume = true;
        } else {
            if (mRecyclerView.videoPlayer != null) {
                mRecyclerView.videoPlayer.stop();
            }
        }
        super.onResume();
    }

    private ArrayList<ModelPojo> printNamesToLogCat() {
        // Uses getActivity(), so the fragment must be attached when this runs.
        mediaObjects = new ArrayList<>();

        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        System.gc();
        if (cursor != null) {

            while (cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                File file = new File(data);
                String filename = file.getName();

                // For example, 5,242,880 bytes becomes 5120 KB, and ModelPojo receives "5.0" after
                // the second division by 1024.
                long fileSizeInKB = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)) / 1024;
                double fileSizeInMB = fileSizeInKB;

                long lastModified = file.lastModified();
                Date lastModDate = new Date(lastModified);

                String duration_millisecond = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                Calendar cal = Calendar.getInstance();
                cal.setTime(lastModDate);
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1;
                day = cal.get(Calendar.DAY_OF_MONTH);

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.frame(1000000L);
                String time_date = day + "-" + month + "-" + year;
                // Date, duration and size are stored as strings; the date has the day-month-year
                // form with no padding.
                modelPojo = new ModelPojo(filename, data, time_date, duration_millisecond, String.valueOf(fileSizeInMB / 1024));
                mediaObjects.add(modelPojo);
            }
            cursor.close();
        }
        return mediaObjects;
    }

    @Override
    public void autoScrollOnComplete(int position, Context context) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // Targets the item after the one that finished; a completion at position 3 scrolls to 4.
        smoothScroller.setTargetPosition(position + 1);
        // layoutManager1 is null only before any onCreateView; a new manager is created in that
        // case.
        if (layoutManager1 == null) {
            layoutManager1 = new LinearLayoutManager(context);
        }
        layoutManager1.startSmoothScroll(smoothScroller);
        if (mRecyclerView != null) {
            // The one-pixel nudge fires the recycler view's scroll handling after the smooth
            // scroll is started.
            mRecyclerView.smoothScrollBy(0, 1);
        }
    }

    @Override
    public int returnData() {
        // Always returns 0.
        return 0;
    }
}
