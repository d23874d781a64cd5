/*
 * Fills MainActivity's three annotated view fields by looking up each id in the given root view
 * and throwing with the field name if a view is missing or of the wrong type. unbind clears the
 * fields again.
 */
package com.tordetor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity activity;

    @UiThread
    public MainActivity_ViewBinding(MainActivity activity, View source) {
        this.activity = activity;
        activity.readShape = Utils.findRequiredView(source, R.id.read_shape, "field 'readShape'");
        activity.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameLayout'", FrameLayout.class);
        activity.radioGroup = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = activity;
        // A second unbind throws, because the first call clears the activity reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        // Nulls the views so the activity stops holding the released layout.
        target.readShape = null;
        target.frameLayout = null;
        target.radioGroup = null;
    }
}
