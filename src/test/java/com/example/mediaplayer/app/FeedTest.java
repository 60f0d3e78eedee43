package com.example.mediaplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.mediaplayer.app.New.VideoPlayerRecyclerView;
import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.activity.PlayScreenActivity;
import com.example.mediaplayer.app.model.ModelPojo;
import com.example.mediaplayer.app.service.HomeScreenService;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class FeedTest {

    /** Job 12: tab 2 shows a card per video, plays the card in view, moves on at its end; tap, pull and float. */
    @Test
    public void fullScreenFeed() throws Exception {
        File videos = Host.sampleVideos();
        Host.install(videos, "1.3");
        Main2Activity main = (Main2Activity) Host.start();
        main.tabLayout.getChildAt(2).performClick();
        idle(100);
        VideoPlayerRecyclerView feed = find(main.getWindow().getDecorView(), VideoPlayerRecyclerView.class);
        assertEquals(5, feed.getAdapter().getItemCount());
        View card = feed.getLayoutManager().findViewByPosition(0);
        assertEquals("Apple.mp4", ((TextView) card.findViewById(R.id.tv)).getText().toString());
        assertTrue(((ImageView) card.findViewById(R.id.cover)).getDrawable() instanceof BitmapDrawable);
        assertEquals(new File(videos, "Camera/Apple.mp4").getPath(), playing(feed.videoPlayer));

        // Pull down over the feed: a video added since shows up.
        Files.copy(new File(videos, "Movies/city.mp4").toPath(), new File(videos, "Camera/new.mp4").toPath());
        pullDown(feed);
        assertEquals(6, feed.getAdapter().getItemCount());

        // Apple (3 s) ends: the feed moves on to clip2 and plays it.
        idle(3500);
        assertEquals(new File(videos, "Camera/clip2.mp4").getPath(), playing(feed.videoPlayer));
        card = feed.getLayoutManager().findViewByPosition(1);
        assertEquals(0, card.getTop());

        // A tap on the card (the first brings the hidden tab bar back) opens the player screen there.
        idle(300);
        card.performClick();
        long at = feed.videoPlayer.getCurrentPosition();
        card.performClick();
        Activity screen = Host.follow();
        assertTrue(screen instanceof PlayScreenActivity);
        VideoView video = screen.findViewById(R.id.video_view);
        assertEquals(new File(videos, "Camera/clip2.mp4").getPath(), shadowOf(video).getVideoPath());
        assertEquals(at + 3000, video.getCurrentPosition());
        assertEquals("clip2.mp4", ((TextView) screen.findViewById(R.id.app_video_title)).getText().toString());

        // The floating icon hands this video to the floating player.
        ShadowSettings.setCanDrawOverlays(true);
        card.findViewById(R.id.floating_screen_icon).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HomeScreenService.class.getName(), service.getComponent().getClassName());
        assertEquals("Jordan", service.getStringExtra("Morgan"));
        assertEquals(new File(videos, "Camera/clip2.mp4").getPath(), service.getStringExtra("path"));
        assertEquals(1, service.getIntExtra("position", -1));
        assertEquals(6, ((List<ModelPojo>) service.getSerializableExtra("list")).size());
        assertTrue(main.isFinishing());
    }

    static String playing(SimpleExoPlayer player) {
        return ((ExtractorMediaSource) player.getMediaSource()).uri.getPath();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger drags down over the list from near its top; the SwipeRefreshLayout around it takes the gesture. */
    static void pullDown(View list) {
        ViewGroup swipe = (ViewGroup) list.getParent();
        long t = SystemClock.uptimeMillis();
        float[] ys = {50, 120, 300, 500, 500};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
            swipe.dispatchTouchEvent(e);
            e.recycle();
        }
        idle(500);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
