/*
 * Fills in MediaListActivity with the app's external Movies folder, and hands a tapped file to
 * whatever installed app handles video.
 */
package cn.com.syretix.anyscope.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Lists the saved videos; a tap plays the video in the system's player.
 */
public class VideoListActivity extends MediaListActivity {

    @Override
    protected File getMediaDir() {
        return getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    }

    @Override
    protected void openFile(File file) {
        // A file Uri is allowed because the manifest targets SDK 23.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "video/*");
        startActivity(intent);
    }
}
