package com.example.mediaplayer.app.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.example.mediaplayer.app.Interface.WSCallerVersionListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the version on the store page of this app (the element with itemprop="softwareVersion")
 * and answers true when it is newer than the installed versionName. Any failure answers false.
 * The system property "store.url" replaces the store address (a local http:// or file:// page in
 * runs and tests).
 */
public class GooglePlayStoreAppVersionNameLoader extends AsyncTask<Void, Void, Boolean> {
    /**
     * The lazy group and the \s* around it trim spaces: `itemprop="softwareVersion"> 1.3.0 <`
     * gives "1.3.0".
     */
    private static final Pattern VERSION =
            Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<]*?)\\s*<");
    private Context context;
    private WSCallerVersionListener listener;

    public GooglePlayStoreAppVersionNameLoader(Context context, WSCallerVersionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            String own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String url = System.getProperty("store.url",
                    "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            URLConnection connection = new URL(url).openConnection();
            // 10 s each for connecting and reading, so a stalled page ends in false instead of
            // holding the task.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    page.write(buffer, 0, n);
                }
            }
            // Decoded only after the whole page is in, so a multibyte character split across two
            // reads stays intact.
            Matcher matcher = VERSION.matcher(page.toString("UTF-8"));
            // No match gives false without comparing. Text that is not a dotted number makes
            // compareVersions throw, which the catch turns into false.
            return matcher.find() && compareVersions(matcher.group(1), own) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isNewer) {
        // isNewer is never null: every path of doInBackground returns a value.
        listener.onGetResponse(isNewer);
    }

    /**
     * Compares dotted versions part by part as numbers, missing parts counting as 0 ("1.10" is
     * newer than "1.9", "1.3.0" equals "1.3"). A part that is not a number throws.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // For "1.10" against "1.9", the second parts compare as 10 > 9, so the result is 1.
            long x = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
            long y = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
