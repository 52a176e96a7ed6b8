/*
 * Runs the app against CameraStandIn cameras on the loopback address, one list per test, closed
 * afterwards. Each test reaches the home screen through AppTest, optionally runs the queued
 * service commands or sends the camera broadcasts and Wi-Fi state changes the app listens for, and
 * waits for nowUseDevice, the started activity or the camera's received messages to show the
 * result.
 */
package cn.com.syretix.anyscope.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.jieli.ClientManager;
import cn.com.syretix.anyscope.jieli.MainApplication;
import cn.com.syretix.anyscope.widget.bwsocket.TaskCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi cameras, played by the stand-ins on 127.0.0.1 (surefire points the app there).
 */
public class CameraTest extends AppTest {
    /**
     * Everything started through camera() is closed after the test, even when it fails.
     */
    private final List<CameraStandIn> cameras = new ArrayList<>();

    @Before
    public void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeCameras() throws Exception {
        for (CameraStandIn camera : cameras) {
            camera.close();
        }
    }

    private CameraStandIn camera(String kind, String version) throws Exception {
        CameraStandIn camera = CameraStandIn.start(kind, version);
        cameras.add(camera);
        return camera;
    }

    private static void broadcast(String action, boolean extra) {
        // broadcast("running2_verify", true) sends com.jieli.dv.running2_verify with verify_ret
        // true, then idles so the receiver runs before the next assertion.
        app().sendBroadcast(new Intent("com.jieli.dv." + action).putExtra("verify_ret", extra));
        idle();
    }

    private static void network(NetworkInfo.State state) {
        // Builds a Wi-Fi NetworkInfo in the given state and delivers it as a connectivity change.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        idle();
    }

    /** Home with a control-protocol camera that has accepted the app. */
    private Activity acceptedHome(CameraStandIn camera) throws Exception {
        Activity home = (Activity) home().get();
        runServices();
        // runServices triggers the control client connect; nowUseDevice 1 marks the control camera
        // as accepted.
        await(() -> MainApplication.nowUseDevice == 1);
        // The first message the camera received must carry version 1.0.
        assertTrue(camera.received.get(0).contains("\"version\":\"1.0\""));
        return home;
    }

    private static String started(Activity home) {
        // Short class name relative to the package, such as .activities.ControlPanelActivitysdl.
        return shadowOf(home).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void controlCameraIsAcceptedAndPlayOpensItsPanel() throws Exception {
        Activity home = acceptedHome(camera("control", null));
        click(home.findViewById(R.id.home_play_button));
        assertEquals(".activities.ControlPanelActivitysdl", started(home));
    }

    @Test
    public void socketCameraVersionChoosesTheDevice() throws Exception {
        CameraStandIn y1 = camera("socket", "y1");
        home();
        await(() -> MainApplication.nowUseDevice == 5);
        assertEquals("METHOD:GETINFO", y1.received.get(0));
        y1.close();
        // The first camera is closed and the shared socket dropped, so the second home() opens a
        // fresh connection.
        TaskCenter.sharedCenter().disconnect();
        camera("socket", "w2");
        home();
        await(() -> MainApplication.nowUseDevice == 4);
    }

    @Test
    public void playWhileTheTypeIsUnknownOpensThePanelWhenTheReplyComes() throws Exception {
        Activity home = (Activity) home().get();
        network(NetworkInfo.State.CONNECTED);
        click(home.findViewById(R.id.home_play_button));
        // Play before the type is known starts nothing; the panel must open later, once the
        // reconnect broadcast brings the y1 reply.
        assertNull(shadowOf(home).getNextStartedActivity());
        camera("socket", "y1");
        broadcast("running2_reconnect_ctp", false);
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(".activities.ControlPanelActivitysdl", started(home));
    }

    @Test
    public void connectRetriesEvery500msWhileInFront() throws Exception {
        ActivityController<?> controller = home();
        assertEquals(1, serviceCommands());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, serviceCommands());
        controller.pause();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, serviceCommands());
    }

    /**
     * Sums the cmd extras while draining the queue, so each cmd 1 counts once and the queue is
     * empty afterwards.
     */
    private static int serviceCommands() {
        int count = 0;
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            count += i.getIntExtra("cmd", 0);
        }
        return count;
    }

    @Test
    public void verifyBroadcastAsksTheCameraForThePullStatus() throws Exception {
        CameraStandIn camera = camera("control", null);
        acceptedHome(camera);
        // Reset so the assertion proves the verify broadcast itself sets nowUseDevice back to 1,
        // synchronously.
        MainApplication.nowUseDevice = 0;
        broadcast("running2_verify", true);
        assertEquals(1, MainApplication.nowUseDevice);
        // The camera must then receive a command naming PULL_VIDEO_STATUS with GET.
        await(() -> camera.received.stream().anyMatch(c -> c.contains("PULL_VIDEO_STATUS") && c.contains("GET")));
    }

    @Test
    public void broadcastsWithoutACamera() throws Exception {
        Activity home = (Activity) home().get();
        broadcast("running2_waitingreplay", false);
        assertEquals(home.getString(R.string.HomeActivity_enter_camera), ShadowToast.getTextOfLatestToast());
        broadcast("running2_notplay", false);
        assertTrue(MainApplication.NotAutoPlay);
    }

    @Test
    public void homeLeftForGoodHearsNoMoreBroadcasts() throws Exception {
        home().pause().stop().destroy();
        broadcast("running2_verify", true);
        // After destroy the verify broadcast must leave nowUseDevice at the 0 set by the reset.
        assertEquals(0, MainApplication.nowUseDevice);
    }

    @Test
    public void networkDropDisconnectsTheControlClient() throws Exception {
        // A Wi-Fi disconnect must drop the accepted control client.
        acceptedHome(camera("control", null));
        network(NetworkInfo.State.DISCONNECTED);
        assertFalse(ClientManager.getClient().isConnected());
    }

    @Test
    public void leavingHomeDisconnectsBothConnections() throws Exception {
        camera("socket", "y1");
        camera("control", null);
        ActivityController<?> controller = home();
        runServices();
        // Both cameras must be connected before destroy, so the assertions after it show that
        // leaving closed them.
        await(() -> ClientManager.getClient().isConnected() && TaskCenter.sharedCenter().isConnected());
        controller.pause().stop().destroy();
        assertFalse(ClientManager.getClient().isConnected());
        assertFalse(TaskCenter.sharedCenter().isConnected());
    }
}
