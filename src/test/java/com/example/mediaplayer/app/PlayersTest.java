package com.example.mediaplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.activity.MainActivity;
import com.example.mediaplayer.app.activity.SubVideoListActivity;
import com.example.mediaplayer.app.model.MediaPlayer;
import com.example.mediaplayer.app.utility.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

import host.Host;

/** The players reached from the lists, the row menu, stream, open with, and the video info rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PlayersTest {
    /**
     * The root of the sample videos, set by mainOnTab or openWithPlaysTheFile before video()
     * resolves any name against it.
     */
    private File videos;

    /** A tap on a row (tab 1) or its menu "play" (folder screen) plays that video; next, previous, completion wrap. */
    @Test
    public void playFromListsMovesAndWraps() throws Exception {
        Main2Activity main = mainOnTab(1);
        // The fifth play goes through the ad networks first; with no ad to show the player opens.
        main.getSharedPreferences("videocl", 0).edit().putBoolean("ab", true).putInt("int", 4).commit();
        // The ad rows at 0 and 5 leave the videos in the order Apple, clip2, Zebra, beach, city.
        // Next from city wraps to Apple, and previous from Apple wraps to city.
        rows(main, R.id.recyclerView5).getChildAt(2).performClick(); // rows: ad, Apple, clip2, Zebra, beach, ad, city
        Host.settle();
        Activity player = Host.follow();
        assertEquals(video("Camera/clip2.mp4"), playing(player));
        ListsTest.covered(player, true); // the user leaves and comes back
        ListsTest.covered(player, false);
        assertEquals(video("Camera/clip2.mp4"), playing(player));
        player.findViewById(R.id.app_video_next).performClick();
        assertEquals(video("Movies/Zebra.mp4"), playing(player));
        complete(player);
        assertEquals(video("Movies/beach.mp4"), playing(player));
        player.findViewById(R.id.app_video_next).performClick();
        assertEquals(video("Movies/city.mp4"), playing(player));
        player.findViewById(R.id.app_video_next).performClick();
        assertEquals(video("Camera/Apple.mp4"), playing(player));
        player.findViewById(R.id.app_video_previous).performClick();
        assertEquals(video("Movies/city.mp4"), playing(player));

        main.viewPager.setCurrentItem(0);
        Host.settle();
        // This folder holds only Apple and clip2, so wrapping stays inside it. Previous from Apple
        // gives clip2, and the end of clip2 gives Apple.
        rows(main, R.id.recyclerViewFolder).getChildAt(0).performClick(); // Camera
        Activity folder = Host.follow();
        menu(rows(folder, R.id.recyclerView6).getChildAt(1), R.id.play); // rows: ad, Apple, clip2
        player = Host.follow();
        assertEquals(video("Camera/Apple.mp4"), playing(player));
        player.findViewById(R.id.app_video_previous).performClick();
        assertEquals(video("Camera/clip2.mp4"), playing(player));
        complete(player);
        assertEquals(video("Camera/Apple.mp4"), playing(player));
    }

    /**
     * The list's player screen: its menu shares and renames the playing file on disk (".mp4" kept)
     * and deletes it; next after deleting the last video plays the first.
     */
    @Test
    public void videoPlayerMenuRenamesAndDeletes() throws Exception {
        Main2Activity main = mainOnTab(1);
        rows(main, R.id.recyclerView5).getChildAt(2).performClick(); // clip2
        Activity player = Host.follow();
        player.findViewById(R.id.app_video_next).performClick(); // Zebra
        whatsAppInstalled(player);
        pick(player.findViewById(R.id.img_three_dot), R.id.share);
        // The stream URI is the provider's "/root" path followed by the file's absolute path.
        assertEquals(Uri.parse("content://com.hd.float.videopleyer.provider/root" + video("Movies/Zebra.mp4")),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        pick(player.findViewById(R.id.img_three_dot), R.id.edit);
        // The rename keeps the folder, replaces the base name and adds ".mp4" back: Zebra.mp4
        // becomes trip.mp4.
        renameFile(new File(videos, "Movies"), "Zebra", "trip");

        player.findViewById(R.id.app_video_next).performClick(); // beach
        player.findViewById(R.id.app_video_next).performClick(); // city, the last
        pick(player.findViewById(R.id.img_three_dot), R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(new File(video("Movies/city.mp4")).exists());
        assertTrue(new File(video("Movies/beach.mp4")).exists());
        // Only the played file is gone, and next after the last video wraps to the first, Apple.
        player.findViewById(R.id.app_video_next).performClick();
        assertEquals(video("Camera/Apple.mp4"), playing(player));
    }

    /**
     * The row menu shares to WhatsApp when installed, shows the info, renames and deletes the
     * file; a rename in the folder screen (the media scanner calls back) after a relaunch.
     */
    @Test
    @Config(shadows = FloatingPlayerTest.ScannerCallingBack.class)
    public void rowMenuSharesInfoRenamesDeletes() throws Exception {
        Main2Activity main = mainOnTab(1);
        RecyclerView list = rows(main, R.id.recyclerView5);
        menu(list.getChildAt(2), R.id.share);
        // With no share target installed, share starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        whatsAppInstalled(main);
        menu(list.getChildAt(2), R.id.share);
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals(Uri.parse("content://com.hd.float.videopleyer.provider/root" + video("Camera/clip2.mp4")),
                shared.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(list.getChildAt(2), R.id.infomenu);
        View info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(video("Camera/clip2.mp4"), text(info, R.id.txtvideolocation));
        // The sample files are small enough that a size with one decimal in MB reads 0.0.
        assertEquals("0.0 MB", text(info, R.id.txtvideosize));
        assertEquals("mp4", text(info, R.id.txtformat));
        assertEquals("96 X 72", text(info, R.id.txtresolution));
        // The date is day-month-year with no leading zeros.
        assertEquals("24-1-2024", text(info, R.id.txtcreateddate));

        menu(list.getChildAt(2), R.id.edit);
        renameFile(new File(videos, "Camera"), "clip2", "holiday");

        // The user leaves the app, its main screen is destroyed, and launches it again.
        Instrumentation android = new Instrumentation();
        android.callActivityOnPause(main);
        android.callActivityOnStop(main);
        android.callActivityOnDestroy(main);
        main = (Main2Activity) Host.start();
        rows(main, R.id.recyclerViewFolder).getChildAt(1).performClick(); // Movies
        RecyclerView folder = rows(Host.follow(), R.id.recyclerView6); // rows: ad, Zebra, beach, city
        menu(folder.getChildAt(1), R.id.infomenu);
        assertEquals("6-1-2024", text(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), R.id.txtcreateddate)); // Zebra's
        menu(folder.getChildAt(2), R.id.delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You Sure Delete ???", shadowOf(ask).getMessage().toString());
        assertTrue(new File(video("Movies/beach.mp4")).exists());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(new File(video("Movies/beach.mp4")).exists());
        // Three rows are left (ad, Zebra, city), so city moves up to position 2.
        assertEquals(3, folder.getAdapter().getItemCount());
        assertEquals("city", text(folder.getChildAt(2), R.id.txtvideoname));
        // Selecting then counts only the videos left.
        ListsTest.menu(SubVideoListActivity.getInstance(), R.id.optionmenuiconactionbar, R.id.linearselect);
        // Select mode counts 2 videos, leaving out the ad row.
        assertEquals("2", SubVideoListActivity.getInstance().totalVideo.getText().toString());
        // Select mode is closed before the row menu is used again.
        SubVideoListActivity.getInstance().imgclose.performClick();
        menu(folder.getChildAt(2), R.id.edit);
        renameFile(new File(videos, "Movies"), "city", "town");
        // The row shows the new name without a relaunch.
        assertEquals("town", text(folder.getChildAt(2), R.id.txtvideoname));
    }

    /** The overflow popup's "network stream" takes a URL, and MainActivity plays exactly it. */
    @Test
    public void networkStreamPlaysTheUrl() throws Exception {
        Main2Activity main = mainOnTab(1);
        main.imageview1.performClick();
        // The overflow popup is a window view, and the last one added is the popup.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(R.id.linearnetworkstream).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView().findViewById(R.id.edturl)).setText("http://127.0.0.1:8080/live/stream.m3u8?id=7");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        Activity stream = Host.follow();
        assertTrue(stream instanceof MainActivity);
        VideoView view = stream.findViewById(R.id.video_view);
        // The URL plays unchanged, query string included.
        assertEquals("http://127.0.0.1:8080/live/stream.m3u8?id=7", shadowOf(view).getVideoURIString());
    }

    /** A VIEW intent for a video file plays it in MainActivity with its file name as title. */
    @Test
    public void openWithPlaysTheFile() throws Exception {
        videos = Host.sampleVideos();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(video("Movies/city.mp4"))), "video/mp4");
        Intent resolved = new Intent(view).setComponent(
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).getComponentInfo().getComponentName());
        Activity open = Robolectric.buildActivity(MainActivity.class, resolved).setup().get();
        assertEquals(video("Movies/city.mp4"), playing(open));
        // The title is the file name with its extension.
        assertEquals("city.mp4", text(open.getWindow().getDecorView(), R.id.app_video_title));
        // A content URI plays as itself; other extras change nothing; no data is no crash.
        open = Robolectric.buildActivity(MainActivity.class, new Intent(resolved).setDataAndType(Uri.parse("content://media/external/video/media/3"), "video/mp4")).setup().get();
        assertEquals("content://media/external/video/media/3", shadowOf((VideoView) open.findViewById(R.id.video_view)).getVideoURIString());
        // An extra title does not change which file plays.
        open = Robolectric.buildActivity(MainActivity.class, new Intent(resolved).putExtra(Intent.EXTRA_TITLE, "city")).setup().get();
        assertEquals(video("Movies/city.mp4"), playing(open));
        // An intent with no data must not make setup throw.
        Robolectric.buildActivity(MainActivity.class, new Intent(resolved).setData(null)).setup();
    }

    /** The info dialog's format comes from the file name; sizes of 1024 MB and more show in GB. */
    @Test
    public void videoInfoFormatAndSize() {
        Common common = new Common(Robolectric.buildActivity(Activity.class).setup().get());
        MediaPlayer resolution = new MediaPlayer(640, 480);
        // The format comes from the extension; mkv is not recognized. Sizes are in MB, and from
        // 1024 on they are divided by 1024: 1024 gives 1.0 GB and 3072 gives 3.0 GB, while 1023.5
        // stays in MB.
        String[][] cases = {{"/v/a.mp4", "12.5", "mp4", "12.5 MB"}, {"/v/b.3gp", "1023.5", "3gp", "1023.5 MB"},
                {"/v/c.webm", "1024", "webm", "1.0 GB"}, {"/v/d.mkv", "3072", "no format found", "3.0 GB"}};
        for (String[] c : cases) {
            View info = shadowOf(common.showVideoInfo(resolution, c[0], c[1], "1-2-2024").show()).getView();
            assertEquals(c[2], text(info, R.id.txtformat));
            assertEquals(c[3], text(info, R.id.txtvideosize));
            assertEquals("640 X 480", text(info, R.id.txtresolution));
        }
    }

    private Main2Activity mainOnTab(int tab) throws Exception {
        videos = Host.sampleVideos();
        Host.install(videos, "1.3");
        Main2Activity main = (Main2Activity) Host.start();
        main.viewPager.setCurrentItem(tab);
        Host.settle();
        // Empties the queue of started activities, so later getNextStartedActivity calls see only
        // what the test itself starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the storage permission requests, answered by Host
        }
        return main;
    }

    private String video(String name) {
        return new File(videos, name).getPath();
    }

    static RecyclerView rows(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static String playing(Activity player) {
        return shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath();
    }

    /** The video in the player ends, as the VideoView reports it. */
    static void complete(Activity player) {
        // The listener gets null for the media player, so completion handling must not use that
        // argument.
        shadowOf((VideoView) player.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
    }

    /** In the open rename dialog: it shows from, takes to; the file in folder is renamed, ".mp4" kept. */
    static void renameFile(File folder, String from, String to) throws Exception {
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = shadowOf(rename).getView().findViewById(R.id.edtrename);
        assertEquals(from, name.getText().toString());
        name.setText(to);
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(new File(folder, from + ".mp4").exists());
        assertTrue(new File(folder, to + ".mp4").exists());
    }

    /** WhatsApp is installed: it takes ACTION_SEND of any type. */
    static void whatsAppInstalled(Activity activity) throws Exception {
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("*/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp, send);
    }

    /** Opens the row's menu and picks the entry. */
    static void menu(View row, int item) {
        pick(row.findViewById(R.id.txtoptionmenu), item);
    }

    /** Taps the view that opens a popup menu and picks the entry. */
    static void pick(View opener, int item) {
        opener.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu listener directly with the found item. findItem gives null if the id is
        // not in that popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
