/*
 * Robolectric tests of the agreement dialog on the launch screen: each test starts LanuchActivity,
 * clicks one dialog button, and checks the stored agreement flag and what was started. assertText
 * is shared with HomeTest.
 */
package cn.com.syretix.anyscope.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.application.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    /**
     * Reads the flag the agree button writes; it is false when never written, so no stored value
     * counts as not agreed.
     */
    private static boolean agreed() {
        return app().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("is_agreed", false);
    }

    @Test
    public void agreeStoresTheAgreementAndOpensHome() throws Exception {
        // Clears Settings' static instance by reflection so that one built in an earlier test is
        // not reused; renaming that field makes this throw.
        ReflectionHelpers.setStaticField(Settings.class, "instance", null);
        Activity home = next(launchAndClick(R.id.agree));
        assertTrue(agreed());
        assertTrue(home instanceof HomeActivity);
    }

    @Test
    public void cancelClosesWithoutStoring() throws Exception {
        LanuchActivity launch = launchAndClick(R.id.cancle);
        assertTrue(launch.isFinishing());
        assertFalse(agreed());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void linksShowTheirTextsUnderTheirTitles() throws Exception {
        assertText(next(launchAndClick(R.id.serviceagreement)), "服务协议", "本应用用于连接 Wi-Fi 相机");
        assertText(next(launchAndClick(R.id.policy)), "隐私协议", "不收集、不上传任何个人信息");
    }

    private static LanuchActivity launchAndClick(int id) throws Exception {
        LanuchActivity launch = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must already be showing when launch returns, before any click.
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(id));
        return launch;
    }

    static void assertText(Activity screen, String title, String words) {
        assertEquals(title, ((TextView) screen.findViewById(R.id.full_screen_title)).getText().toString());
        // Only containment is checked, so the body may hold more text than the phrase.
        assertTrue(((TextView) screen.findViewById(R.id.full_screen_text)).getText().toString().contains(words));
    }
}
