/*
 * Shows a title and scrollable body in the activity_full_screen_text layout. Subclasses call
 * super.onCreate first so the layout exists, then setTile and setText, which look the two
 * TextViews up again on each call.
 */
package cn.com.syretix.anyscope.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cn.com.syretix.anyscope.R;

/**
 * Full-screen, scrollable text under a title. Subclasses fill both in their onCreate.
 */
public class FullScreenTextShow extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_text);
    }

    /**
     * Looks the view up on every call; before setContentView has run it finds no view.
     */
    public void setTile(String title) {
        ((TextView) findViewById(R.id.full_screen_title)).setText(title);
    }

    public void setText(String text) {
        ((TextView) findViewById(R.id.full_screen_text)).setText(text);
    }
}
