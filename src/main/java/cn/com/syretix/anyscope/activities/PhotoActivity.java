/*
 * Opens on one photo and lets the user page through every file in that photo's folder, in the same
 * sorted order as the list screen. mFiles is the single source for the pager's page count, each
 * page's bitmap and the name shown. Deleting goes confirm dialog, then deleteCurrent, which drops
 * the entry, then the adapter rebuilds all pages. The screen closes when the last photo is gone.
 */
package cn.com.syretix.anyscope.activities;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.widget.imageviewer.ImageViewPager;

/**
 * Pages through the photos of one folder, starting at the photo passed in EXTRA_PATH, and deletes
 * the current photo after a confirmation.
 */
public class PhotoActivity extends AppCompatActivity {

    /**
     * Path of the photo to show first.
     */
    static final String EXTRA_PATH = "path";

    /**
     * Views and texts not assigned by this class's own statements; onCreate reads mViewPager and
     * mFileNameTextView right after ButterKnife.bind.
     */
    ImageViewPager mViewPager;
    TextView mFileNameTextView;
    ImageButton mDeleteButton;
    String confirmMessage;
    String deleteText;
    String cancelText;
    String failText;
    String alertDeletedText;

    /**
     * One page per entry, in sorted folder order; changed only by deleteCurrent.
     */
    private final List<File> mFiles = new ArrayList<>();
    private PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        // The extra must hold a path; PhotoListActivity passes file.getPath() of a file it just
        // listed.
        File file = new File(getIntent().getStringExtra(EXTRA_PATH));
        File[] files = file.getParentFile().listFiles();
        // Sorted the same way as MediaListActivity, so paging left or right matches moving up or
        // down the list.
        Arrays.sort(files);
        mFiles.addAll(Arrays.asList(files));
        mAdapter = new PhotoAdapter();
        mViewPager.setAdapter(mAdapter);
        // indexOf compares by File.equals, that is by path, and finds the tapped file because both
        // listings build paths from the same folder; false skips the scroll animation.
        mViewPager.setCurrentItem(mFiles.indexOf(file), false);
        showName(mViewPager.getCurrentItem());
    }

    private void showName(int position) {
        mFileNameTextView.setText(mFiles.get(position).getName());
    }

    /**
     * Three outcomes. If the file is already gone, a toast says so and the entry is still dropped.
     * If delete fails, a toast shows and the page stays. On success the entry is dropped silently.
     */
    private void deleteCurrent() {
        int position = mViewPager.getCurrentItem();
        File file = mFiles.get(position);
        if (!file.exists()) {
            Toast.makeText(this, alertDeletedText, Toast.LENGTH_SHORT).show();
        } else if (!file.delete()) {
            Toast.makeText(this, failText, Toast.LENGTH_SHORT).show();
            return;
        }
        mFiles.remove(position);
        // Nothing left to show, so the screen closes instead of leaving a pager with zero pages.
        if (mFiles.isEmpty()) {
            finish();
            return;
        }
        mAdapter.notifyDataSetChanged();
        // Reads the current item after the rebuild, because the pager may have moved off the
        // removed index.
        showName(mViewPager.getCurrentItem());
    }

    /**
     * Keeps the name under the pager in step with the page the user swiped to.
     */
    public void onPageSelected(int position) {
        showName(position);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Any click routed here asks to delete whatever page is current when the dialog is confirmed,
     * not when it opened.
     */
    public void onClick(View view) {
        new AlertDialog.Builder(this)
                .setMessage(confirmMessage)
                .setPositiveButton(deleteText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCurrent();
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }

    /**
     * Builds one ImageView per page, decoding the file at full size each time a page is created.
     * BitmapFactory.decodeFile returns null for an unreadable file, which leaves the page blank.
     */
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(PhotoActivity.this);
            view.setImageBitmap(BitmapFactory.decodeFile(mFiles.get(position).getPath()));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a delete, so none keeps a removed photo.
            return POSITION_NONE;
        }
    }
}
