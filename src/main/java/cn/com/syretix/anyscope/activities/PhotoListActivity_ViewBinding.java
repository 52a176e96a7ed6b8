/*
 * Binds the photo list activity. The superclass constructor first binds every shared view,
 * listener and resource, and then two list colors are loaded into the target. No fields are added,
 * so the inherited unbind is enough; the two int colors need no clearing.
 */
package cn.com.syretix.anyscope.activities;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.com.syretix.anyscope.R;

public class PhotoListActivity_ViewBinding extends MediaListActivity_ViewBinding {
    @UiThread
    public PhotoListActivity_ViewBinding(PhotoListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoListActivity_ViewBinding(PhotoListActivity target, View source) {
        // If any shared view is missing, the superclass throws here, before the colors are read.
        super(target, source);

        Context context = source.getContext();
        target.listViewDefaultColor = ContextCompat.getColor(context, R.color.list_view_default_color);
        target.listViewCheckedColor = ContextCompat.getColor(context, R.color.list_view_checked_color);
    }

}
