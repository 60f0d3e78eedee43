// Stands in for ExoPlayer's Player (com.google.android.exoplayer2): the states and calls the app uses.
package com.google.android.exoplayer2;

public interface Player {
    /**
     * The real Player's STATE_BUFFERING (2) is absent; this stub player never buffers.
     */
    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void stop();

    void stop(boolean reset);

    void release();

    long getDuration();

    long getCurrentPosition();

    boolean isPlayingAd();
}
