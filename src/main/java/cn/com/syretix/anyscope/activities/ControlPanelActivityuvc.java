package cn.com.syretix.anyscope.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The control panel of the USB camera, which the home screen opens.
 */
public class ControlPanelActivityuvc extends AppCompatActivity {
}
