/*
 * Wires the photo viewer activity to its layout using Butter Knife's Unbinder. It binds the pager,
 * the file name text and the delete button. One page-change listener forwards three pager
 * callbacks, and a debounced click listener forwards delete clicks. It also loads five strings.
 * unbind clears the fields, removes the same listener instance it added to the pager, and throws
 * if it is called twice.
 */
package cn.com.syretix.anyscope.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.widget.imageviewer.ImageViewPager;

public class PhotoActivity_ViewBinding implements Unbinder {
    private PhotoActivity target;

    private View view2131689682;

    /**
     * Kept because removeOnPageChangeListener needs the exact instance that was added; ViewPager
     * can hold several listeners at once.
     */
    private ViewPager.OnPageChangeListener view2131689682OnPageChangeListener;

    private View view2131689684;

    @UiThread
    public PhotoActivity_ViewBinding(PhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
        this.target = target;

        View view;
        // The description names the field and all three callbacks for the exception message when
        // the pager is missing.
        view = Utils.findRequiredView(source, R.id.image_view_pager, "field 'mViewPager', method 'onPageScrolled', method 'onPageSelected', and method 'onPageScrollStateChanged'");
        target.mViewPager = Utils.castView(view, R.id.image_view_pager, "field 'mViewPager'", ImageViewPager.class);
        view2131689682 = view;
        view2131689682OnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int p0) {
                target.onPageSelected(p0);
            }

            @Override
            public void onPageScrolled(
                    int p0,
                    float p1,
                    int p2
            ) {
                // Passes on the page position, the offset fraction and the offset in pixels, as
                // ViewPager reports them.
                target.onPageScrolled(p0, p1, p2);
            }

            @Override
            public void onPageScrollStateChanged(int p0) {
                target.onPageScrollStateChanged(p0);
            }
        };
        ((ViewPager) view).addOnPageChangeListener(view2131689682OnPageChangeListener);
        // The file name text view gets no listener, so no View field is kept for it.
        target.mFileNameTextView = Utils.findRequiredViewAsType(source, R.id.file_name_textView, "field 'mFileNameTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.delete_imageButton, "field 'mDeleteButton' and method 'onClick'");
        target.mDeleteButton = Utils.castView(view, R.id.delete_imageButton, "field 'mDeleteButton'", ImageButton.class);
        view2131689684 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Debounced in the same way as the other bound buttons, so a double tap on delete
                // reaches onClick once.
                target.onClick(p0);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        target.confirmMessage = res.getString(R.string.image_viewer_confirm_delete);
        target.deleteText = res.getString(R.string.image_viewer_delete_button);
        target.cancelText = res.getString(R.string.image_viewer_cancel_button);

        // The failure and already-deleted strings are loaded here along with the confirmation
        // strings, from the same resources.
        target.failText = res.getString(R.string.image_viewer_delete_fail);
        target.alertDeletedText = res.getString(R.string.image_viewer_alert_deleted);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoActivity target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mFileNameTextView = null;
        target.mDeleteButton = null;

        ((ViewPager) view2131689682).removeOnPageChangeListener(view2131689682OnPageChangeListener);
        // Removal on the line above used this stored instance, so only after that can the
        // reference be dropped; dropping it first would leave no way to remove it.
        view2131689682OnPageChangeListener = null;
        view2131689682 = null;
        // The click listener captures target, so clearing it releases the activity.
        view2131689684.setOnClickListener(null);
        view2131689684 = null;
    }
}
