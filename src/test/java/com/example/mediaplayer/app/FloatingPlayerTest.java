/*
 * Tests PlayScreenActivity and the floating overlay player HomeScreenService under Robolectric.
 * The player screen is either started straight from an intent with a three-video list or reached
 * through the main screen's list. Its overlay icon then starts the service, and runFloatingPlayer
 * takes that recorded start, runs the service itself and returns the window it added. The tests
 * check next, previous and completion wrapping at both ends, position handover in both directions,
 * mute, pause, drag, file actions and closing. Each test, or playScreen, sets the videos field
 * before video() builds paths from it, and floating keeps the service so a test can destroy it.
 */
package com.example.mediaplayer.app;

import static com.example.mediaplayer.app.PlayersTest.complete;
import static com.example.mediaplayer.app.PlayersTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.activity.PlayScreenActivity;
import com.example.mediaplayer.app.activity.videoplayerActivity;
import com.example.mediaplayer.app.model.MediaPlayer;
import com.example.mediaplayer.app.model.ModelPojo;
import com.example.mediaplayer.app.service.HomeScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import host.Host;

/** PlayScreenActivity and the floating player HomeScreenService, and the floating player's wrap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class FloatingPlayerTest {
    /**
     * Sample folder of the current test; video() resolves against it, so it must be set before any
     * path is built.
     */
    private File videos;

    /**
     * PlayScreenActivity: the given video plays from the given position (+3 s); next, previous, completion
     * wrap; share, rename (the media scanner calls back, as on a device), delete of the last and
     * next; overlay.
     */
    @Test
    @Config(shadows = ScannerCallingBack.class)
    public void playScreenPlaysMovesAndManagesTheFile() throws Exception {
        // Index 1 at 2000 ms: clip2 from the three-video list, shown at 5000 ms, 3000 ms past the
        // given position.
        Activity screen = playScreen(1, 2000);
        assertEquals(video("Camera/clip2.mp4"), playing(screen));
        assertEquals(5000, ((VideoView) screen.findViewById(R.id.video_view)).getCurrentPosition());
        assertEquals("clip2.mp4", ((TextView) screen.findViewById(R.id.app_video_title)).getText().toString());
        ListsTest.covered(screen, true); // the user leaves and comes back
        ListsTest.covered(screen, false);
        // Pausing, stopping, restarting and resuming must neither change the video nor lose its
        // position.
        assertEquals(video("Camera/clip2.mp4"), playing(screen));
        assertEquals(5000, ((VideoView) screen.findViewById(R.id.video_view)).getCurrentPosition());
        screen.findViewById(R.id.app_video_next).performClick();
        // From clip2, next goes to Zebra, the last of the three.
        assertEquals(video("Movies/Zebra.mp4"), playing(screen));
        // Completion on the last video wraps forward to the first, Apple, and previous from Apple
        // wraps back to the last.
        complete(screen);
        assertEquals(video("Camera/Apple.mp4"), playing(screen));
        screen.findViewById(R.id.app_video_previous).performClick();
        assertEquals(video("Movies/Zebra.mp4"), playing(screen));

        PlayersTest.whatsAppInstalled(screen);
        menu(screen, R.id.share);
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Once the helper has made that package look installed, share aims straight at it with the
        // file as EXTRA_STREAM rather than opening a chooser.
        assertEquals("com.whatsapp", shared.getPackage());
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Movies/Zebra.mp4"));
        screen.findViewById(R.id.app_video_previous).performClick();
        assertEquals(video("Camera/clip2.mp4"), playing(screen));

        menu(screen, R.id.edit);
        // Renames clip2 to party through the rename dialog; ScannerCallingBack makes the scanner's
        // callback arrive at once, as on a device.
        PlayersTest.renameFile(new File(videos, "Camera"), "clip2", "party");

        // The screen stays open through the rename and the scan callback.
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.app_video_next).performClick(); // Zebra, the last
        menu(screen, R.id.delete);
        // Deleting needs the dialog's positive button; Host.settle lets the deletion finish before
        // the file check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(new File(video("Movies/Zebra.mp4")).exists());
        // With Zebra, the last item, deleted, next lands on the first, Apple.
        screen.findViewById(R.id.app_video_next).performClick();
        assertEquals(video("Camera/Apple.mp4"), playing(screen));

        ShadowSettings.setCanDrawOverlays(true);
        screen.findViewById(R.id.img_overlay_screen1).performClick();
        Intent floating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HomeScreenService.class.getName(), floating.getComponent().getClassName());
        // Handing over to the overlay finishes the player screen.
        assertTrue(screen.isFinishing());
    }

    /** Floating player from PlayScreenActivity: the window plays the video from the position, wraps, and full screen returns there. */
    @Test
    public void floatingPlayerFromPlayScreen() throws Exception {
        Activity screen = playScreen(1, 0);
        screen.findViewById(R.id.app_video_next).performClick(); // Zebra, played up to 4 s
        ((VideoView) screen.findViewById(R.id.video_view)).seekTo(4000);
        ShadowSettings.setCanDrawOverlays(true);
        // The overlay icon carries the 4000 ms position, which the window resumes at.
        screen.findViewById(R.id.img_overlay_screen1).performClick();
        View window = runFloatingPlayer();
        VideoView video = window.findViewById(R.id.vv);
        // The first video is read as the shadow's URI string and later ones as its path, matching
        // how each was handed to the VideoView.
        assertEquals(video("Movies/Zebra.mp4"), shadowOf(video).getVideoURIString());
        assertEquals(4000, video.getCurrentPosition());
        // Next from Zebra, the last, wraps to Apple; the two previous taps go to Zebra, then
        // clip2.
        window.findViewById(R.id.next).performClick();
        assertEquals(video("Camera/Apple.mp4"), shadowOf(video).getVideoPath());
        window.findViewById(R.id.previous).performClick();
        assertEquals(video("Movies/Zebra.mp4"), shadowOf(video).getVideoPath());
        window.findViewById(R.id.previous).performClick();
        assertEquals(video("Camera/clip2.mp4"), shadowOf(video).getVideoPath());
        // Firing the completion listener by hand, with a null player, moves forward one to Zebra.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(video("Movies/Zebra.mp4"), shadowOf(video).getVideoPath());

        video.seekTo(1500);
        // Full screen hides the window and restarts the player screen on the same video at 4500
        // ms: the 1500 ms seek plus the screen's 3000 ms shift.
        window.findViewById(R.id.full_screen_view).performClick();
        assertEquals(View.GONE, window.getVisibility());
        Activity back = Host.follow();
        assertTrue(back instanceof PlayScreenActivity);
        assertEquals(video("Movies/Zebra.mp4"), playing(back));
        assertEquals(4500, ((VideoView) back.findViewById(R.id.video_view)).getCurrentPosition());
    }

    /** Floating player from videoplayerActivity (a list tap): close, mute, pause/play, drag, and full screen back to that player. */
    @Test
    public void floatingPlayerFromVideoPlayer() throws Exception {
        videos = Host.sampleVideos();
        Host.install(videos, "1.3");
        Main2Activity main = (Main2Activity) Host.start();
        // Page 1 of the main pager is the all-videos tab.
        main.viewPager.setCurrentItem(1);
        Host.settle();
        PlayersTest.rows(main, R.id.recyclerView5).getChildAt(3).performClick(); // rows: ad, Apple, clip2, Zebra, ...
        Activity player = Host.follow();
        assertTrue(player instanceof videoplayerActivity);
        ShadowSettings.setCanDrawOverlays(true);
        // videoplayerActivity's overlay icon hands Zebra to the floating window, which starts at
        // 1500 ms.
        player.findViewById(R.id.img_overlay_screen).performClick();
        View window = runFloatingPlayer();
        VideoView video = window.findViewById(R.id.vv);
        assertEquals(video("Movies/Zebra.mp4"), shadowOf(video).getVideoURIString());
        assertEquals(1500, video.getCurrentPosition());

        // A MediaPlayer passed to the prepared listener gives the window a player to set volume
        // on; its shadow reports the left volume.
        android.media.MediaPlayer prepared = new android.media.MediaPlayer();
        shadowOf(video).getOnPreparedListener().onPrepared(prepared);
        ShadowMediaPlayer sound = shadowOf(prepared);
        // Each tap toggles the volume between 0 and 1 and swaps the icon to match.
        window.findViewById(R.id.mute_unmute).performClick();
        assertEquals(0f, sound.getLeftVolume(), 0);
        assertEquals(R.drawable.ic_mute, drawable(window, R.id.mute_unmute));
        window.findViewById(R.id.mute_unmute).performClick();
        assertEquals(1f, sound.getLeftVolume(), 0);
        assertEquals(R.drawable.ic_unmute, drawable(window, R.id.mute_unmute));

        // Pause and play toggle the VideoView and its icon the same way.
        window.findViewById(R.id.pause_play).performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.ic_play, drawable(window, R.id.pause_play));
        window.findViewById(R.id.pause_play).performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.ic_pause, drawable(window, R.id.pause_play));

        // Dragging the window view from (100,100) to (130,160) moves its layout params; x ends at
        // 30, the finger's horizontal travel, and y at 110.
        drag(window, 100, 100, 130, 160);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(30, at.x);
        assertEquals(110, at.y);

        // Mute again before next, so the check below shows the muted state surviving a change of
        // video.
        window.findViewById(R.id.mute_unmute).performClick();
        window.findViewById(R.id.next).performClick();
        prepared = new android.media.MediaPlayer();
        prepared.setVolume(1, 1);
        // The new player arrives at volume 1; the window mutes it on prepare because mute is still
        // on.
        shadowOf(video).getOnPreparedListener().onPrepared(prepared);
        assertEquals(0f, shadowOf(prepared).getLeftVolume(), 0); // still muted on the next video
        video.seekTo(700);
        // Full screen returns to videoplayerActivity on beach, the video after Zebra, at 2200 ms,
        // 1500 ms past the 700 ms seek.
        window.findViewById(R.id.full_screen_view).performClick();
        Activity back = Host.follow();
        assertTrue(back instanceof videoplayerActivity);
        assertEquals(video("Movies/beach.mp4"), playing(back));
        assertEquals(2200, ((VideoView) back.findViewById(R.id.video_view)).getCurrentPosition());

        // Closing hides the window and stops the service; destroy is then run by hand, as Android
        // would after the stop, and only then is the window gone from the window manager.
        window.findViewById(R.id.close_float_window).performClick();
        assertEquals(View.GONE, window.getVisibility());
        assertEquals(HomeScreenService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        floating.destroy();
        assertFalse(windows().contains(window));
    }

    /** The window over a plain video list (as videoplayerActivity hands it over) wraps at both ends. */
    @Test
    public void floatingPlayerWrapsAVideoList() throws Exception {
        videos = Host.sampleVideos();
        List<MediaPlayer> list = new ArrayList<>();
        for (String name : new String[]{"Camera/Apple.mp4", "Camera/clip2.mp4", "Movies/Zebra.mp4"}) {
            // Each entry is a name, a duration string and the absolute path.
            list.add(new MediaPlayer(new File(name).getName(), "2000", video(name)));
        }
        // Started directly, as videoplayerActivity would, with Zebra at index 2, the last, and a
        // double position extra of 0.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), HomeScreenService.class)
                .putExtra("Morgan", "").putExtra("list", (Serializable) list).putExtra("position", 2)
                .putExtra("path", video("Movies/Zebra.mp4")).putExtra("positionForExo", 0d));
        View window = runFloatingPlayer();
        VideoView video = window.findViewById(R.id.vv);
        // Next from the last wraps to Apple, and previous from Apple goes back to Zebra.
        window.findViewById(R.id.next).performClick();
        assertEquals(video("Camera/Apple.mp4"), shadowOf(video).getVideoPath());
        window.findViewById(R.id.previous).performClick();
        assertEquals(video("Movies/Zebra.mp4"), shadowOf(video).getVideoPath());
    }

    /** PlayScreenActivity started as the feed starts it: the sample videos Apple, clip2, Zebra, at index and position. */
    private Activity playScreen(int index, int position) throws Exception {
        // Sets the shared videos field that video() and the test's paths depend on.
        videos = Host.sampleVideos();
        List<ModelPojo> list = new ArrayList<>();
        for (String name : new String[]{"Camera/Apple.mp4", "Camera/clip2.mp4", "Movies/Zebra.mp4"}) {
            // Entries carry name, path, a date, a duration and a size string; only name and path
            // vary here.
            list.add(new ModelPojo(new File(name).getName(), video(name), "1-1-2024", "2000", "0"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayScreenActivity.class)
                .putExtra("playerPosition", position).putExtra("Morgan", "")
                .putExtra("adapterposition", index).putExtra("list", (Serializable) list);
        // setup() runs create, start and resume, so the screen is resumed when returned.
        return Robolectric.buildActivity(PlayScreenActivity.class, intent).setup().get();
    }

    /** The media scanner of a device: it calls back with each scanned path. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerCallingBack {
        /**
         * Replaces the static scanFile: for each path it calls the listener at once with a file
         * URI of that path, so the listener must be non-null; the MIME types are ignored.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    /**
     * Set by runFloatingPlayer so a test can destroy the running service later.
     */
    private ServiceController<HomeScreenService> floating;

    /** Runs the service the player screen started, as Android would, and returns its overlay window. */
    private View runFloatingPlayer() {
        // Taking the next started service also removes it from Robolectric's queue, so each call
        // consumes one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create, then startCommand with flags 0 and start id 1, replays the lifecycle Android
        // gives a started service.
        floating = Robolectric.buildService(HomeScreenService.class, intent).create().startCommand(0, 1);
        List<View> views = windows();
        // The overlay is taken to be the view added to the window manager last.
        return views.get(views.size() - 1);
    }

    private static List<View> windows() {
        // Views currently added through the window manager, read from Robolectric's shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private String video(String name) {
        return new File(videos, name).getPath();
    }

    private static void menu(Activity screen, int item) {
        // Opens the screen's three-dot menu and picks the entry through the shared helper.
        PlayersTest.pick(screen.findViewById(R.id.img_three_dot1), item);
    }

    private static int drawable(View window, int id) {
        // Resource id the drawable was created from, as recorded by its shadow.
        return shadowOf(((ImageView) window.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Down at the start point, one move to the end point 50 ms later, up at the end point at
        // 100 ms, sent straight to the view rather than to a parent.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
