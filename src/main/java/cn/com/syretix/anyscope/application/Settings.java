/*
 * Lazily creates one shared wrapper around the private "settings" preferences file and records
 * that the user has agreed.
 */
package cn.com.syretix.anyscope.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored parameters, kept in SharedPreferences.
 */
public class Settings {
    private static Settings instance;
    private final SharedPreferences preferences;

    private Settings(Context context) {
        // Keeping the application context means the singleton does not hold on to whichever
        // activity first asked for it.
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized Settings getInstance(Context context) {
        if (instance == null) {
            instance = new Settings(context);
        }
        return instance;
    }

    public void saveParameterIsAgreed() {
        // apply writes to disk in the background; nothing in this class reads is_agreed back.
        preferences.edit().putBoolean("is_agreed", true).apply();
    }
}
