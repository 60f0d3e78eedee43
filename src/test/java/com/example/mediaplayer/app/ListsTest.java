/*
 * Tests the folders tab, the all-videos tab, the folder screen SubVideoListActivity and search as
 * a user drives them. Each test installs a prepared copy of the sample videos, starts the main
 * screen on a tab, then clicks rows, popup entries, bottom navigation items and dialog buttons.
 * Lists are read back through rows and names, which scroll each position into view and join its
 * visible texts; an ad slot reads as an empty string. The app keeps selection and search flags in
 * statics and tests change the default time zone, so freshProcess resets both before every test.
 * covered is shared with the other test classes to pause, stop, restart and resume an activity.
 */
package com.example.mediaplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.activity.SubVideoListActivity;
import com.example.mediaplayer.app.fragment.AllVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import host.Host;

/** The folders and all videos lists, the folder screen and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ListsTest {
    /**
     * Default zone captured when the class loads, restored before each test and by the tests that
     * switch zones.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @Before
    public void freshProcess() {
        TimeZone.setDefault(ZONE);
        // The app keeps these in statics; a new process starts with them cleared.
        Main2Activity.isSelect = false;
        Main2Activity.isSelectOption = false;
        AllVideoFragment.isSearchView = false;
        SubVideoListActivity.isSelectOption = false;
        SubVideoListActivity.isBackFromSearchActivity = false;
    }

    @Test
    public void foldersTabShowsFoldersAndOpensOne() throws Exception {
        Main2Activity main = start(videos(6), 0);
        RecyclerView folders = main.findViewById(R.id.recyclerViewFolder);
        // Camera has Apple and clip2; Movies has Zebra, beach and city plus the six copies, 9 in
        // all.
        assertEquals(Arrays.asList("Camera | 2 Videos", "Movies | 9 Videos"), rows(folders));

        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // "IST", a name Date(String) cannot read
        row(folders, 1).performClick();
        Activity movies = Host.follow();
        assertEquals("Movies", text(movies, R.id.txtfoldernameactionbar));
        assertEquals("9 Videos", text(movies, R.id.txtvideo));
        // An ad slot before the first and before every fifth video.
        assertEquals(Arrays.asList("", "Zebra", "beach", "city", "film1", "film2", "", "film3", "film4", "film5", "film6"),
                names(movies.findViewById(R.id.recyclerView6)));
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void allVideosTabShowsEveryVideoWithAdSlots() throws Exception {
        Main2Activity main = start(videos(6), 1);
        // Expected rows: an empty ad slot, then each name, duration and size with the date as
        // day-month-year, unpadded.
        List<String> expected = new ArrayList<>(Arrays.asList("", "Apple | 00:03 | 0MB • 12-1-2024",
                "clip2 | 00:02 | 0MB • 24-1-2024", "Zebra | 00:03 | 0MB • 6-1-2024", "beach | 00:01 | 0MB • 18-1-2024",
                "city | 00:02 | 0MB • 1-1-2024"));
        // Eleven videos in all; film1 is the sixth (index 5) and film6 the eleventh (index 10),
        // which is why an ad slot comes before exactly those two.
        for (int i = 1; i <= 6; i++) {
            expected.addAll(i == 1 || i == 6 ? Arrays.asList("", "film" + i + " | 00:02 | 0MB • 1-2-2024")
                    : Arrays.asList("film" + i + " | 00:02 | 0MB • 1-2-2024"));
        }
        assertEquals(expected, rows(main.findViewById(R.id.recyclerView5)));
    }

    @Test
    public void sortByNameSizeAndDateTogglesOrderArrowAndStoredChoice() throws Exception {
        File dir = Host.sampleVideos();
        Main2Activity main = start(dir, 1);
        RecyclerView list = main.findViewById(R.id.recyclerView5);
        // Opens the sort popup from the option menu; its view is read once and reused for the
        // later clicks.
        menu(main, R.id.optionmenu, R.id.linearsortby);
        View sort = popup();
        // The first tap on name sorts Z to A with the up arrow, and the second reverses to A to Z
        // with the down arrow; case is ignored, as Apple comes before beach.
        click(sort, R.id.linearname);
        assertEquals(Arrays.asList("", "Zebra", "clip2", "city", "beach", "Apple"), names(list));
        assertArrow(sort, R.id.imgname, R.drawable.uparrow);
        click(sort, R.id.linearname);
        assertEquals(Arrays.asList("", "Apple", "beach", "city", "clip2", "Zebra"), names(list));
        assertArrow(sort, R.id.imgname, R.drawable.downarrow);
        // Stored after the second tap: name sort on, its up-arrow flag off.
        assertStored("statusname", true, "uparrowname", false);
        click(sort, R.id.linearsize);
        // Size sort replaces name sort in storage: statussize on, statusname off.
        assertEquals(Arrays.asList("", "Zebra", "Apple", "clip2", "beach", "city"), names(list));
        assertArrow(sort, R.id.imgsize, R.drawable.uparrow);
        assertStored("statussize", true, "statusname", false);

        Activity movies = openFolder(main, 1);
        menu(movies, R.id.optionmenuiconactionbar, R.id.linearsortby);
        sort = popup();
        click(sort, R.id.lineardate);
        // Date sort in the folder, first tap: newest first, beach 18-1, Zebra 6-1, city 1-1.
        assertEquals(Arrays.asList("", "beach", "Zebra", "city"), names(movies.findViewById(R.id.recyclerView6)));
        // A video deleted from the list stays out of a later sort.
        PlayersTest.menu(row(movies.findViewById(R.id.recyclerView6), "Zebra"), R.id.delete);
        button(DialogInterface.BUTTON_POSITIVE);
        // The second tap reverses to oldest first over the two left: city, then beach.
        click(sort, R.id.lineardate);
        assertEquals(Arrays.asList("", "city", "beach"), names(movies.findViewById(R.id.recyclerView6)));
        assertArrow(sort, R.id.imgdate, R.drawable.downarrow);
        assertStored("statusdate", true, "uparrowdate", false);
        // The option menu still shows its own entries after a sort.
        movies.findViewById(R.id.optionmenuiconactionbar).performClick();
        // The select entry is present in the option popup, so the sort did not replace its
        // contents.
        assertNotNull(popup().findViewById(R.id.linearselect));

        // A new launch, and the folder opened again, come up in the stored order.
        main = start(dir, 1);
        // The relaunch applies the stored date order, oldest first: city 1-1, Apple 12-1, beach
        // 18-1, clip2 24-1; Zebra was deleted above.
        assertEquals(Arrays.asList("", "city", "Apple", "beach", "clip2"), names(main.findViewById(R.id.recyclerView5)));
        assertEquals(Arrays.asList("", "city", "beach"), names(openFolder(main, 1).findViewById(R.id.recyclerView6)));
    }

    @Test
    public void searchFiltersByNameAndBackReloadsTheList() throws Exception {
        Main2Activity main = start(Host.sampleVideos(), 1);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // "IST", a name Date(String) cannot read
        // A video deleted from the list is not searched.
        PlayersTest.menu(row(main.findViewById(R.id.recyclerView5), "Zebra"), R.id.delete);
        button(DialogInterface.BUTTON_POSITIVE);
        // imageView opens search; the main screen is then paused and stopped as Android would when
        // search covers it.
        main.imageView.performClick();
        covered(main, true);
        Activity search = Host.follow();
        RecyclerView found = search.findViewById(R.id.recyclerView2);
        // Zebra, deleted beforehand, is missing from the unfiltered results.
        assertEquals(Arrays.asList("Apple", "clip2", "beach", "city"), names(found));
        type(search, "C");
        // The filter matches anywhere in the name and ignores case: C finds clip2, beach and city
        // but not Apple.
        assertEquals(Arrays.asList("clip2", "beach", "city"), names(found));
        // A video deleted from its row menu stays out of later searches.
        PlayersTest.menu(row(found, "clip2"), R.id.delete);
        button(DialogInterface.BUTTON_POSITIVE);
        type(search, "Ci");
        assertEquals(Arrays.asList("city"), names(found));
        // An empty query lists all remaining videos again.
        type(search, "");
        assertEquals(Arrays.asList("Apple", "beach", "city"), names(found));
        // zeb now matches nothing, and it is left in place on leaving, to show that back restores
        // the full list regardless.
        type(search, "zeb");
        TimeZone.setDefault(ZONE);
        // Back: the tab's list is loaded again in full (the search shares the adapter's lists).
        search.onBackPressed();
        assertTrue(search.isFinishing());
        covered(main, false);
        assertEquals(Arrays.asList("", "Apple", "beach", "city"), names(main.findViewById(R.id.recyclerView5)));

        Activity movies = openFolder(main, 1);
        PlayersTest.menu(row(movies.findViewById(R.id.recyclerView6), "beach"), R.id.delete);
        button(DialogInterface.BUTTON_POSITIVE);
        // Search is opened from the folder screen's option menu after beach was deleted there.
        menu(movies, R.id.optionmenuiconactionbar, R.id.linearsearch);
        covered(movies, true);
        search = Host.follow();
        type(search, "C");
        assertEquals(Arrays.asList("city"), names(search.findViewById(R.id.recyclerView2)));
        // The toolbar's back arrow closes search like the back key.
        search.findViewById(R.id.backactivity).performClick();
        assertTrue(search.isFinishing());
        covered(movies, false);
        // Only city is left in Movies, after its ad slot.
        assertEquals(Arrays.asList("", "city"), names(movies.findViewById(R.id.recyclerView6)));
    }

    @Test
    public void selectCountsSelectsAllShowsInfoDeletesAndCloses() throws Exception {
        File dir = Host.sampleVideos();
        // Apple grows to 512 KiB and Zebra to 256 KiB, together 768 KiB, which the info dialog
        // shows as 0.75 MB.
        pad(new File(dir, "Camera/Apple.mp4"), 512 * 1024);
        pad(new File(dir, "Movies/Zebra.mp4"), 256 * 1024);
        Main2Activity main = start(dir, 1);
        RecyclerView list = main.findViewById(R.id.recyclerView5);
        menu(main, R.id.optionmenu, R.id.linearselect);
        // Selection mode shows the second toolbar with the total count.
        assertEquals(View.VISIBLE, main.toolbar1.getVisibility());
        assertEquals("5", main.totalVideo.getText().toString());
        // Selects Apple and Zebra out of 5, deletes them, then deletes clip2.
        select(main, list, main.bottomNavigationView, 5, new String[]{"Apple", "Zebra"}, "0.75 MB", "clip2");
        for (String gone : new String[]{"Camera/Apple", "Movies/Zebra", "Camera/clip2"}) {
            assertFalse(gone, new File(dir, gone + ".mp4").exists());
        }
        assertEquals(Arrays.asList("", "beach", "city"), names(list));
        // Closing selection on the main screen asks first; the negative answer keeps the app open
        // and ends selection.
        main.imgclose.performClick();
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, main.toolbar1.getVisibility());
        assertFalse(main.isFinishing() || Main2Activity.isSelectOption);

        // With Camera emptied, index 0 is now the Movies folder, holding beach and city.
        SubVideoListActivity movies = (SubVideoListActivity) openFolder(main, 0);
        RecyclerView rows = movies.findViewById(R.id.recyclerView6);
        menu(movies, R.id.optionmenuiconactionbar, R.id.linearselect);
        assertEquals("2", movies.totalVideo.getText().toString());
        // Out of 2, beach is deleted through selection, then city as the row below; the small file
        // shows as 0 MB.
        select(movies, rows, movies.bottomNavigationView, 2, new String[]{"beach"}, "0 MB", "city");
        assertFalse(new File(dir, "Movies/beach.mp4").exists() || new File(dir, "Movies/city.mp4").exists());
        // Only the leading ad slot remains.
        assertEquals(Arrays.asList(""), names(rows));
        // On the folder screen, close takes effect with no dialog.
        movies.imgclose.performClick();
        assertEquals(View.GONE, movies.toolbar1.getVisibility());
        assertFalse(SubVideoListActivity.isSelectOption);
    }

    @Test
    public void folderSelectionCountsSelectsAllShowsInfoDeletesAndCloses() throws Exception {
        File dir = Host.sampleVideos();
        pad(new File(dir, "Camera/Apple.mp4"), 512 * 1024);
        Main2Activity main = start(dir, 0);
        RecyclerView folders = main.findViewById(R.id.recyclerViewFolder);
        menu(main, R.id.optionmenu, R.id.linearselect);
        assertEquals(View.VISIBLE, main.toolbar1.getVisibility());
        assertEquals("2", main.totalVideo.getText().toString());
        // Tapping a folder row selects that folder, counting 1.
        row(folders, 0).performClick();
        assertEquals("1", main.totalVideoSelected.getText().toString());
        // The first select-all counts both folders, and a second press clears to 0.
        nav(main.bottomNavigationView, 0);
        assertEquals("2", main.totalVideoSelected.getText().toString());
        nav(main.bottomNavigationView, 0);
        assertEquals("0", main.totalVideoSelected.getText().toString());
        row(folders, 0).performClick();
        nav(main.bottomNavigationView, 1);
        // Info for the Camera folder counts its 2 videos and shows 0.5 MB, since Apple was grown
        // to 512 KiB.
        assertInfo("2 Videos", "0.5 MB");
        nav(main.bottomNavigationView, 2);
        // The delete dialog lists the folder's files, one per line.
        assertEquals("Apple.mp4\nclip2.mp4\n", text(dialog(), R.id.txtlistoffile));
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "Camera/Apple.mp4").exists() || new File(dir, "Camera/clip2.mp4").exists());
        // Camera disappears once empty; Movies keeps its three samples.
        assertEquals(Arrays.asList("Movies | 3 Videos"), rows(folders));
        main.imgclose.performClick();
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, main.toolbar1.getVisibility());
        assertEquals(View.VISIBLE, main.tabLayout.getVisibility());
        assertFalse(main.isFinishing() || Main2Activity.isSelect);
    }

    @Test
    public void pullToRefreshOnAllVideosShowsItsToast() throws Exception {
        Main2Activity main = start(Host.sampleVideos(), 1);
        // A pull from y 20 to 400, 380 px, through the list's parent swipe layout.
        FeedTest.drag(main.findViewById(R.id.recyclerView5), 20, 60, 200, 400);
        Host.settle();
        assertEquals("RefreshUnknown", ShadowToast.getTextOfLatestToast());
    }

    // ---- the user's steps ----

    private static Main2Activity start(File videos, int tab) throws Exception {
        // Installs the videos and starts the main screen, then taps the tab and settles so its
        // list is loaded.
        Host.install(videos, null);
        Main2Activity main = (Main2Activity) Host.start();
        main.tabLayout.getChildAt(tab).performClick();
        Host.settle();
        return main;
    }

    /** The sample videos and count copies of city.mp4 in Movies (film1.mp4 ...), dated 2024-02-01. */
    private static File videos(int count) throws Exception {
        File dir = Host.sampleVideos();
        for (int i = 1; i <= count; i++) {
            File film = new File(dir, "Movies/film" + i + ".mp4");
            // Each film is a byte copy of city.mp4, then its timestamp is set to the fixed date so
            // date sorts and row texts are predictable.
            Files.copy(new File(dir, "Movies/city.mp4").toPath(), film.toPath());
            film.setLastModified(1706788800000L);
        }
        return dir;
    }

    /** Grows the video to length bytes with a trailing MP4 free box, keeping its date. */
    private static void pad(File video, int length) throws Exception {
        long date = video.lastModified();
        // Bytes to add: for a 1000-byte file and length 524288 that is 523288; length must exceed
        // the current size by at least 8 bytes.
        int box = length - (int) video.length();
        // The added block starts with its own size as a big-endian int and the type free, followed
        // by zeros, so MP4 readers skip it; appending changes the timestamp, hence the reset
        // after.
        Files.write(video.toPath(), ByteBuffer.allocate(box).putInt(box).put("free".getBytes()).array(), StandardOpenOption.APPEND);
        video.setLastModified(date);
    }

    private static Activity openFolder(Main2Activity main, int index) throws Exception {
        // Switches to the folders tab first, because the folder rows live there.
        main.tabLayout.getChildAt(0).performClick();
        Host.settle();
        row(main.findViewById(R.id.recyclerViewFolder), index).performClick();
        Activity folder = Host.follow();
        Host.settle();
        return folder;
    }

    /** As Android does when another activity covers this one (stopped) and when it shows again. */
    static void covered(Activity activity, boolean covered) throws Exception {
        // These are hidden Activity methods called by reflection; their parameter lists must match
        // the Android version the tests run on, or the call fails.
        ClassParameter<String> reason = ClassParameter.from(String.class, "test");
        if (covered) {
            // Covering runs pause, then stop, the order the platform uses.
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performStop", ClassParameter.from(boolean.class, false), reason);
        } else {
            // Showing again runs restart, then resume.
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performRestart", ClassParameter.from(boolean.class, true));
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume", ClassParameter.from(boolean.class, false), reason);
        }
        // Lets work posted by the lifecycle callbacks run before the caller checks.
        Host.settle();
    }

    /** Taps the option icon, then the popup's entry. */
    static void menu(Activity activity, int icon, int entry) throws Exception {
        activity.findViewById(icon).performClick();
        click(popup(), entry);
    }

    private static View popup() {
        // Content view of the latest popup window the app showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void click(View parent, int id) throws Exception {
        parent.findViewById(id).performClick();
        // Settles after each click so the reloads and dialogs it triggers are in place.
        Host.settle();
    }

    private static void nav(BottomNavigationView bar, int item) throws Exception {
        bar.getChildAt(item).performClick();
        Host.settle();
    }

    private static void type(Activity search, String query) throws Exception {
        ((EditText) search.findViewById(R.id.search_src_text)).setText(query);
        // Settling lets the search's text handling update the results list.
        Host.settle();
    }

    /**
     * In selection mode (total videos shown): taps the named rows, checks the count, select-all
     * twice (all, then none), taps them again, checks info and deletes them, checks the total and
     * select-all twice over the rest, then deletes then.
     */
    private static void select(Activity screen, RecyclerView list, BottomNavigationView bar, int total,
                               String[] names, String size, String then) throws Exception {
        // Selected-count text of the selection toolbar, read after each step.
        TextView selected = screen.findViewById(R.id.txtselectedvideocount);
        for (String name : names) {
            row(list, name).performClick();
        }
        assertEquals(String.valueOf(names.length), selected.getText().toString());
        // Bottom item 0 is select-all: once selects every remaining row, twice clears all.
        nav(bar, 0);
        assertEquals(String.valueOf(total), selected.getText().toString());
        nav(bar, 0);
        assertEquals("0", selected.getText().toString());
        StringBuilder files = new StringBuilder();
        for (String name : names) {
            row(list, name).performClick();
            files.append(name).append(".mp4\n");
        }
        assertEquals(String.valueOf(names.length), selected.getText().toString());
        // Item 1 opens the info dialog; item 2 opens the delete dialog listing the chosen files.
        nav(bar, 1);
        assertInfo(names.length + " Videos", size);
        nav(bar, 2);
        // One file per line with a trailing newline, in tap order; for Apple and Zebra that is
        // Apple.mp4, newline, Zebra.mp4, newline.
        assertEquals(files.toString(), text(dialog(), R.id.txtlistoffile));
        button(DialogInterface.BUTTON_POSITIVE);
        // The total and select-all count only the videos left.
        assertEquals(String.valueOf(total - names.length), text(screen, R.id.txttotalvideolist));
        nav(bar, 0);
        assertEquals(String.valueOf(total - names.length), selected.getText().toString());
        nav(bar, 0);
        assertEquals("0", selected.getText().toString());
        // Still selecting: a row below the removed ones, deleted next.
        row(list, then).performClick();
        nav(bar, 2);
        assertEquals(then + ".mp4\n", text(dialog(), R.id.txtlistoffile));
        button(DialogInterface.BUTTON_POSITIVE);
    }

    // ---- what the screen shows ----

    private static AlertDialog dialog() {
        // Latest dialog of any kind, cast to AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void button(int which) throws Exception {
        AlertDialog dialog = dialog();
        // The dialog must be showing before the click and dismissed after it, so a button that
        // leaves it open fails.
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        Host.settle();
        assertFalse(dialog.isShowing());
    }

    private static void assertInfo(String count, String size) throws Exception {
        assertEquals(count, text(dialog(), R.id.txttotalvideocount));
        assertEquals(size, text(dialog(), R.id.txtvideototalmb));
        // The info dialog is closed with its negative button after the checks.
        button(DialogInterface.BUTTON_NEGATIVE);
    }

    private static void assertArrow(View popup, int image, int arrow) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) popup.findViewById(image)).getDrawable();
        // The arrows are compared pixel by pixel with the decoded resource, since a BitmapDrawable
        // does not keep its source id.
        assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeResource(popup.getResources(), arrow)));
    }

    private static void assertStored(String key, boolean value, String key2, boolean value2) {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("userstatus", Context.MODE_PRIVATE);
        // The default is the opposite of the expected value, so a missing key fails rather than
        // passing.
        assertEquals(value, prefs.getBoolean(key, !value));
        assertEquals(value2, prefs.getBoolean(key2, !value2));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Each row's visible texts joined by " | " ("" for an ad slot), scrolling through the list. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Each position is scrolled into view before reading, since RecyclerView lays out only
        // rows on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            List<String> texts = new ArrayList<>();
            Host.texts(row(list, i), texts);
            // An ad slot has no texts, so its row joins to an empty string.
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (String row : rows(list)) {
            // The name is the first field; the pipe is escaped because split takes a regex, and an
            // empty row gives an empty name.
            names.add(row.split(" \\| ")[0]);
        }
        return names;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls so the row is laid out, since findViewByPosition finds only laid-out rows.
        list.scrollToPosition(position);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static View row(RecyclerView list, String name) {
        List<String> names = names(list);
        if (!names.contains(name)) {
            // Fails with the names seen, for a readable message; with duplicate names the first
            // match is used.
            fail(name + " not in " + names);
        }
        return row(list, names.indexOf(name));
    }
}
