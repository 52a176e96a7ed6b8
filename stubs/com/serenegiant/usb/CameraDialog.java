// Stand-in for the UVC library, which can't be had here: called members only.
package com.serenegiant.usb;

/**
 * The UVC library's camera dialog: only what its parent activity implements.
 */
public class CameraDialog {
    /**
     * Only this interface is here, unlike the UVC library, where CameraDialog is a DialogFragment
     * that lists the USB devices to pick from.
     */
    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();

        void onDialogResult(boolean canceled);
    }
}
