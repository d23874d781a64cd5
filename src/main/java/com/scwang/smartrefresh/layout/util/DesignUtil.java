/*
 * Links a CoordinatorLayout content view to a refresh layout. checkCoordinatorLayout turns off the
 * layout's nested scrolling and hands the container to wrapperCoordinatorLayout, which attaches an
 * offset listener to each AppBarLayout among its direct children. On every offset change, each of
 * those listeners forwards an expanded flag and a collapsed flag to the given
 * CoordinatorLayoutListener, so that listener gets one stream of calls per app bar.
 */
package com.scwang.smartrefresh.layout.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;

public class DesignUtil {

    /**
     * Only for a CoordinatorLayout; any Throwable is swallowed, leaving nothing attached.
     */
    public static void checkCoordinatorLayout(View content, RefreshKernel refreshKernel, final CoordinatorLayoutListener outListener) {
        try {
            if (content instanceof CoordinatorLayout) {
                // Nested scroll is switched off before any app bar listener is attached, so if the
                // later setup throws, this change stays while no listener is attached.
                refreshKernel.getRefreshLayout().setEnableNestedScroll(false);
                wrapperCoordinatorLayout((ViewGroup)content, outListener);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * 查找所有直接子级AppBar
     * @param group 节点
     */
    private static void wrapperCoordinatorLayout(ViewGroup group, final CoordinatorLayoutListener outListener) {
        // Scans direct children only; each AppBarLayout gets its own callback.
        int count = group.getChildCount() - 1;
        // Walking from the last index down still visits every child once; the order only decides
        // which listener is added first.
        for (int i = count; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof AppBarLayout) {
                AppBarLayout appBarLayout = ((AppBarLayout) child);
                // The anonymous listener is not stored here, so calling this again on the same
                // container adds more listeners rather than replacing them.
                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                        // True flags: fully expanded at offset 0; fully collapsed when offset
                        // reaches minus the range, e.g. -300 for a range of 300.
                        outListener.onCoordinatorUpdate(offset >= 0, offset + appBarLayout.getTotalScrollRange() <= 0);
                    }
                });
            }
        }
    }
}
