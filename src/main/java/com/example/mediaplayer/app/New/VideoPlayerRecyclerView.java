package com.example.mediaplayer.app.New;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.fragment.FullScreenVideoFragment;
import com.example.mediaplayer.app.model.ModelPojo;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen feed: plays the card most in view in that card, and at the end of a video asks
 * FullScreenVideoFragment to scroll on; the next card plays once the scroll comes to rest.
 */
public class VideoPlayerRecyclerView extends RecyclerView {

    public SimpleExoPlayer videoPlayer;
    private PlayerView videoSurfaceView;
    private ArrayList<ModelPojo> mediaObjects = new ArrayList<>();
    private Context context;
    /**
     * Stays NO_POSITION until a card plays; playInto returns it unchanged when nothing could be
     * played.
     */
    private int playPosition = NO_POSITION;

    public VideoPlayerRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        videoPlayer = ExoPlayerFactory.newSimpleInstance(context);
        videoSurfaceView = new PlayerView(context);
        videoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The scroll this starts ends in SCROLL_STATE_IDLE, and the listener below then
                // plays the next card.
                if (playbackState == Player.STATE_ENDED) {
                    // Another instance than the shown one: it scrolls through the static layout
                    // manager that the shown fragment set.
                    new FullScreenVideoFragment().autoScrollOnComplete(playPosition, VideoPlayerRecyclerView.this.context);
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Waits for rest, so the card played is the one the scroll settled on.
                if (newState == SCROLL_STATE_IDLE) {
                    playVideo(false);
                }
            }
        });
        init(context);
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setMediaObjects(ArrayList<ModelPojo> mediaObjects) {
        this.mediaObjects = mediaObjects;
    }

    /** Plays the card most in view, or the last card when isEndOfList. */
    public void playVideo(boolean isEndOfList) {
        // An empty list gives -1 here, which playInto ignores.
        int target = isEndOfList ? mediaObjects.size() - 1 : mostInView(this);
        playPosition = playInto(this, mediaObjects, target, playPosition, videoPlayer, videoSurfaceView);
    }

    public void releasePlayer() {
        videoPlayer.release();
        if (videoSurfaceView.getParent() != null) {
            ((ViewGroup) videoSurfaceView.getParent()).removeView(videoSurfaceView);
        }
        // Reset so the next playInto does not take the old position as still playing.
        playPosition = NO_POSITION;
    }

    /** The adapter position of the card that shows most of its height, or NO_POSITION. */
    public static int mostInView(RecyclerView view) {
        LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
        if (manager == null) {
            return NO_POSITION;
        }
        // Starts at the first visible card, so it wins when all cards show 0. With no cards this
        // is NO_POSITION (-1), and the i >= 0 check skips the loop.
        int best = manager.findFirstVisibleItemPosition();
        int most = 0;
        for (int i = best; i >= 0 && i <= manager.findLastVisibleItemPosition(); i++) {
            View card = manager.findViewByPosition(i);
            // Height visible inside the list. For example, a card from -300 to 700 in a 1000-high
            // list shows 700 - 0 = 700.
            int shown = card == null ? 0 : Math.min(card.getBottom(), view.getHeight()) - Math.max(card.getTop(), 0);
            // Strictly greater, so on equal heights the upper card wins.
            if (shown > most) {
                most = shown;
                best = i;
            }
        }
        return best;
    }

    /**
     * Moves the player's view into the card at position and plays that video from its start,
     * unless it is there already (playing or ended). Returns the position now playing.
     */
    public static int playInto(RecyclerView view, List<ModelPojo> items, int position, int playing, SimpleExoPlayer player, PlayerView surface) {
        // Out of range, a null item, no layout manager, or a card not laid out: keep the old
        // position and leave the player as it is.
        boolean playable = position >= 0 && position < items.size() && items.get(position) != null && view.getLayoutManager() != null;
        View card = playable ? view.getLayoutManager().findViewByPosition(position) : null;
        if (card == null) {
            return playing;
        }
        ViewGroup container = card.findViewById(R.id.media_container);
        // Same card, surface already in it, player buffering, ready or ended: leave it, so an idle
        // scroll does not restart the video.
        if (position == playing && surface.getParent() == container && player.getPlaybackState() != Player.STATE_IDLE) {
            return playing;
        }
        // A view can have only one parent; addView throws IllegalStateException if the surface is
        // still in another card.
        if (surface.getParent() != null) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
        container.addView(surface);
        surface.setPlayer(player);
        // getUri is a file path, so it is wrapped with Uri.fromFile. Preparing replaces the
        // previous video and starts this one from its beginning.
        player.prepare(new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(view.getContext(), "MediaPlayer"))
                .createMediaSource(Uri.fromFile(new File(items.get(position).getUri()))));
        player.setPlayWhenReady(true);
        return position;
    }
}
