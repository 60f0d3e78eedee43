/*
 * Builds small lists and checks Common under Robolectric. The tests cover six sort keys over three
 * videos whose sizes, names and file times each give a different order, and the duration timer at
 * its unit boundaries. They also cover folder grouping by name and by parent path, the info
 * dialog's summed size, and the import of a sample media store. Each test builds its own inputs;
 * the default time zone is switched only around the import.
 */
package com.example.mediaplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.example.mediaplayer.app.model.FolderListPojo;
import com.example.mediaplayer.app.model.MediaPlayer;
import com.example.mediaplayer.app.model.MediaPojo;
import com.example.mediaplayer.app.utility.Common;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import host.Host;

/** The rules under the lists, folders and info in utility/Common. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {
    /**
     * A fresh folder for each test holds the files whose modification times the date sort reads.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the name, size text and path vary; the other constructor arguments are the same for
     * every entry.
     */
    private static MediaPlayer video(String name, String size, String path) {
        return new MediaPlayer(name, "1000", size, null, path, "1-1-2024", false);
    }

    /**
     * Joins the names with single spaces, so a whole order compares as one string.
     */
    private static String names(List<MediaPlayer> list) {
        StringBuilder out = new StringBuilder();
        for (MediaPlayer m : list) {
            out.append(out.length() == 0 ? "" : " ").append(m.getVideoname());
        }
        return out.toString();
    }

    /**
     * Each key gives another order: size as numbers (text order would put "9.5" last), name
     * without case (case-sensitive order would put "alpha" last), date with the missing file first.
     */
    @Test
    public void sortsAscendingAndDescending() throws Exception {
        File older = tmp.newFile("older.mp4");
        File newer = tmp.newFile("newer.mp4");
        // newer is one day (86400000 ms) after older; gone.mp4 is never created, and
        // File.lastModified gives 0 for a missing file, which puts Beta first by date.
        older.setLastModified(1704110400000L);
        newer.setLastModified(1704110400000L + 86400000L);
        // Every sort gets the same list; each expected order depends only on its key, so it holds
        // whether or not an earlier sort reordered the list in place.
        List<MediaPlayer> list = new ArrayList<>(Arrays.asList(
                video("Gamma", "10.0", newer.getPath()),
                video("Beta", "9.5", new File(tmp.getRoot(), "gone.mp4").getPath()),
                video("alpha", "100.25", older.getPath())));
        Common common = new Common(context);

        assertEquals("Beta Gamma alpha", names(common.sortByVideoSizeAscending(list)));
        assertEquals("alpha Gamma Beta", names(common.sortByVideoSizeDescending(list)));
        assertEquals("alpha Beta Gamma", names(common.sortByVideoNameAscending(list)));
        assertEquals("Gamma Beta alpha", names(common.sortByVideoNameDescending(list)));
        assertEquals("Beta alpha Gamma", names(common.sortByVideoDateAscending(list)));
        assertEquals("Gamma alpha Beta", names(common.sortByVideoDateDescending(list)));
    }

    @Test
    public void timerShowsMinutesSecondsAndHoursOnlyFromOneHour() {
        Common common = new Common();
        assertEquals("00:00", common.milliSecondsToTimer(0));
        assertEquals("00:05", common.milliSecondsToTimer(5000));
        assertEquals("01:05", common.milliSecondsToTimer(65000));
        // 605999 ms is 605.999 s, shown as 10:05: parts are cut, not rounded, as 59:59 for 3599999
        // also shows.
        assertEquals("10:05", common.milliSecondsToTimer(605999));
        assertEquals("59:59", common.milliSecondsToTimer(3599999));
        // The hour field appears only from 3600000 ms on, and at 360000000 ms it grows to three
        // digits rather than wrapping.
        assertEquals("01:00:00", common.milliSecondsToTimer(3600000));
        assertEquals("01:02:05", common.milliSecondsToTimer(3725000));
        assertEquals("10:10:10", common.milliSecondsToTimer(36610000));
        assertEquals("100:00:00", common.milliSecondsToTimer(360000000L));
    }

    /** Names are distinct on their own; paths keep both "Movies" folders. */
    @Test
    public void foldersGiveDistinctNamesAndParentPaths() {
        MediaPojo folders = new Common().uniqueFolderGet(Arrays.asList(
                video("a.mp4", "1", "/sd/Movies/a.mp4"),
                video("c.mp4", "1", "/sd/Camera/c.mp4"),
                video("b.mp4", "1", "/sd/Movies/b.mp4"),
                video("d.mp4", "1", "/sd/old/Movies/d.mp4")));

        // Two paths end in Movies, but the name list holds that name once, in first-seen order.
        assertEquals(Arrays.asList("Movies", "Camera"), folders.getFolderList());
        // Paths keep their trailing slash, which is what AllVideosFolFragment matches file paths
        // against.
        assertEquals(Arrays.asList("/sd/Movies/", "/sd/Camera/", "/sd/old/Movies/"), folders.getVideoUrlList());
        List<FolderListPojo> rows = folders.getListFolderPojos();
        // Rows follow the distinct names, not the paths, so /sd/old/Movies gets no row of its own.
        assertEquals(2, rows.size());
        assertEquals("Movies", rows.get(0).getFolderName());
        assertEquals("Camera", rows.get(1).getFolderName());
        assertFalse(rows.get(0).isSelected() || rows.get(1).isSelected());
    }

    /** One instance for every dialog, as an adapter keeps it: each total starts from zero. */
    private Common info;

    /**
     * JUnit makes a new test object for each test method, so info is shared only among the calls
     * of one test.
     */
    private String[] infoTexts(String... sizes) {
        List<MediaPlayer> list = new ArrayList<>();
        for (String size : sizes) {
            list.add(video("v.mp4", size, "/sd/Movies/v.mp4"));
        }
        if (info == null) {
            info = new Common(context);
        }
        // The views are looked up after show(), once the dialog's content exists.
        AlertDialog dialog = info.showInfoDialog(list).show();
        String[] texts = {((TextView) dialog.findViewById(R.id.txttotalvideocount)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.txtvideototalmb)).getText().toString()};
        dialog.dismiss();
        return texts;
    }

    /** The total is MB below 1024 MB and GB from 1024 MB on, with at most two decimals. */
    @Test
    public void infoDialogTotalsInMegabytesThenGigabytes() {
        // 512.5 + 0.25 + 0.004 = 512.754 MB, shown with two decimals as 512.75.
        String[] small = infoTexts("512.5", "0.25", "0.004");
        assertEquals("3 Videos", small[0]);
        assertEquals("512.75 MB", small[1]);
        assertEquals("1023.5 MB", infoTexts("1023.5")[1]);
        // 1000 + 24 = 1024 MB is the first total shown in GB; 1024 / 1024 = 1 appears without
        // decimals.
        assertEquals("1 GB", infoTexts("1000", "24")[1]);
        assertEquals("1.5 GB", infoTexts("1000", "536")[1]);
        // 2387.97 / 1024 = 2.332, shown as 2.33.
        assertEquals("2.33 GB", infoTexts("2387.97")[1]);
    }

    /**
     * One entry per video of the media store: name, duration, size in MB, path, date d-m-yyyy;
     * also where the time zone's short name (CET) is not one that Date(String) reads.
     */
    @Test
    public void mediaStoreVideosBecomeEntries() throws Exception {
        File root = Host.sampleVideos();
        Host.install(root, "1.3");
        Map<String, MediaPlayer> byName = new HashMap<>();
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped only around the import and restored in finally, even when
        // the import throws.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            for (MediaPlayer m : new Common(context).printNamesToLogCat()) {
                byName.put(m.getVideoname(), m);
            }
        } finally {
            TimeZone.setDefault(zone);
        }
        // Entries are keyed by file name, so five entries means five different names.
        assertEquals(5, byName.size());
        String[][] expected = {
                {"Camera/Apple.mp4", "3000", "12-1-2024"},
                {"Camera/clip2.mp4", "2000", "24-1-2024"},
                {"Movies/Zebra.mp4", "3000", "6-1-2024"},
                {"Movies/beach.mp4", "1000", "18-1-2024"},
                {"Movies/city.mp4", "2000", "1-1-2024"}};
        for (String[] e : expected) {
            File file = new File(root, e[0]);
            MediaPlayer m = byName.get(file.getName());
            assertEquals(file.getAbsolutePath(), m.getUri());
            assertEquals(e[1], m.getDuration());
            assertEquals(e[2], m.getLastmodifieddate());
            double bytes = Double.parseDouble(m.getSize()) * 1024 * 1024;
            // Size in MB times 1024 * 1024 must lie within the 1024 bytes at or below the file
            // length: the text may lose less than a KB but never rounds up.
            assertTrue(m.getSize(), bytes <= file.length() && bytes > file.length() - 1024);
        }
    }
}
