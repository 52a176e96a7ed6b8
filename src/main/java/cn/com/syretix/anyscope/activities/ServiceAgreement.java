/*
 * Loads the service agreement bundled under res/raw as one string and shows it through the
 * parent's text view under the title 服务协议 during onCreate.
 */
package cn.com.syretix.anyscope.activities;

import android.os.Bundle;

import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.other.Mytools;

import java.io.InputStream;

/**
 * Shows the bundled service agreement text full screen under a Chinese title.
 */
public class ServiceAgreement extends FullScreenTextShow {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTile("服务协议");
        // TxtReader closes this stream and returns an empty string if reading fails.
        InputStream inputStream = getResources().openRawResource(R.raw.service_agreement);
        String string = Mytools.TxtReader.getString(inputStream);
        super.setText(string);
    }

}
