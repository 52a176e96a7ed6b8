/*
 * Fills in MediaListActivity with the app's external Pictures folder. A tap opens PhotoActivity at
 * the tapped photo's path, and checked rows are marked by background color instead of the
 * activated state.
 */
package cn.com.syretix.anyscope.activities;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

/**
 * Lists the saved photos; a tap opens the photo viewer on the tapped photo.
 */
public class PhotoListActivity extends MediaListActivity {

    /**
     * Colors drawRow uses; this class's own statements never assign them.
     */
    int listViewDefaultColor;
    int listViewCheckedColor;

    @Override
    protected File getMediaDir() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    protected void openFile(File file) {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra(PhotoActivity.EXTRA_PATH, file.getPath());
        startActivity(intent);
    }

    @Override
    protected void drawRow(View row, boolean checked) {
        row.setBackgroundColor(checked ? listViewCheckedColor : listViewDefaultColor);
    }
}
