/*
 * Wires the media list activity to its layout using Butter Knife's Unbinder. The constructor looks
 * up each required view under the source view, checks its type and stores it in a field of the
 * target. Four buttons get debounced click listeners and the list gets an item-click listener, and
 * each of these forwards to the target's handler. It then loads two drawables and three strings.
 * unbind reverses the work: it clears the target's fields and detaches every listener it attached,
 * and a second call throws.
 */
package cn.com.syretix.anyscope.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.syretix.anyscope.R;

public class MediaListActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, and unbind uses null here to detect that the
     * bindings were already cleared.
     */
    private MediaListActivity target;

    /**
     * Each of the five View fields keeps a view that received a listener, so unbind can still
     * detach it after the target's own fields are set to null.
     */
    private View view2131689675;

    private View view2131689679;

    private View view2131689678;

    private View view2131689677;

    private View view2131689681;

    @UiThread
    public MediaListActivity_ViewBinding(MediaListActivity target) {
        // Binds against the window's decor view, so the activity's layout must already be in
        // place; findRequiredView throws if any id is absent.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MediaListActivity_ViewBinding(final MediaListActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception message when the view is missing.
        view = Utils.findRequiredView(source, R.id.media_back_button, "field 'mBackButton' and method 'onClick'");
        // castView throws if the found view is not an ImageButton, so a layout change that alters
        // the type fails at bind time rather than later.
        target.mBackButton = Utils.castView(view, R.id.media_back_button, "field 'mBackButton'", ImageButton.class);
        view2131689675 = view;
        // The debouncing listener drops a click that arrives before the previous click's re-enable
        // post has run, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The back, select, select-all and delete buttons all call the same
                // target.onClick, which has to tell them apart by the view id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.media_select_button, "field 'mSelectButton' and method 'onClick'");
        target.mSelectButton = Utils.castView(view, R.id.media_select_button, "field 'mSelectButton'", ImageButton.class);
        view2131689679 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.media_select_all_button, "field 'mSelectAllButton' and method 'onClick'");
        target.mSelectAllButton = Utils.castView(view, R.id.media_select_all_button, "field 'mSelectAllButton'", ImageButton.class);
        view2131689678 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.media_delete_button, "field 'mDeleteButton' and method 'onClick'");
        target.mDeleteButton = Utils.castView(view, R.id.media_delete_button, "field 'mDeleteButton'", ImageButton.class);
        view2131689677 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The text view gets no listener, so no View field is kept for it.
        target.mSelectionTextView = Utils.findRequiredViewAsType(source, R.id.media_selection_textView, "field 'mSelectionTextView'", TextView.class);
        // The list gets an item-click listener instead of a click listener, and the cast to
        // AdapterView below relies on the ListView type checked on the next line.
        view = Utils.findRequiredView(source, R.id.media_list_listView, "field 'mMediaListView' and method 'onItemClick'");
        target.mMediaListView = Utils.castView(view, R.id.media_list_listView, "field 'mMediaListView'", ListView.class);
        view2131689681 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> p0,
                    View p1,
                    int p2,
                    long p3
            ) {
                // Passes the parent, the row view, the row position and the row id through
                // unchanged.
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        target.listEmptyTextView = Utils.findRequiredViewAsType(source, R.id.media_list_empty_textView, "field 'listEmptyTextView'", TextView.class);

        // These drawables and strings come from the source view's context and are read once, here.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.selectAllNormalDrawble = ContextCompat.getDrawable(context, R.mipmap.media_selectall);
        target.selectAllHighlightDrawble = ContextCompat.getDrawable(context, R.mipmap.media_selectall_h);
        target.confirmMessage = res.getString(R.string.media_list_confirm_delete);
        target.deleteText = res.getString(R.string.media_list_delete_button);
        target.cancelText = res.getString(R.string.media_list_cancel_button);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaListActivity target = this.target;
        // A repeated unbind fails loudly instead of doing nothing, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackButton = null;
        target.mSelectButton = null;
        target.mSelectAllButton = null;
        target.mDeleteButton = null;
        target.mSelectionTextView = null;
        target.mMediaListView = null;
        target.listEmptyTextView = null;

        // The anonymous listeners capture target, so clearing them stops the views from keeping
        // the activity reachable.
        view2131689675.setOnClickListener(null);
        view2131689675 = null;
        view2131689679.setOnClickListener(null);
        view2131689679 = null;
        view2131689678.setOnClickListener(null);
        view2131689678 = null;
        view2131689677.setOnClickListener(null);
        view2131689677 = null;
        ((AdapterView<?>) view2131689681).setOnItemClickListener(null);
        view2131689681 = null;
    }
}
