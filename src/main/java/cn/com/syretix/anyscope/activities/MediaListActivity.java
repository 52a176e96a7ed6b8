/*
 * Base screen for a folder of files. A subclass names the folder and the tap action, and this
 * class keeps two parallel arrays, mFiles and mChecked, that back the ListView rows by index.
 * refresh rebuilds both from disk on every resume and after each delete. updateSelection recounts
 * the checks and redraws the header and rows. onClick and onItemClick switch the mode and flip
 * checks, and drawRow is the hook a subclass overrides to change how a checked row looks.
 */
package cn.com.syretix.anyscope.activities;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import butterknife.ButterKnife;
import cn.com.syretix.anyscope.R;

/**
 * Lists the files of one folder by name. In select mode a tap checks or unchecks a row, and the
 * checked files can be deleted after a confirmation; otherwise a tap opens the file.
 */
public abstract class MediaListActivity extends AppCompatActivity {

    /**
     * None of these views, drawables or strings is assigned by this class's own statements;
     * onCreate uses mMediaListView and listEmptyTextView right after ButterKnife.bind, so they
     * must be set by then.
     */
    ImageButton mBackButton;
    ImageButton mSelectButton;
    ImageButton mSelectAllButton;
    ImageButton mDeleteButton;
    TextView mSelectionTextView;
    ListView mMediaListView;
    TextView listEmptyTextView;
    Drawable selectAllNormalDrawble;
    Drawable selectAllHighlightDrawble;
    String confirmMessage;
    String deleteText;
    String cancelText;

    /**
     * Invariant: both arrays have the same length and index i is row i and adapter item i. They
     * start empty so updateSelection and getView work before the first refresh.
     */
    private File[] mFiles = new File[0];
    private boolean[] mChecked = new boolean[0];
    /**
     * Decides whether a row tap flips a check or opens the file, and whether the header shows the
     * count.
     */
    private boolean mSelectMode;
    private ArrayAdapter<String> mAdapter;

    /**
     * The folder whose files are listed.
     */
    protected abstract File getMediaDir();

    /**
     * Called when a file is tapped outside select mode.
     */
    protected abstract void openFile(File file);

    /**
     * Shows whether a row is checked.
     */
    protected void drawRow(View row, boolean checked) {
        row.setActivated(checked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        // Finds the subclass's binding, or MediaListActivity_ViewBinding when it has none.
        ButterKnife.bind(this);
        // getView indexes mChecked by the adapter position, which holds only because refresh fills
        // the adapter in mFiles order and resizes mChecked at the same time.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                drawRow(row, mChecked[position]);
                return row;
            }
        };
        mMediaListView.setAdapter(mAdapter);
        mMediaListView.setEmptyView(listEmptyTextView);
    }

    @Override
    protected void onResume() {
        // Each refresh allocates a fresh mChecked, so checks never survive leaving the screen,
        // though mSelectMode does.
        super.onResume();
        // Also picks up files deleted by the photo viewer.
        refresh();
    }

    private void refresh() {
        // listFiles returns null when the folder is missing or unreadable; an empty array keeps
        // the index invariant.
        File[] files = getMediaDir().listFiles();
        mFiles = files == null ? new File[0] : files;
        // File ordering compares pathnames, which within one folder means by name, so rows stay in
        // the same order across refreshes and match PhotoActivity's order.
        Arrays.sort(mFiles);
        mChecked = new boolean[mFiles.length];
        mAdapter.clear();
        for (File file : mFiles) {
            mAdapter.add(file.getName());
        }
        updateSelection();
    }

    private void updateSelection() {
        int count = 0;
        for (boolean checked : mChecked) {
            if (checked) count++;
        }
        mSelectionTextView.setText(mSelectMode ? String.valueOf(count) : "");
        // Highlighted only when every row is checked and there is at least one row: 3 of 3
        // highlights, 2 of 3 and 0 of 0 do not.
        mSelectAllButton.setImageDrawable(count > 0 && count == mChecked.length
                ? selectAllHighlightDrawble : selectAllNormalDrawble);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Results of delete are ignored; the refresh rereads the folder, so a file that could not be
     * removed simply reappears unchecked.
     */
    private void deleteChecked() {
        for (int i = 0; i < mFiles.length; i++) {
            if (mChecked[i]) mFiles[i].delete();
        }
        refresh();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.media_back_button:
                finish();
                break;
            case R.id.media_select_button:
                // Both entering and leaving clear every check, so outside select mode all entries
                // are false and a confirmed delete removes nothing.
                mSelectMode = !mSelectMode;
                Arrays.fill(mChecked, false);
                updateSelection();
                break;
            case R.id.media_select_all_button:
                // Selects all unless all are already selected, then none.
                boolean all = true;
                // With [true, true] all stays true and the fill unchecks both; with [true, false]
                // it checks both. With no rows the fill changes nothing.
                for (boolean checked : mChecked) {
                    all &= checked;
                }
                mSelectMode = true;
                Arrays.fill(mChecked, !all);
                updateSelection();
                break;
            case R.id.media_delete_button:
                // Only the positive button deletes; the null listener on the negative button just
                // closes the dialog.
                new AlertDialog.Builder(this)
                        .setMessage(confirmMessage)
                        .setPositiveButton(deleteText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteChecked();
                            }
                        })
                        .setNegativeButton(cancelText, null)
                        .show();
                break;
        }
    }

    /**
     * position indexes mFiles and mChecked directly, by the same invariant getView relies on.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSelectMode) {
            mChecked[position] = !mChecked[position];
            updateSelection();
        } else {
            openFile(mFiles[position]);
        }
    }
}
