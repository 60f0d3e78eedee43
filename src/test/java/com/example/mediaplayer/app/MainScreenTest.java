/*
 * Robolectric tests drive the app's main screen through the Host helpers. Each test calls
 * Host.install with sample videos and a store version (or null), opens Main2Activity with
 * Host.start or the launch helper, then clicks views and checks dialogs, started intents, toasts,
 * view visibility and shared preferences. Dialogs shown in one test run build up in ShadowDialog's
 * list, so the counting tests compare sizes from before and after an action. The launch counters
 * run on the app's default shared preferences and on StoreUserData, which persist between launches
 * within one test.
 */
package com.example.mediaplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.activity.SplashScreenActivity;
import com.example.mediaplayer.app.helper.StoreUserData;
import com.example.mediaplayer.app.utility.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Host;

/** Start, drawer, rate dialog and launch counters, update check, back, tab bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MainScreenTest {
    /**
     * The data every store intent from the drawer must carry; the about-us share link must equal
     * it with only a referrer parameter appended.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.mediaplayer.app";

    @Test
    public void startAsksPermissionAndShowsTabs() throws Exception {
        // The installed store version "1.3" must come back as the drawer's "Version 1.3" label
        // below.
        Host.install(Host.sampleVideos(), "1.3");
        Activity main = Host.start();
        assertTrue(main instanceof Main2Activity);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Each tab's first child is taken as its icon; a null drawable or a hidden icon fails
            // the loop.
            ImageView icon = (ImageView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
            assertNotNull(icon.getDrawable());
            assertEquals(View.VISIBLE, icon.getVisibility());
        }
        assertEquals("Version 1.3", ((TextView) main.findViewById(R.id.navigationcurrentversioncode)).getText().toString());
        // tab 0 lists the two sample folders
        assertEquals(2, shownList(main).getAdapter().getItemCount());
    }

    @Test
    public void deniedPermissionShowsToastAndNoLists() throws Exception {
        Host.install(Host.sampleVideos(), "1.3");
        // The splash screen starts the main screen itself, so the loop below polls real time for
        // up to 10 seconds, idling the main looper every 20 ms, until a started activity is queued
        // for Host.follow.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        long until = System.currentTimeMillis() + 10000;
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity main = Host.follow();
        // Passing false denies the request; the assertTrue requires that a request was pending to
        // answer.
        assertTrue(Host.answerPermissions(main, false));
        Host.settle();
        assertEquals("You denied read external storage permission.", ShadowToast.getTextOfLatestToast());
        // A null pager adapter shows the lists were never built after the denial.
        assertNull(((ViewPager) main.findViewById(R.id.viewPager1)).getAdapter());
        // Back must still ask to exit even with no lists shown.
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) shadowOf(exit).getView()).getText().toString());
    }

    @Test
    public void drawerEntries() throws Exception {
        Host.install(Host.sampleVideos(), "1.3");
        Activity main = Host.start();
        DrawerLayout drawer = main.findViewById(R.id.drawerlayout);
        main.findViewById(R.id.imgnavigationdrawer).performClick();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.navigationhome).performClick();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Update, feedback and rate-us each must open the same store page with ACTION_VIEW.
        for (int id : new int[]{R.id.navigationupdate, R.id.navigationfeedback, R.id.navigationrateus}) {
            main.findViewById(id).performClick();
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse(STORE), store.getData());
        }
        main.findViewById(R.id.navigationaboutus).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri link = Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT));
        String referrer = link.getQueryParameter("referrer");
        // Rebuilding the link from STORE and the parsed referrer shows nothing else was added; the
        // next line requires the referrer to be the stored user_id.
        assertEquals(STORE + "&referrer=" + referrer, link.toString());
        assertEquals(referrer, new StoreUserData(main).getString("user_id"));
    }

    /** The rate dialog on every second launch (SHOW_UPDATE, reset past 10), and the int/ab/extra cycle. */
    @Test
    public void rateDialogAndLaunchCounters() throws Exception {
        Host.install(Host.sampleVideos(), "1.4");
        StoreUserData store = new StoreUserData(RuntimeEnvironment.getApplication());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        List<Boolean> rated = new ArrayList<>();
        List<Integer> ints = new ArrayList<>();
        for (int launch = 1; launch <= 5; launch++) {
            // Shown dialogs build up over all launches, so only those after this index belong to
            // the current launch.
            int before = ShadowDialog.getShownDialogs().size();
            if (launch == 1) {
                Host.start();
            } else {
                launch();
            }
            boolean shown = false;
            for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
                // The rate dialog is recognized by holding an R.id.rate view.
                shown |= d.findViewById(R.id.rate) != null;
            }
            rated.add(shown);
            // -1 marks a missing "int" key, so a launch that never wrote it shows up in the list.
            ints.add(prefs.getInt("int", -1));
            if (launch == 4) {
                assertEquals(4, prefs.getInt("extra", -1));
            }
        }
        // from the second launch on, the dialog shows on every other one
        for (int i = 2; i < rated.size(); i++) {
            assertTrue("rate dialog on launches 1..5: " + rated, rated.get(i) != rated.get(i - 1));
        }
        // int counts launches 1, 2, 3, then 0 at the fourth (extra = 4, ab cleared), and again
        assertEquals("[1, 2, 3, 0, 1]", ints.toString());
        // "ab", cleared at the fourth launch, must be set again after the fifth.
        assertTrue(prefs.getBoolean("ab", false));
        // With SHOW_UPDATE already at 10, one more launch must bring it back to 0.
        store.setInt(Common.SHOW_UPDATE, 10);
        launch();
        assertEquals(0, store.getInt(Common.SHOW_UPDATE));
    }

    /** A newer store version shows the update dialog, "later" clears extra; same version or no page: none. */
    @Test
    public void updateCheck() throws Exception {
        Host.install(Host.sampleVideos(), "1.4");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // "extra" is preset to 4, the value the counter holds after four launches, before the
        // first start.
        prefs.edit().putInt("extra", 4).commit();
        Host.start();
        // The first shown dialog holding a later1 view is the update dialog.
        Dialog update = updateDialogs().get(0);
        assertTrue(update.isShowing());
        update.findViewById(R.id.later1).performClick();
        assertFalse(update.isShowing());
        // Tapping "later" must both close the dialog and reset "extra" to 0.
        assertEquals(0, prefs.getInt("extra", -1));
        // A store version of "1.3", then no store page at all (null), must each add no update
        // dialog, so the count stays 1; the version is the assertion message.
        for (String version : new String[]{"1.3", null}) {
            Host.install(Host.sampleVideos(), version);
            launch();
            assertEquals(version, 1, updateDialogs().size());
        }
    }

    @Test
    public void backShowsExitDialogOrGoesToTabOne() throws Exception {
        Host.install(Host.sampleVideos(), "1.3");
        Activity main = Host.start();
        ViewPager pager = main.findViewById(R.id.viewPager1);
        // The first back press on tab 0 shows the exit dialog; its negative button must leave the
        // activity running.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        // From tab 2, back moves the pager to tab 1 and opens no dialog, so the shown count is
        // unchanged.
        tapTab(main, 2);
        int dialogs = ShadowDialog.getShownDialogs().size();
        main.onBackPressed();
        Host.settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // From tab 1, back asks to exit and the positive button must finish the activity.
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) shadowOf(exit).getView()).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabBarSlidesAwayOnFeedAndCardTapBringsItBack() throws Exception {
        Host.install(Host.sampleVideos(), "1.3");
        Activity main = Host.start();
        View tabBar = main.findViewById(R.id.tablayout);
        tapTab(main, 2);
        // After tapTab's 30 ms, 2000 ms more keeps the bar visible and another 1000 ms hides it,
        // so it slides away somewhere between about 2030 and 3030 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, tabBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, tabBar.getVisibility());
        // A tap on the first card of the shown list must show the bar again at once.
        shownList(main).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, tabBar.getVisibility());
    }

    @Test
    public void storeUserDataDefaults() {
        StoreUserData data = new StoreUserData(RuntimeEnvironment.getApplication());
        // Missing keys give "", 0, false and a null Double, and is_exist reports false.
        assertEquals("", data.getString("none"));
        assertEquals(0, data.getInt("none"));
        assertFalse(data.getBoolean("none"));
        assertNull(data.getDouble("none"));
        assertFalse(data.is_exist("none"));
        data.setInt("zero", 0);
        // is_exist reports whether the key is stored, not its value, so a stored 0 counts.
        assertTrue(data.is_exist("zero"));
        data.setDouble("d", 2.5);
        // A delta of 0 demands the double comes back exactly.
        assertEquals(2.5, data.getDouble("d"), 0);
        // clearData must drop every key, both the int and the double.
        data.clearData(RuntimeEnvironment.getApplication());
        assertFalse(data.is_exist("zero"));
        assertNull(data.getDouble("d"));
    }

    /** Starts the main screen again, as a new launch of the app does (the permission is granted by now). */
    private static Activity launch() throws Exception {
        // setup() takes the activity through create, start and resume; settle then runs what the
        // start left queued.
        Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        Host.settle();
        return main;
    }

    private static List<Dialog> updateDialogs() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Update dialogs are the ones holding a later1 view; the rate dialog is not counted.
            if (d.findViewById(R.id.later1) != null) {
                found.add(d);
            }
        }
        return found;
    }

    private static void tapTab(Activity main, int tab) throws Exception {
        ((TabLayout) main.findViewById(R.id.tablayout)).getChildAt(tab).performClick();
        Host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
    }

    /** The RecyclerView of the shown page. */
    private static RecyclerView shownList(Activity main) {
        // Host.find looks inside the pager for a RecyclerView; callers read its adapter count or
        // tap its first child.
        return Host.find(main.findViewById(R.id.viewPager1), RecyclerView.class);
    }

}
