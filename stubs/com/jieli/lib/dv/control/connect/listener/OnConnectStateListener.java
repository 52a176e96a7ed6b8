// Stand-in for the camera vendor's DV control SDK, which can't be had here: called members only.
package com.jieli.lib.dv.control.connect.listener;

/**
 * Told of each state of the control connection (see Constants.getConnectDescription).
 */
public interface OnConnectStateListener {
    void onStateChanged(Integer state);
}
