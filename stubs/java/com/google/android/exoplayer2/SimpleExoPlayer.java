// Stands in for ExoPlayer's SimpleExoPlayer. It decodes nothing: it keeps its media, play-when-ready,
// volume, position and scaling mode; while it plays, its position follows the main looper's clock,
// and at the media's duration (from MediaMetadataRetriever) it tells its listeners STATE_ENDED.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    /** C.TIME_UNSET of the real library: the duration is not known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    private int videoScalingMode = 1;
    private long position;
    /** Uptime at which the clock last started, or -1 while it stands. */
    private long startedAt = -1;
    private long duration = TIME_UNSET;
    private final Runnable end = () -> {
        position = duration;
        startedAt = -1;
        setState(STATE_ENDED);
    };

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        startedAt = -1;
        position = 0;
        // Only an ExtractorMediaSource is accepted, and the duration is read from the file's
        // metadata at once; ExoPlayer learns the duration while it loads.
        duration = readDuration(((ExtractorMediaSource) mediaSource).uri);
        // Unlike ExoPlayer, which prepares asynchronously and reports BUFFERING first, this stub
        // moves straight to READY inside prepare.
        setState(STATE_READY);
    }

    private long readDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(context, uri);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? TIME_UNSET : Long.parseLong(value);
        } catch (RuntimeException e) {
            return TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    private void setState(int newState) {
        state = newState;
        clock();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** Re-anchors the position on the clock and schedules the end while the player plays. */
    private void clock() {
        handler.removeCallbacks(end);
        position = getCurrentPosition();
        boolean playing = playWhenReady && state == STATE_READY;
        startedAt = playing ? SystemClock.uptimeMillis() : -1;
        if (playing && duration != TIME_UNSET) {
            // Playback ends on a main-looper timer, not by decoding; for example, 10000 ms of
            // media at position 4000 ms ends 6000 ms later.
            handler.postDelayed(end, Math.max(0, duration - position));
        }
    }

    @Override
    public long getCurrentPosition() {
        if (startedAt < 0) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration == TIME_UNSET ? now : Math.min(now, duration);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setState(state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        handler.removeCallbacks(end);
        position = getCurrentPosition();
        startedAt = -1;
        if (reset) {
            mediaSource = null;
            position = 0;
            duration = TIME_UNSET;
        }
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        stop(true);
        listeners.clear();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isPlayingAd() {
        return false;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
    }

    public int getVideoScalingMode() {
        return videoScalingMode;
    }
}
