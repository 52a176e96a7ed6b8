/*
 * Lazily creates and hands out a single shared DeviceClient; synchronized so two threads cannot
 * create two.
 */
package cn.com.syretix.anyscope.jieli;

import com.jieli.lib.dv.control.DeviceClient;

/**
 * Holds the app's one control client.
 */
public class ClientManager {
    private static DeviceClient client;

    public static synchronized DeviceClient getClient() {
        if (client == null) {
            client = new DeviceClient();
        }
        return client;
    }
}
