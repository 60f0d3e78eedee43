// Stands in for what surrounds the app on a device: the media store (MediaStoreStandIn over a
// folder), the app store's page (a local HTTP page), the user who answers the storage permission
// request, and Android starting each activity the app asks for. Used by AppStart and the tests.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mediaplayer.app.activity.SplashScreenActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class Host {
    /** The sample videos' modification days (from 2024-01-01), so date order differs from name and size order. */
    private static final String DATE_ORDER = "city Zebra Apple beach clip2";
    private static HttpServer server;
    private static volatile String storeVersion;
    private static ShadowActivity.PermissionsRequest answered;

    private Host() {
    }

    /** The build directory (target/ or -Dbuild.dir), found from the test resources' place. */
    public static File buildDir() throws Exception {
        return new File(Host.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
    }

    /** A fresh copy of src/test/resources/videos (Movies/ and Camera/) in a new temporary folder. */
    public static File sampleVideos() throws Exception {
        File from = new File(Host.class.getResource("/videos").toURI());
        File to = Files.createTempDirectory("videos").toFile();
        for (File dir : from.listFiles()) {
            new File(to, dir.getName()).mkdir();
            for (File f : dir.listFiles()) {
                File copy = new File(to, dir.getName() + "/" + f.getName());
                Files.copy(f.toPath(), copy.toPath());
                String name = f.getName().replaceFirst("\\.[^.]*$", "");
                copy.setLastModified(1704110400000L + DATE_ORDER.indexOf(name) * 86400000L);
            }
        }
        return to;
    }

    /**
     * Makes the media store answer for the videos under folder and serves the store page showing
     * storeVersion (null: the page answers 404), with store.url pointing at it.
     */
    public static void install(File folder, String storeVersion) throws IOException {
        System.setProperty("videos", folder.getAbsolutePath());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media")
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).close();
        Host.storeVersion = storeVersion;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String version = Host.storeVersion;
                byte[] page = ("<html><body><div itemprop=\"softwareVersion\"> " + version
                        + " </div></body></html>").getBytes("UTF-8");
                exchange.sendResponseHeaders(version == null ? 404 : 200, version == null ? -1 : page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (version != null) {
                        out.write(page);
                    }
                }
            });
            server.start();
        }
        System.setProperty("store.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details");
    }

    /**
     * Starts SplashScreenActivity and follows the app as Android and the user would: waits for the
     * splash timer and the ad fallbacks, builds each activity it starts, grants the storage
     * permission when asked, and lets the update check finish. Returns the last activity (the
     * main screen). What an earlier launch left queued (its permission requests) is dropped first.
     */
    public static Activity start() throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // handled by that launch
        }
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Unlike a device, the wait for the splash to move on ends after ten seconds of wall time;
        // if nothing started by then, the splash is returned.
        long until = System.currentTimeMillis() + 10000;
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Activity next; (next = follow()) != null; ) {
            activity = next;
            answerPermissions(activity, true);
            settle();
        }
        return activity;
    }

    /**
     * Builds and resumes the next activity of this app that was started, with a copy of its
     * intent, as Android would; null when there is none (other apps' intents stay queued).
     */
    public static Activity follow() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Implicit intents are not resolved here, unlike on Android; they stay queued with other
        // apps' intents and end the chain.
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent crosses processes on Android: the new activity gets a copy of its extras.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(type, copy).setup().get();
    }

    /**
     * Answers the activity's latest permission request, if not answered yet, as the user would:
     * grant gives the storage permissions (the others need system settings and stay denied),
     * otherwise all are denied. Returns whether there was a request to answer.
     */
    public static boolean answerPermissions(Activity activity, boolean grant) {
        // Only the latest request is seen; an earlier one still unanswered never gets a result,
        // unlike on a device.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            if (grant && permission.endsWith("_EXTERNAL_STORAGE")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            } else {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Lets the AsyncTasks started so far finish, then runs what they and others posted to the main thread. */
    public static void settle() throws Exception {
        FutureTask<Void> mark = new FutureTask<>(() -> null);
        // Only tasks on the serial executor are awaited; ones run on
        // AsyncTask.THREAD_POOL_EXECUTOR may still be running.
        AsyncTask.SERIAL_EXECUTOR.execute(mark);
        mark.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view of that type under view, depth first. */
    public static <T> T find(View view, Class<T> type) {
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

    /** The texts of the visible text views under view, in layout order. */
    public static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
