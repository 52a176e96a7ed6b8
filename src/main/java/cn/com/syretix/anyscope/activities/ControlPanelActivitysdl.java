package cn.com.syretix.anyscope.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The control panel of the Wi-Fi camera, which the home screen opens.
 */
public class ControlPanelActivitysdl extends AppCompatActivity {
}
