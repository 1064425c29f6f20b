/*
 * Stores two app flags, a first-time marker and whether the cross fragment is shown, in a private
 * SharedPreferences file. init must run before any other method, because every getter and setter
 * uses the static prefs and editor it sets.
 */
package com.zalsavel.wrecorder.data;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;

    private static Context appContext;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        appContext = context;
    }

    public static void setFirstTime(boolean isFirstTime) {
        prefsEditor.putBoolean("firsttime", isFirstTime);
        prefsEditor.commit();
    }


    public static boolean isFirstTime() {
        // Defaults to true until setFirstTime stores a value.
        return prefs.getBoolean("firsttime", true);
    }

    public static boolean isShowCrossFragment() {
        return prefs.getBoolean("show_cross_fragment", true);
    }

    public static void hideCrossFragment() {
        prefsEditor.putBoolean("show_cross_fragment", false);
        prefsEditor.commit();
    }
}
