/*
 * Custom title bar view that inflates a shared toolbar layout into itself, binds its title, back
 * and right-hand views with ButterKnife, and wires the back area to finish the hosting activity.
 * Callers then set the title, the back visibility and an optional right-hand action. The binding
 * follows window attachment: detaching clears the bound fields through the stored Unbinder, and
 * after a detach the fields stay null until the next attach binds them again.
 */
package com.tordetor.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordetor.R;

public class Toolbar extends FrameLayout {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back_ll)
    LinearLayout back;
    @BindView(R.id.right)
    TextView right;
    private Unbinder unbinder;

    public Toolbar(@NonNull Context context) {
        this(context,null);
    }

    public Toolbar(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Toolbar(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this FrameLayout as root, the layout is attached to it and the returned view is the
        // toolbar itself, so the bind below fills this object's fields.
        View root=LayoutInflater.from(context).inflate(R.layout.common_toolbar,this);
        unbinder= ButterKnife.bind(root);
        // Casts the constructor's context, so the toolbar must be created with an Activity context
        // for the back tap to work.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
    }

    public void setTitle(int resId){
        title.setText(resId);
    }

    public void setTitle(String titleStr){
        title.setText(titleStr);
    }

    // 1 显示返回按钮，2 隐藏返回按钮
    public void setBackVisibility(int type){
        // Any value other than 1 or 2 leaves the current visibility unchanged.
        switch (type){
            case 1:
                back.setVisibility(View.VISIBLE);
                break;
            case 2:
                back.setVisibility(View.GONE);
                break;
        }
    }
    public void setRightText(int resId,OnClickListener clickListener){
        // A null listener makes the call do nothing, so the right view keeps its earlier text,
        // visibility and listener.
        if (clickListener!=null){
            right.setVisibility(VISIBLE);
            right.setText(resId);
            right.setOnClickListener(clickListener);
        }
    }
    public void setRightBackground(@DrawableRes int resId,OnClickListener clickListener){
        if (clickListener!=null){
            right.setVisibility(VISIBLE);
            right.setBackgroundResource(resId);
            right.setOnClickListener(clickListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A toolbar detached before is bound again, unless a custom toolbar has replaced its views.
        if (title == null && findViewById(R.id.title) != null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bound views are null until the toolbar is attached again, which binds them anew.
        if (title != null) {
            unbinder.unbind();
        }
    }
}
