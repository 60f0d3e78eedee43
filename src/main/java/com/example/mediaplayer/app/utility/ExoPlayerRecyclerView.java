/*
 * Keeps one player for the feed in a static field. Each time scrolling stops, it moves this view's
 * PlayerView into the card most in view and plays it, leaving the choice and the move to
 * VideoPlayerRecyclerView's mostInView and playInto. initialize must run before anything plays,
 * because every player call here does nothing while the field is null. onRelease ends playback for
 * every instance at once, since they all share the field.
 */
package com.example.mediaplayer.app.utility;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.example.mediaplayer.app.New.VideoPlayerRecyclerView;
import com.example.mediaplayer.app.model.ModelPojo;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The autoplay feed of AutoPlayVideoFragment: one player, shared statically with SampleAdapter,
 * plays the card most in view in that card's media container; muting is the player's volume.
 */
public class ExoPlayerRecyclerView extends RecyclerView {

    public static SimpleExoPlayer player;
    private PlayerView videoSurfaceView;
    private List<ModelPojo> videoInfoList = new ArrayList<>();
    /**
     * The adapter position now playing, or NO_POSITION for none; playInto compares against it so
     * it does not restart the card that already plays.
     */
    private int playPosition = NO_POSITION;

    public ExoPlayerRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ExoPlayerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        videoSurfaceView = new PlayerView(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    playVideo();
                }
            }
        });
    }

    /**
     * Muted means a volume of exactly 0; with no player this reports unmuted.
     */
    public static boolean isMuted() {
        return player != null && player.getVolume() == 0f;
    }

    public static void muteVolume() {
        if (player != null) {
            player.setVolume(0f);
        }
    }

    public static void unmuteVolume() {
        if (player != null) {
            player.setVolume(1f);
        }
    }

    public void setVideoInfoList(List<ModelPojo> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    /**
     * Creates the player once; later calls keep it, whatever context they pass.
     */
    public void initialize(Context context) {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(context);
        }
    }

    /** Plays the card most in view. */
    public void playVideo() {
        if (player != null) {
            // When no card is in view or the position lies outside the list, playInto hands back
            // the old position unchanged.
            playPosition = VideoPlayerRecyclerView.playInto(this, videoInfoList, VideoPlayerRecyclerView.mostInView(this), playPosition, player, videoSurfaceView);
        }
    }

    public void onPausePlayer() {
        if (player != null) {
            // Stops progress but keeps the media prepared in its card.
            player.setPlayWhenReady(false);
        }
    }

    public void onRelease() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (videoSurfaceView.getParent() != null) {
            ((ViewGroup) videoSurfaceView.getParent()).removeView(videoSurfaceView);
        }
        // Reset so the next playVideo prepares its card afresh, even the one that played last.
        playPosition = NO_POSITION;
    }
}
