/*
 * Decides whether a pull at a touch point may start a refresh or a load-more. canRefresh and
 * canLoadMore first ask canScrollUp or canScrollDown about the target. If it cannot scroll that
 * way or is not visible, they descend into the child that isTransformedTouchPointInView finds
 * under the point. The shared PointF is moved into each child's coordinates for the recursive call
 * and then moved back. A child tagged "fixed" ends the search with false.
 */
package com.scwang.smartrefresh.layout.util;

import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class ScrollBoundaryUtil {

    /**
     * Whether the view can scroll up. Below API 14, a list qualifies if its first item is off
     * screen or clipped by the top padding; an empty list gives false.
     */
    public static boolean canScrollUp(@NonNull View target) {
        // View.canScrollVertically exists from API 14, so older versions fall back to inspecting
        // list children or the scroll offset.
        if (Build.VERSION.SDK_INT < 14) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                // Example: first visible position 0, first child top 5 and padding top 10 give
                // true, since part of that item sits above the padding.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                // A plain view counts as able to scroll up only when it is already scrolled down,
                // so scrollY 0 gives false.
                return target.getScrollY() > 0;
            }
        } else {
            // A negative direction asks about scrolling toward the top of the content.
            return target.canScrollVertically(-1);
        }
    }

    /**
     * Downward counterpart of the check above.
     */
    public static boolean canScrollDown(@NonNull View target){
        // Same API 14 split as canScrollUp.
        if (Build.VERSION.SDK_INT < 14) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                int childCount = absListView.getChildCount();
                return childCount > 0
                        && (absListView.getLastVisiblePosition() < (childCount - 1)
                        || absListView.getChildAt(childCount - 1)
                        .getBottom() > absListView.getPaddingBottom());
            } else {
                return target.getScrollY() < 0;
            }
        } else {
            // A positive direction asks about scrolling toward the bottom of the content.
            return target.canScrollVertically(1);
        }
    }

    /**
     * True when the touched chain cannot scroll up. Recursion follows the topmost child under the
     * point, and a child tagged "fixed" gives false.
     */
    public static boolean canRefresh(@NonNull View target, PointF parentPtI) {
        //自身是否可以往上滚动
        if (!canScrollUp(target) || target.getVisibility() != View.VISIBLE) {
            // Without a point there is no child to follow, so a view that cannot scroll up answers
            // true at once.
            if (target instanceof ViewGroup && parentPtI != null) {
                ViewGroup parent = (ViewGroup) target;
                //check childs
                int count = parent.getChildCount();
                // One PointF is reused for every child test; it only gets a value when the point
                // falls inside a child.
                PointF childPtI = new PointF();//子控件相对父控件的坐标偏移
                // Last child first, as later children draw on top; only the first hit counts.
                for (int i = count; i > 0; i--) {
                    View child = parent.getChildAt(i - 1);
                    if (isTransformedTouchPointInView(parent, child, parentPtI.x, parentPtI.y, childPtI)) {
                        if ("fixed".equals(child.getTag())) {
                            return false;
                        } else {
                            // The point moves into child coordinates for the recursion, then back,
                            // so the caller's PointF ends unchanged.
                            parentPtI.offset(childPtI.x, childPtI.y);
                            // The first child hit decides the answer for this view; other siblings
                            // under the point are not checked.
                            boolean blocked = canRefresh(child, parentPtI);
                            parentPtI.offset(-childPtI.x, -childPtI.y);
                            return blocked;
                        }
                    }
                }
            }
            // The view is not a ViewGroup, or no visible child lies under the point, so the view's
            // own inability to scroll up allows the refresh.
            return true;
        }
        // Reached only when the view is visible and can still scroll up, so the pull belongs to
        // the content.
        return false;
    }

    /**
     * Invisible or gone children never hit. E.g. x 50, scrollX 0, left 20 gives 30 inside the
     * child; right and bottom edges are excluded. offsetI is set only on a hit.
     */
    public static boolean isTransformedTouchPointInView(@NonNull View parent, @NonNull View child, float x, float y, PointF offsetI) {
        if (child.getVisibility() == View.VISIBLE) {
            float[] ptI = new float[]{x, y};
            // Adding the parent's scroll and subtracting the child's left and top converts parent
            // coordinates into the child's own.
            ptI[0] += parent.getScrollX() - child.getLeft();
            ptI[1] += parent.getScrollY() - child.getTop();
            boolean touched = ptI[0] >= 0 && ptI[1] >= 0 && ptI[0] < child.getWidth() && ptI[1] < child.getHeight();
            if (touched && offsetI != null) {
                // The stored value is the shift from parent to child coordinates, ready for
                // PointF.offset. For example, parent scrollX 0 and child left 20 give -20.
                offsetI.set(ptI[0] - x, ptI[1] - y);
            }
            return touched;
        }
        return false;
    }

    /**
     * Downward variant: children are scanned first to last; with no hit, returns isContentView or
     * whether the view can scroll up.
     */
    public static boolean canLoadMore(@NonNull View target, PointF parentPtI, boolean isContentView) {
        //自身是否可以往下滚动
        if (!canScrollDown(target) || target.getVisibility() != View.VISIBLE) {
            // Views that SmartUtil.isScrollableView accepts are not searched; their answer comes
            // from the fallback below.
            if (target instanceof ViewGroup && parentPtI != null && !SmartUtil.isScrollableView(target)) {
                ViewGroup parent = (ViewGroup) target;
                //check childs
                int count = parent.getChildCount();
                PointF childPtI = new PointF();//子控件相对父控件的坐标偏移
                // Unlike canRefresh, children are tried first to last, so the earliest child under
                // the point wins.
                for (int i = 0; i < count; i++) {
                    View child = parent.getChildAt(i);
                    if (isTransformedTouchPointInView(parent, child, parentPtI.x, parentPtI.y, childPtI)) {
                        if ("fixed".equals(child.getTag())) {
                            return false;
                        } else {
                            parentPtI.offset(childPtI.x, childPtI.y);
                            // isContentView is passed down unchanged to every level of the
                            // recursion.
                            boolean blocked = canLoadMore(child, parentPtI, isContentView);
                            parentPtI.offset(-childPtI.x, -childPtI.y);
                            return blocked;
                        }
                    }
                }
            }
            // Example: a view that cannot scroll down and is not the content view returns true
            // only if canScrollUp reports it can still move toward the top.
            return isContentView || canScrollUp(target);
        }
        // Visible and still able to scroll down, so the pull belongs to the content.
        return false;
    }
}
