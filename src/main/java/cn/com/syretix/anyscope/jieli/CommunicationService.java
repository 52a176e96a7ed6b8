/*
 * Start-only service that turns MainApplication's command intents into work: command 1 reads the
 * ip extra, passes it through cameraHost, and connects the shared control client to its control
 * port.
 */
package cn.com.syretix.anyscope.jieli;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jieli.lib.dv.control.DeviceClient;

/**
 * Carries out the commands MainApplication sends: command 1 connects the control client to the
 * given address.
 */
public class CommunicationService extends Service {
    public static final String EXTRA_CMD = "cmd";
    public static final String EXTRA_IP = "ip";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any cmd other than 1 does nothing; a missing cmd reads as 0.
        if (intent != null && intent.getIntExtra(EXTRA_CMD, 0) == 1) {
            String ip = MainApplication.cameraHost(intent.getStringExtra(EXTRA_IP));
            ClientManager.getClient().connect(ip, DeviceClient.CONTROL_PORT);
        }
        // START_NOT_STICKY: after the process is killed the service is not recreated until the
        // next start, so no command is replayed.
        return START_NOT_STICKY;
    }
}
