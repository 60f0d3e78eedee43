// Replaces the support library class android.support.v7.app.ActionBarDrawerToggle.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Follows a DrawerLayout's drawer: open or closed, and its description (the open/close strings)
 * for accessibility on the activity's window.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openRes, closeRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes,
                                 int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        openRes = openDrawerContentDescRes;
        closeRes = closeDrawerContentDescRes;
    }

    /** Takes the drawer's current state. */
    public void syncState() {
        setOpen(drawerLayout.isDrawerOpen(Gravity.START));
    }

    private void setOpen(boolean open) {
        // Unlike the support class, this labels the DrawerLayout, not the action bar's home
        // button.
        drawerLayout.setContentDescription(activity.getString(open ? closeRes : openRes));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setOpen(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setOpen(false);
    }
}
