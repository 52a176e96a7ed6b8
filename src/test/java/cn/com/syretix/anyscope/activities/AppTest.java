/*
 * Base for Robolectric tests that reach screens the way a user does: the package's launch intent,
 * the agree button, then whatever intent each screen started. Helpers pump the main looper, drain
 * the service intents the app queued into CommunicationService, and poll for asynchronous camera
 * replies. After each test the static connection and device state is cleared.
 */
package cn.com.syretix.anyscope.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.jieli.ClientManager;
import cn.com.syretix.anyscope.jieli.CommunicationService;
import cn.com.syretix.anyscope.jieli.MainApplication;
import cn.com.syretix.anyscope.widget.bwsocket.TaskCenter;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens screens the way the app joins them: the launcher that the manifest names, and each next
 * screen from the intent the previous one started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The socket, control client and static fields outlive a single test, so they are cleared
     * here; idle runs first so callbacks already posted land before the reset.
     */
    @After
    public void resetApp() {
        idle();
        TaskCenter.sharedCenter().disconnect();
        ClientManager.getClient().disconnect();
        MainApplication.nowUseDevice = 0;
        MainApplication.NotAutoPlay = false;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main thread; butterknife's click debounce is reset here too. */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Uses the launch intent the package manager reports, so whichever activity the manifest marks
     * as launcher starts; the cast fails if that is not LanuchActivity.
     */
    static LanuchActivity launch() throws Exception {
        return (LanuchActivity) start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).get();
    }

    /** The launcher, agreed to, and the home screen it opens. */
    static ActivityController<?> home() throws Exception {
        LanuchActivity launch = launch();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.agree));
        return start(shadowOf(launch).getNextStartedActivity());
    }

    /** Opens the screen that the activity started last. */
    static Activity next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity()).get();
    }

    @SuppressWarnings("unchecked")
    static ActivityController<?> start(Intent intent) throws Exception {
        // The intent must name a component, and getNextStartedActivity returns null when nothing
        // was started; setup drives the activity through create, start and resume.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Plays the system's part: runs the service commands the app sent. */
    static void runServices() {
        // Drains every queued service intent in order; each runs on a new service instance with
        // flags 0 and startId 1.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            Robolectric.buildService(CommunicationService.class, i).create().startCommand(0, 1);
        }
    }

    /** Waits at most 5 s for the camera's answers to reach the main thread. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms; the final assertion fails the test if the condition never
        // held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
