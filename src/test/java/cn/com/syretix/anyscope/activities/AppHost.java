/*
 * Drives the real app flow from the launcher and prints the text each screen shows. It agrees in
 * the dialog, opens the home screen, runs the service commands that screen sent, then polls until
 * a camera type is set or time runs out.
 */
package cn.com.syretix.anyscope.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.jieli.MainApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part for the README's start command (not one of the tests): starts the launcher as
 * the manifest declares it, prints what the screens show, agrees, and waits for a camera.
 */
public class AppHost extends AppTest {

    private static void print(String screen, View view) {
        System.out.println("== " + screen);
        print(view);
    }

    private static void print(View view) {
        // Only visible TextViews are printed; any other view is searched through its children,
        // depth first.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        LanuchActivity launch = launch();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        print("launch screen: agreement dialog", dialog);
        click(dialog.findViewById(R.id.agree));
        Activity home = next(launch);
        print("home screen", home.getWindow().getDecorView());
        runServices();
        // At most 50 rounds of 100 ms, about 5 s, and it stops early once nowUseDevice leaves 0.
        for (int i = 0; i < 50 && MainApplication.nowUseDevice == 0; i++) {
            Thread.sleep(100);
            // Runs the main-thread callbacks BWSocket posted, which is where nowUseDevice can
            // change.
            idle();
        }
        System.out.println("camera found: nowUseDevice=" + MainApplication.nowUseDevice + " (0 none, 1 control, 4/5 socket)");
    }
}
