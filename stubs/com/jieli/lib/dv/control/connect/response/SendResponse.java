// Stand-in for the camera vendor's DV control SDK, which can't be had here: called members only.
package com.jieli.lib.dv.control.connect.response;

/**
 * The answer to one command, 1 when the camera accepted it.
 */
public interface SendResponse {
    void onResponse(Integer status);
}
