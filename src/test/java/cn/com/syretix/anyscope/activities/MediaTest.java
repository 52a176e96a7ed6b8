/*
 * Robolectric tests of the photo and video lists and the photo viewer. Each test writes empty
 * files into the app's external Pictures or Movies folder before opening a list from the home
 * screen, since a list shows what is there when it is built. confirm answers the delete dialogs.
 * The asserts show the photo list ordered by name, with positions shared between the list and the
 * viewer.
 */
package cn.com.syretix.anyscope.activities;

import static android.os.Environment.DIRECTORY_MOVIES;
import static android.os.Environment.DIRECTORY_PICTURES;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.io.File;

import cn.com.syretix.anyscope.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MediaTest extends AppTest {

    /**
     * The result type comes from the caller, and a wrong one fails with ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T fromHome(int button) throws Exception {
        Activity home = (Activity) home().get();
        click(home.findViewById(button));
        return (T) next(home);
    }

    private static File write(String dir, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(dir), name);
        // createNewFile returns false for a file that already exists, so each test must start
        // without files of these names.
        assertTrue(file.createNewFile());
        return file;
    }

    /**
     * The latest dialog must be a support AlertDialog, or the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int rowColor(PhotoListActivity list, int position) {
        // A fresh row is built with no view to reuse, so its background, which must be a
        // ColorDrawable, reflects the adapter's current checked state.
        View row = list.mMediaListView.getAdapter().getView(position, null, list.mMediaListView);
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void photoListShowsFilesAndOpensViewer() throws Exception {
        assertEquals(View.VISIBLE, MediaTest.<PhotoListActivity>fromHome(R.id.home_photo_button).listEmptyTextView.getVisibility());
        File b = write(DIRECTORY_PICTURES, "b.jpg");
        write(DIRECTORY_PICTURES, "a.jpg");
        PhotoListActivity list = MediaTest.<PhotoListActivity>fromHome(R.id.home_photo_button);
        assertEquals(View.GONE, list.listEmptyTextView.getVisibility());
        // b.jpg was written first yet a.jpg is at 0, so the list is sorted by name.
        assertEquals("a.jpg", list.mMediaListView.getAdapter().getItem(0));
        // Position 1 is b.jpg, whose full path goes to the viewer as EXTRA_PATH.
        list.mMediaListView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(b.getPath(), intent.getStringExtra(PhotoActivity.EXTRA_PATH));
        click(list.mBackButton);
        assertTrue(list.isFinishing());
    }

    @Test
    public void photoListSelectsAndDeletes() throws Exception {
        File a = write(DIRECTORY_PICTURES, "a.jpg");
        File b = write(DIRECTORY_PICTURES, "b.jpg");
        File c = write(DIRECTORY_PICTURES, "c.jpg");
        PhotoListActivity list = MediaTest.<PhotoListActivity>fromHome(R.id.home_photo_button);
        click(list.mSelectButton);
        list.mMediaListView.performItemClick(null, 1, 1);
        assertEquals(list.listViewCheckedColor, rowColor(list, 1));
        assertEquals(list.listViewDefaultColor, rowColor(list, 0));
        click(list.mDeleteButton);
        confirm();
        assertTrue(a.exists() && !b.exists() && c.exists());
        click(list.mSelectAllButton);
        // After the first delete, select all covers a.jpg and c.jpg, hence the count "2".
        assertEquals("2", list.mSelectionTextView.getText().toString());
        // assertSame needs the very drawable object held in the field, not an equal one.
        assertSame(list.selectAllHighlightDrawble, list.mSelectAllButton.getDrawable());
        click(list.mDeleteButton);
        confirm();
        assertFalse(a.exists() || c.exists());
    }

    @Test
    public void videoTapSendsViewIntent() throws Exception {
        File video = write(DIRECTORY_MOVIES, "v.mp4");
        VideoListActivity list = MediaTest.<VideoListActivity>fromHome(R.id.home_setting_button);
        // A video tap starts no activity of this app by class, only an ACTION_VIEW intent for the
        // file.
        list.mMediaListView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(video), intent.getData());
        assertEquals("video/*", intent.getType());
    }

    @Test
    public void viewerPagesAndDeletes() throws Exception {
        File a = write(DIRECTORY_PICTURES, "a.jpg");
        File b = write(DIRECTORY_PICTURES, "b.jpg");
        PhotoListActivity list = fromHome(R.id.home_photo_button);
        list.mMediaListView.performItemClick(null, 1, 1);
        PhotoActivity viewer = (PhotoActivity) next(list);
        assertEquals("b.jpg", viewer.mFileNameTextView.getText().toString());
        // Paging without animation updates the shown file name at once.
        viewer.mViewPager.setCurrentItem(0, false);
        assertEquals("a.jpg", viewer.mFileNameTextView.getText().toString());
        click(viewer.mDeleteButton);
        confirm();
        assertFalse(a.exists());
        // After a.jpg is deleted, the viewer shows b.jpg, the one file left.
        assertEquals("b.jpg", viewer.mFileNameTextView.getText().toString());
        // b.jpg is removed behind the viewer's back, so the next delete finds no file and must
        // only toast alertDeletedText.
        assertTrue(b.delete());
        click(viewer.mDeleteButton);
        confirm();
        assertEquals(viewer.alertDeletedText, ShadowToast.getTextOfLatestToast());
    }
}
