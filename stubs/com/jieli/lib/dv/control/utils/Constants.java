// Stand-in for the camera vendor's DV control SDK, which can't be had here: called members only.
package com.jieli.lib.dv.control.utils;

/**
 * The control connection's states as words.
 */
public class Constants {
    public static String getConnectDescription(int state) {
        switch (state) {
            case 0:
                return "connected";
            case 1:
                return "disconnected";
            case 3:
                return "connection refused";
            case 4:
                return "connection timed out";
            default:
                return "connection error";
        }
    }
}
