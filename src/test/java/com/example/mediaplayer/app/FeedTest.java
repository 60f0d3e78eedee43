/*
 * Drives the two scrolling video feeds through the real main screen under Robolectric. Each test
 * installs the sample videos through Host and starts Main2Activity, then finds the feed view and
 * acts as a user would: taps, pull-down and swipe gestures, menu picks and dialog buttons. Results
 * are read back from the adapter count, the laid-out cards, the player's current media source and
 * the intents the app starts. The static helpers at the bottom do the shared work: idle advances
 * the paused main looper, drag replays a finger path through the pull-to-refresh parent (ListsTest
 * uses it too), and assertFloats checks the intent that hands a video to the floating player.
 */
package com.example.mediaplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.mediaplayer.app.New.VideoPlayerRecyclerView;
import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.activity.PlayScreenActivity;
import com.example.mediaplayer.app.adapter.ViewPagerAdapter;
import com.example.mediaplayer.app.fragment.AutoPlayVideoFragment;
import com.example.mediaplayer.app.service.HomeScreenService;
import com.example.mediaplayer.app.utility.ExoPlayerRecyclerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** The two video feeds: the full-screen feed of tab 2 and the autoplay feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class FeedTest {

    /** Full-screen feed: cards, the card in view plays and moves on at its end; pull down, tap, float. */
    @Test
    public void fullScreenFeed() throws Exception {
        File videos = Host.sampleVideos();
        Host.install(videos, "1.3");
        Main2Activity main = (Main2Activity) Host.start();
        // Tab 2 holds the full-screen feed; idle(100) lets the tab switch, the feed's first layout
        // and its playback start run on the main looper before anything is read.
        main.tabLayout.getChildAt(2).performClick();
        idle(100);
        VideoPlayerRecyclerView feed = Host.find(main.getWindow().getDecorView(), VideoPlayerRecyclerView.class);
        // Five items, one per sample video: Apple, clip2, Zebra, beach and city.
        assertEquals(5, feed.getAdapter().getItemCount());
        View card = feed.getLayoutManager().findViewByPosition(0);
        assertEquals("Apple.mp4", text(card, R.id.tv));
        assertTrue(((ImageView) card.findViewById(R.id.cover)).getDrawable() instanceof BitmapDrawable);
        // The card at position 0 starts playing on its own; the player's source path must equal
        // the absolute path under the sample folder.
        assertEquals(path(videos, "Camera/Apple.mp4"), playing(feed.videoPlayer));
        // Covered and shown again on the feed, then tab 1 and back: the feed is read again.
        ListsTest.covered(main, true);
        ListsTest.covered(main, false);
        main.tabLayout.getChildAt(1).performClick();
        idle(100);
        // The copy lands while tab 1 is showing, so the count of 6 checked after returning to tab
        // 2 shows the feed is read again on reselecting the tab, not only at start.
        Files.copy(new File(videos, "Movies/beach.mp4").toPath(), new File(videos, "Movies/trip.mp4").toPath());
        main.tabLayout.getChildAt(2).performClick();
        idle(100);
        assertEquals(6, feed.getAdapter().getItemCount());

        // Pull down: a video added since shows up.
        Files.copy(new File(videos, "Movies/city.mp4").toPath(), new File(videos, "Camera/new.mp4").toPath());
        // The finger goes down at y 50 and is lifted at 500, a 450 px pull the swipe layout takes
        // as a refresh; the seventh item is the copy made just before.
        drag(feed, 50, 120, 300, 500, 500);
        assertEquals(7, feed.getAdapter().getItemCount());

        // Apple (3 s) ends: the feed moves on to clip2 and plays it.
        idle(3500);
        card = feed.getLayoutManager().findViewByPosition(1);
        assertEquals(0, card.getTop());
        assertEquals(path(videos, "Camera/clip2.mp4"), playing(feed.videoPlayer));

        // A tap (the first one brings the hidden tab bar back) opens the player screen there.
        card.performClick();
        // The position is read between the two taps; the player screen is expected to start 3000
        // ms further on, the same shift PlayScreenActivity applies to the position it is given in
        // FloatingPlayerTest.
        long at = feed.videoPlayer.getCurrentPosition();
        card.performClick();
        // Host.follow returns the activity the last tap started.
        Activity screen = Host.follow();
        assertTrue(screen instanceof PlayScreenActivity);
        VideoView video = screen.findViewById(R.id.video_view);
        assertEquals(path(videos, "Camera/clip2.mp4"), shadowOf(video).getVideoPath());
        assertEquals(at + 3000, video.getCurrentPosition());
        assertEquals("clip2.mp4", text(screen, R.id.app_video_title));
        // Back closes the player screen so the next click reaches the feed card again.
        screen.onBackPressed();

        // The floating icon hands this video to the floating player.
        ShadowSettings.setCanDrawOverlays(true);
        card.findViewById(R.id.floating_screen_icon).performClick();
        // Expected extras: clip2 at list index 1 of all 7 feed items; handing over also finishes
        // the main screen.
        assertFloats(videos, "Camera/clip2.mp4", 1, 7);
        assertTrue(main.isFinishing());
    }

    /** The autoplay feed, hosted as a caller would: a page of a ViewPager in the main screen. */
    @Test
    public void autoPlayFeed() throws Exception {
        File videos = Host.sampleVideos();
        Host.install(videos, "1.3");
        Main2Activity main = (Main2Activity) Host.start();
        // The ViewPager is built here and added over the main content, so the fragment runs under
        // the same activity and fragment manager a caller would give it.
        ViewPager pager = new ViewPager(main);
        main.addContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<Fragment> pages = new ArrayList<>();
        pages.add(AutoPlayVideoFragment.newInstance());
        pager.setAdapter(new ViewPagerAdapter(main.getSupportFragmentManager(), 1, pages));
        idle(100);
        ExoPlayerRecyclerView feed = Host.find(pager, ExoPlayerRecyclerView.class);
        assertEquals(5, feed.getAdapter().getItemCount());
        View card = feed.getLayoutManager().findViewByPosition(0);
        // This feed shows the name without its extension, with size and extension in their own
        // fields; the small sample files show as 0 MB.
        assertEquals("Apple", text(card, R.id.tv));
        assertEquals("0 MB", text(card, R.id.text_size));
        assertEquals("mp4", text(card, R.id.text_extension));
        // The expected date is built from the file's own timestamp in the default zone as
        // day-month-year with no zero padding, so a file modified on 6 January 2024 reads
        // 6-1-2024.
        LocalDate day = Instant.ofEpochMilli(new File(videos, "Camera/Apple.mp4").lastModified()).atZone(ZoneId.systemDefault()).toLocalDate();
        assertEquals(day.getDayOfMonth() + "-" + day.getMonthValue() + "-" + day.getYear(), text(card, R.id.text_modified_date));
        // The player is a static field of ExoPlayerRecyclerView, so this test reads the one player
        // all cards share.
        assertEquals(path(videos, "Camera/Apple.mp4"), playing(ExoPlayerRecyclerView.player));

        // Pull down: a video added since shows up.
        Files.copy(new File(videos, "Movies/city.mp4").toPath(), new File(videos, "Camera/new.mp4").toPath());
        drag(feed, 50, 120, 300, 500, 500);
        assertEquals(6, feed.getAdapter().getItemCount());
        // Looked up again after the refresh rebound the list; Apple is still first, as the play
        // entry below shows.
        card = feed.getLayoutManager().findViewByPosition(0);

        // Row menu of the card in view: play, share, delete; then rename the card that moved up.
        menu(card, R.id.play);
        Activity screen = Host.follow();
        assertEquals(path(videos, "Camera/Apple.mp4"), shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoPath());
        assertEquals("Apple.mp4", text(screen, R.id.app_video_title));
        screen.onBackPressed();
        menu(card, R.id.share);
        // Share wraps the real intent in a chooser; the inner intent carries a content URI made of
        // the provider authority, /root and the file's absolute path.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.hd.float.videopleyer.provider/root" + path(videos, "Camera/Apple.mp4")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        menu(card, R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the main-looper work already due, such as the list update after the delete,
        // without moving the clock.
        idle(0);
        assertFalse(new File(videos, "Camera/Apple.mp4").exists());
        // With Apple's card gone, clip2 moves up to position 0 and is the card renamed next.
        assertEquals(5, feed.getAdapter().getItemCount());
        card = feed.getLayoutManager().findViewByPosition(0);
        assertEquals("clip2", text(card, R.id.tv));
        menu(card, R.id.edit);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.edtrename)).setText("clip3");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(new File(videos, "Camera/clip2.mp4").exists());
        // The rename keeps the .mp4 extension: only the typed base name clip3 replaces clip2.
        assertTrue(new File(videos, "Camera/clip3.mp4").exists());

        // Mute holds for every card: swipe up to the next one, it shows muted; unmute there.
        card.findViewById(R.id.img_vol_new).performClick();
        assertEquals(0f, ExoPlayerRecyclerView.player.getVolume(), 0);
        assertEquals(R.drawable.ic_mute, icon(card));
        // An upward swipe from y 600 to 100, 500 px, moves the feed by one card; after the delete
        // and rename the order starts clip3, new, so card 1 is new.mp4.
        drag(feed, 600, 450, 300, 100, 100);
        card = feed.getLayoutManager().findViewByPosition(1);
        assertEquals(0, card.getTop());
        assertEquals(path(videos, "Camera/new.mp4"), playing(ExoPlayerRecyclerView.player));
        // Volume 0 carries over because mute lives on the one static player, and the new card's
        // icon is set to match.
        assertEquals(0f, ExoPlayerRecyclerView.player.getVolume(), 0);
        assertEquals(R.drawable.ic_mute, icon(card));
        card.findViewById(R.id.img_vol_new).performClick();
        // idle(200) lets any work posted by the unmute run before volume and icon are read.
        idle(200);
        assertEquals(1f, ExoPlayerRecyclerView.player.getVolume(), 0);
        assertEquals(R.drawable.ic_unmute, icon(card));

        // The floating icon hands the card in view to the floating player.
        ShadowSettings.setCanDrawOverlays(true);
        card.findViewById(R.id.floating_screen_icon).performClick();
        // Index 1 of the 5 items left after the delete.
        assertFloats(videos, "Camera/new.mp4", 1, 5);
    }

    /**
     * Takes the next service start Robolectric recorded, which removes it from the queue, and
     * checks it targets HomeScreenService with the video's path, its index and a list of count
     * items; the default -1 makes a missing position extra fail for any index from 0.
     */
    static void assertFloats(File videos, String video, int position, int count) {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HomeScreenService.class.getName(), service.getComponent().getClassName());
        assertEquals("Jordan", service.getStringExtra("Morgan"));
        assertEquals(path(videos, video), service.getStringExtra("path"));
        assertEquals(position, service.getIntExtra("position", -1));
        assertEquals(count, ((List<?>) service.getSerializableExtra("list")).size());
    }

    /**
     * Same absolute form as the paths the tests expect from the app.
     */
    static String path(File videos, String video) {
        return new File(videos, video).getPath();
    }

    static String playing(SimpleExoPlayer player) {
        // Assumes the player's current source is an ExtractorMediaSource and returns only the path
        // part of its URI, so it compares with path().
        return ((ExtractorMediaSource) player.getMediaSource()).uri.getPath();
    }

    static int icon(View card) {
        // The shadow records the resource id a drawable was loaded from, which lets the test
        // compare with R.drawable constants instead of bitmaps.
        return shadowOf(((ImageView) card.findViewById(R.id.img_vol_new)).getDrawable()).getCreatedFromResId();
    }

    static String text(Object in, int id) {
        // Accepts an Activity or a View to search in; anything else fails the cast.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Opens the card's three-dot menu and picks the entry. */
    static void menu(View card, int item) {
        card.findViewById(R.id.three_dot).performClick();
        // performIdentifierAction runs the same item handler a tap on the entry would, on the
        // latest popup the click opened.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    }

    static void idle(long ms) {
        // The main looper is paused under Robolectric; idleFor moves its clock by ms and runs
        // every task that falls due, so idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger moves over the list through these heights, 20 ms apart; the pull-to-refresh layout around it gets the events first. */
    static void drag(View list, float... ys) {
        // The list's parent must be the swipe layout, since the events go to it so it can claim a
        // pull before the list scrolls.
        ViewGroup swipe = (ViewGroup) list.getParent();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first value is the down, the last the up and all between are moves; two values
            // give a plain down and up, and a single value yields only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x stays at 100 and each event is 20 ms after the previous; for 50, 120, 300, 500,
            // 500 that is down at t, moves at t+20, t+40, t+60 and up at t+80.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
            swipe.dispatchTouchEvent(e);
            // Returns the event to the platform's pool once dispatched.
            e.recycle();
        }
        // 500 ms lets the refresh, fling or snap the gesture started finish before the caller
        // checks results.
        idle(500);
    }
}
