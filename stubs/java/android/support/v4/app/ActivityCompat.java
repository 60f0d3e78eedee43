// Replaces the support library class android.support.v4.app.ActivityCompat.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/** Permission requests go straight to the framework; results arrive in onRequestPermissionsResult. */
public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {
    }

    /**
     * Needs API 23; the library falls back below it.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
