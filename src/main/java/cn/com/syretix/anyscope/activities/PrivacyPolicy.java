/*
 * Shows the privacy policy as full-screen text. After the superclass's onCreate it sets the title,
 * reads the raw privacy_policy resource into a string through Mytools.TxtReader, and hands that
 * string to the superclass for display.
 */
package cn.com.syretix.anyscope.activities;

import android.os.Bundle;

import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.other.Mytools;

import java.io.InputStream;

public class PrivacyPolicy extends FullScreenTextShow {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTile("隐私协议");
        InputStream inputStream = getResources().openRawResource(R.raw.privacy_policy);
        String string = Mytools.TxtReader.getString(inputStream);
        super.setText(string);
    }

}
