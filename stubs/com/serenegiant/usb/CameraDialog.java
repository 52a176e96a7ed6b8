package com.serenegiant.usb;

/**
 * Stand-in for the UVC library's camera dialog (not to be had here): only what its parent
 * activity implements.
 */
public class CameraDialog {
    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();

        void onDialogResult(boolean canceled);
    }
}
