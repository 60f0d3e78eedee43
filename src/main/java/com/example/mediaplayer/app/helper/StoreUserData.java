/*
 * Keeps app settings in one private SharedPreferences file, named from the package name, behind
 * typed getters and setters. The constructor must run first, since it sets the static APP_KEY that
 * every method uses to reopen the file. Each setter writes with apply(), which updates memory at
 * once and writes to disk in the background. Doubles are kept as strings, so they must be read
 * back through getDouble.
 */
package com.example.mediaplayer.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreUserData {

    /**
     * Static, so the most recent constructor call sets it for all instances.
     */
    public static String APP_KEY;
    private Context parentActivity;
    private SharedPreferences pref = null;

    public StoreUserData(Context parentActivity) {

        this.parentActivity = parentActivity;

        // replaceAll takes a regex, so the dot is escaped; a package name "a.b.Cd" becomes
        // "a_b_cd".
        APP_KEY = this.parentActivity.getPackageName().replaceAll("\\.", "_").toLowerCase();
    }

    public void setString(String key, String value) {
        pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        // A missing key reads as the empty string, not null.
        return pref.getString(key, "");
    }

    public void setDouble(String key, double value) {
        pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as text, for example 2.5 becomes "2.5", which getDouble parses back.
        editor.putString(key, value + "");
        editor.apply();
    }

    public Double getDouble(String key) {
        pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        // A missing or empty value returns null rather than failing; non-numeric text throws
        // NumberFormatException.
        if (pref.getString(key, "").length() > 0) {
            return Double.parseDouble(pref.getString(key, ""));
        }
        return null;
    }


    public void setBoolean(String key, boolean value) {
        pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        // A missing key reads as false, the same as a stored false; is_exist tells the two apart.
        return pref.getBoolean(key, false);
    }

    public void setInt(String key, int value) {
        pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key) {
        pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        // A missing key reads as 0.
        return pref.getInt(key, 0);
    }

    public boolean is_exist(String key) {
        pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        return pref.contains(key);
    }

    public void clearData(Context context) {
        // Uses the passed context rather than parentActivity, but clears the same file, because
        // the name still comes from APP_KEY.
        context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE).edit().clear().apply();
    }


}
