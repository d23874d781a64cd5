/*
 * Builds a popup from the subclass layout in the constructor, sizes it by isFullHeight and
 * isFullWidth, makes it focusable and touchable outside, and then hands the view to initViews.
 * When getPanelView returns a view, a touch listener on the root dismisses the popup on a release
 * outside the panel, on the side that getDismissMode picks.
 */
package com.tordetor.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

    public Context context;

    public BasePopupWindow(Context context) {

        // getLayoutResId, isFullHeight, isFullWidth, getPanelView and initViews all run inside
        // this constructor, before subclass field initializers. Their overrides must therefore not
        // rely on subclass instance fields.
        super(context);

        this.context = context;

        View content = LayoutInflater.from(context).inflate(getLayoutResId(), null);

        setContentView(content);

        setOutsideTouchable(true);

        setHeight(isFullHeight() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);

        setWidth(isFullWidth() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        setBackgroundDrawable(isFullWidth() ? new ColorDrawable(0x99000000) : new ColorDrawable(0x00000000));

        if (getPanelView(content) != null) {

            content.setOnTouchListener((view, motionEvent) -> {

                return onTouchOutside(content, view, motionEvent);
            });
        }
        initViews(content);
    }

    private boolean onTouchOutside(View content, View view, MotionEvent motionEvent) {

        int top = 0;

        if (getDismissMode() == 1) {
            top = getPanelView(content).getTop();
        } else if (getDismissMode() == 2 || getDismissMode() == 3) {
            top = getPanelView(content).getBottom();
        }

        int right = getPanelView(content).getRight();

        // Event coordinates are relative to content, while the panel's bounds are relative to its
        // parent, so the two match when the panel is a direct child of content. For example, in
        // mode 1 with the panel top at 800, a release at y 300 dismisses and one at y 900 does
        // not.
        int y = (int) motionEvent.getY();
        int x = (int) motionEvent.getX();

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (getDismissMode() == 1) {
                if (y < top) this.dismiss();
            } else if (getDismissMode() == 2) {
                if (y > top) this.dismiss();
            } else if (getDismissMode() == 3) {
                if (x > right || y > top) this.dismiss();
            }
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this listener, so ACTION_UP can be checked.
        return true;
    }

    protected abstract View getPanelView(View content);

    protected boolean isFullHeight() {
        return false;
    }

    protected boolean isFullWidth() {
        return true;
    }

    protected abstract void initViews(View contentView);

    protected abstract int getLayoutResId();

    // 1: dismiss on touches above the panel's top, 2: below the panel's bottom,
    // 3: right of the panel or below its bottom
    protected int getDismissMode() {
        return 1;
    }

}
