/*
 * Finds the activity's two MagicIndicator views in the source view and stores them in its fields;
 * unbind sets them back to null.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CityCatogriesActivity_ViewBinding implements Unbinder {
    private CityCatogriesActivity target;

    @UiThread
    public CityCatogriesActivity_ViewBinding(CityCatogriesActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a MagicIndicator.
        target.statusMagicIndicator = Utils.findRequiredViewAsType(source, R.id.slide_status, "field 'statusMagicIndicator'", MagicIndicator.class);
        target.typeMagicIndicator = Utils.findRequiredViewAsType(source, R.id.slide_type, "field 'typeMagicIndicator'", MagicIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CityCatogriesActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusMagicIndicator = null;
        target.typeMagicIndicator = null;
    }
}
