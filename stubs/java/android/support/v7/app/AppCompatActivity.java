// Replaces the support library class android.support.v7.app.AppCompatActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/** The app's activities' base: a FragmentActivity on the framework theme. */
public class AppCompatActivity extends FragmentActivity {
}
