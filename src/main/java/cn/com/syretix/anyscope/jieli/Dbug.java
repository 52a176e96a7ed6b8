/*
 * Forwards a tagged message to Android's log at error level.
 */
package cn.com.syretix.anyscope.jieli;

import android.util.Log;

/**
 * The app's debug log.
 */
public class Dbug {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
