/*
 * Reads the help file bundled under res/raw into one string and hands it to the parent's text view
 * under the title 帮助, all during onCreate.
 */
package cn.com.syretix.anyscope.activities;

import android.os.Bundle;

import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.other.Mytools;

import java.io.InputStream;

/**
 * Shows the bundled help text on connecting the camera full screen under a Chinese title.
 */
public class HelpActivity extends FullScreenTextShow {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTile("帮助");
        // TxtReader closes this stream and turns a read failure into an empty body.
        InputStream inputStream = getResources().openRawResource(R.raw.help);
        String string = Mytools.TxtReader.getString(inputStream);
        super.setText(string);
    }

}
