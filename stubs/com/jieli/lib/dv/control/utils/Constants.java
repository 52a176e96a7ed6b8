package com.jieli.lib.dv.control.utils;

/**
 * Stand-in for the camera vendor's DV control SDK (not to be had here): the control connection's
 * states as words.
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
