// Stand-in for MKPlayer (com.khizar1556.mkvideoplayer): a small player on the platform VideoView
// that the activity's layout holds. It finds its views by id name: the VideoView "video_view", the
// title TextView "app_video_title" and the next/previous ImageViews "app_video_next" and
// "app_video_previous", whose taps call the registered playerCallbacks.
package com.khizar1556.mkvideoplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

public class MKPlayer {
    public interface playerCallbacks {
        void onNextClick();

        void onPreviousClick();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    private final VideoView videoView;
    private final TextView title;
    private playerCallbacks callbacks;
    private Runnable completion;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private boolean playingWhenPaused;

    public MKPlayer(Activity activity) {
        videoView = (VideoView) find(activity, "video_view");
        title = (TextView) find(activity, "app_video_title");
        find(activity, "app_video_next").setOnClickListener(v -> {
            if (callbacks != null) {
                callbacks.onNextClick();
            }
        });
        find(activity, "app_video_previous").setOnClickListener(v -> {
            if (callbacks != null) {
                callbacks.onPreviousClick();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (completion != null) {
                completion.run();
            }
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (infoListener != null) {
                infoListener.onInfo(what, extra);
            }
            return false;
        });
        // Handled here, so VideoView shows no dialog of its own.
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (errorListener != null) {
                errorListener.onError(what, extra);
            }
            return true;
        });
    }

    private static View find(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    public void setPlayerCallbacks(playerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public MKPlayer onComplete(Runnable runnable) {
        completion = runnable;
        return this;
    }

    public MKPlayer onInfo(OnInfoListener listener) {
        infoListener = listener;
        return this;
    }

    public MKPlayer onError(OnErrorListener listener) {
        errorListener = listener;
        return this;
    }

    /** Plays a file path, or a URL such as http://… given with its scheme. */
    public void play(String path) {
        if (path != null && path.contains("://")) {
            videoView.setVideoURI(Uri.parse(path));
        } else {
            videoView.setVideoPath(path);
        }
    }

    public void start() {
        videoView.start();
    }

    public void seekTo(int msec, boolean showControlPanel) {
        videoView.seekTo(msec);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void onPause() {
        playingWhenPaused = videoView.isPlaying();
        videoView.pause();
    }

    public void onResume() {
        if (playingWhenPaused) {
            videoView.start();
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    /** The VideoView fills its layout in either orientation, so there is nothing to change. */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** There is no full-screen mode of its own to leave, so back is left to the activity. */
    public boolean onBackPressed() {
        return false;
    }
}
