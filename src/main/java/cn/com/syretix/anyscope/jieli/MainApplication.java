/*
 * Keeps app-wide state in statics, exposes the application instance, and turns calls into service
 * intents. sendCommandToService packs a command and ip into the extras CommunicationService reads.
 * cameraHost lets a system property override every camera address, which TaskCenter and
 * CommunicationService both apply.
 */
package cn.com.syretix.anyscope.jieli;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The application. It holds the app-wide device state and hands commands to CommunicationService.
 */
public class MainApplication extends Application {
    /**
     * The camera the play button opens: 1, 4 or 5 a Wi-Fi camera, 2 a USB camera, 0 none yet.
     */
    public static int nowUseDevice;
    /**
     * Static flag; tests reset it to false after each run.
     */
    public static boolean NotAutoPlay;

    private static MainApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns null until this has run.
        application = this;
    }

    public static MainApplication getApplication() {
        return application;
    }

    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Each call starts the service again with a fresh intent; onStartCommand sees every command in
     * order.
     */
    public void sendCommandToService(int cmd, String ip) {
        Intent intent = new Intent(this, CommunicationService.class);
        intent.putExtra(CommunicationService.EXTRA_CMD, cmd);
        intent.putExtra(CommunicationService.EXTRA_IP, ip);
        startService(intent);
    }

    /**
     * The address the camera connections go to: the system property anyscope.camera.host when it
     * is set, else the given one.
     */
    public static String cameraHost(String ip) {
        return System.getProperty("anyscope.camera.host", ip);
    }
}
