package com.jieli.lib.dv.control.connect.response;

/**
 * Stand-in for the camera vendor's DV control SDK (not to be had here): the answer to one command,
 * 1 when the camera accepted it.
 */
public interface SendResponse {
    void onResponse(Integer status);
}
