package com.scwang.smartrefresh.layout.f;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.e.a_2;

public class b {

    /**
     * Only for a CoordinatorLayout; any Throwable is swallowed, leaving nothing attached.
     */
    public static void a(View content, h refreshKernel, final a_2 outListener) {
        try {
            if (content instanceof CoordinatorLayout) {
                refreshKernel.a().d(false);
                a((ViewGroup)content, outListener);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * 查找所有直接子级AppBar
     * @param group 节点
     */
    private static void a(ViewGroup group, final a_2 outListener) {
        // Scans direct children only; each AppBarLayout gets its own callback.
        int count = group.getChildCount() - 1;
        for (int i = count; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof AppBarLayout) {
                AppBarLayout appBarLayout = ((AppBarLayout) child);
                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                        // True flags: fully expanded at offset 0; fully collapsed when offset
                        // reaches minus the range, e.g. -300 for a range of 300.
                        outListener.a(offset >= 0, offset + appBarLayout.getTotalScrollRange() <= 0);
                    }
                });
            }
        }
    }
}
