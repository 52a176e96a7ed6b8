package com.jieli.lib.dv.control.connect.listener;

/**
 * Stand-in for the camera vendor's DV control SDK (not to be had here): told of each state of the
 * control connection (see Constants.getConnectDescription).
 */
public interface OnConnectStateListener {
    void onStateChanged(Integer state);
}
