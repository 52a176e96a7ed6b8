/*
 * Robolectric tests of the home screen: each test builds it through home(), clicks a view by id
 * and checks what was started or toasted. Which control panel play opens depends on the static
 * MainApplication.nowUseDevice, which the USB test expects the screen itself to set once the
 * camera permission is granted. The last tests check HomeActivity's static verify against encrypt
 * below, and hexStringToBytes.
 */
package cn.com.syretix.anyscope.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbManager;
import android.widget.LinearLayout;

import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.jieli.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Before
    public void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Gives the short class name of an explicit intent, else its action, as for the Wi-Fi settings
     * intent. Each call takes one intent off the shadow's queue; if the click started nothing, the
     * intent is null and this throws.
     */
    private static String startedBy(Activity home, int button) {
        click(home.findViewById(button));
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        Activity home = (Activity) home().get();
        click(home.findViewById(R.id.home_help_button));
        LaunchTest.assertText(next(home), "帮助", "连接相机的 Wi-Fi");
        assertEquals(".activities.PhotoListActivity", startedBy(home, R.id.home_photo_button));
        assertEquals(".activities.VideoListActivity", startedBy(home, R.id.home_setting_button));
        assertEquals("android.settings.WIFI_SETTINGS", startedBy(home, R.id.Go2wifi));
    }

    @Test
    public void playOpensThePanelOfTheCameraFound() throws Exception {
        Activity home = (Activity) home().get();
        // The first click expects the warning and nothing started, so nowUseDevice must not
        // already hold a value that opens a panel when the test starts.
        click(home.findViewById(R.id.home_play_button));
        assertEquals(home.getString(R.string.warning_connect_right_device), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        MainApplication.nowUseDevice = 5;
        assertEquals(".activities.ControlPanelActivitysdl", startedBy(home, R.id.home_play_button));
        MainApplication.nowUseDevice = 2;
        assertEquals(".activities.ControlPanelActivityuvc", startedBy(home, R.id.home_play_button));
    }

    @Test
    public void rotationSwapsTheLayout() throws Exception {
        ActivityController<?> controller = home();
        HomeActivity home = (HomeActivity) controller.get();
        assertEquals(LinearLayout.VERTICAL, home.mLinearLayout.getOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(app().getResources().getConfiguration()));
        // The same instance means the change was handled without recreating the activity, so the
        // orientation must flip inside the existing layout.
        assertTrue(controller.get() == home);
        assertEquals(LinearLayout.HORIZONTAL, home.mLinearLayout.getOrientation());
        assertEquals(".activities.PhotoListActivity", startedBy(home, R.id.home_photo_button));
    }

    private static UsbDevice usbDevice(String name, int deviceClass) {
        // With an empty configuration array the device has no interfaces, so a device filter can
        // only match it on the device class given here.
        return new UsbDevice.Builder(name, 0x1234, 0x5678, deviceClass, 1, 0,
                "maker", "device", "1.0", new UsbConfiguration[0], "1", false, false, false, false, true).build(new IUsbSerialReader.Default());
    }

    private static void usbBroadcast(String action, UsbDevice device) {
        app().sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
        idle();
    }

    @Test
    public void usbCameraOpensTheUvcPanelOnceTheCameraPromptIsAnswered() throws Exception {
        Activity home = (Activity) home().get();
        UsbDevice camera = usbDevice("/dev/bus/usb/001/002", 14);
        UsbManager usb = (UsbManager) app().getSystemService(Context.USB_SERVICE);
        // The true flag grants USB permission up front, so USBMonitor.requestPermission calls
        // onConnect without a system prompt.
        shadowOf(usb).addOrUpdateUsbDevice(camera, true);
        usbBroadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, camera);
        assertEquals(home.getString(R.string.uvc_usb_attach), ShadowToast.getTextOfLatestToast());
        // Next comes the camera runtime permission, and the panel must not start before it is
        // answered.
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Result 0 is PERMISSION_GRANTED. Only then is the uvc panel started, and nowUseDevice
        // ends at 2, the value that picks that panel on play.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(".activities.ControlPanelActivityuvc", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        assertEquals(2, MainApplication.nowUseDevice);
        shadowOf(usb).removeUsbDevice(camera);
        usbBroadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, camera);
        assertEquals(home.getString(R.string.uvc_usb_detach), ShadowToast.getTextOfLatestToast());
        // A USB drive, which device_filter does not match, is only told of.
        UsbDevice drive = usbDevice("/dev/bus/usb/001/003", 8);
        shadowOf(usb).addOrUpdateUsbDevice(drive, true);
        usbBroadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, drive);
        assertEquals(home.getString(R.string.uvc_usb_attach), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesHomeAndTheLaunchScreen() throws Exception {
        Activity home = (Activity) home().get();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(LanuchActivity.getLanuchActivityInstance().isFinishing());
    }

    @Test
    public void verifyChecksTheTeaAnswerToTheChallenge() {
        String challenge = "0123456789ABCDEF";
        String answer = encrypt(challenge);
        assertTrue(HomeActivity.verify(challenge, answer));
        // Only the last digit changes, and always to a different one: a final "0" becomes "1" and
        // any other digit becomes "0".
        assertFalse(HomeActivity.verify(challenge, answer.substring(0, 15) + (answer.endsWith("0") ? "1" : "0")));
    }

    @Test
    public void hexStringToBytesReadsPairsOfDigits() {
        // "0a" gives 0x0A and "ff" gives 0xFF, which as a Java byte is -1.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, HomeActivity.hexStringToBytes("0aff"));
        assertNull(HomeActivity.hexStringToBytes(""));
    }

    /** The standard TEA rounds with the code's four key words, which the camera uses to answer. */
    private static String encrypt(String challenge) {
        // Each 32-bit word is held in a long so it stays unsigned. The challenge must be exactly
        // 16 hex digits, since substring(8) takes all the rest.
        long y = Long.parseLong(challenge.substring(0, 8), 16);
        long z = Long.parseLong(challenge.substring(8), 16);
        long[] k = {0x2239bed0L, 0xa8b7c6d5L, 0xe4f3f2f1L, 0xa73f36d5L};
        long sum = 0;
        for (int i = 0; i < 32; i++) {
            // Masking after every add keeps values to 32 bits, so they wrap like unsigned ints.
            // After the 32 rounds, sum is 32 × 0x9e3779b9 mod 2^32 = 0xC6EF3720.
            sum = (sum + 0x9e3779b9L) & 0xFFFFFFFFL;
            // The low 32 bits of + and ^ depend only on the low bits of their operands, so masking
            // after the over-wide shifts and sums gives the 32-bit result. The >> 5 shifts are
            // right because y and z are never negative.
            y = (y + ((((z << 4) + k[0]) ^ (z + sum) ^ ((z >> 5) + k[3])) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            z = (z + ((((y << 4) + k[1]) ^ (y + sum) ^ ((y >> 5) + k[2])) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }
        return String.format("%08X%08X", y, z);
    }
}
