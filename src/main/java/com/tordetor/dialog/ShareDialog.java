/*
 * Shows a bottom share sheet with two share targets and a cancel button. Each target calls shareTo
 * with code 1 or 2 on whichever of ReadActivity or BookDetailActivity hosts the dialog, then
 * dismisses. With any other host, the target buttons only dismiss. Immersive system UI flags are
 * applied only when the host is ReadActivity. The binding and listener setup in onCreate follow
 * the same order as the other dialogs.
 */
package com.tordetor.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordetor.R;
import com.tordetor.activity.BookDetailActivity;
import com.tordetor.activity.ReadActivity;
import com.tordetor.utils.Logger;

public class ShareDialog extends Dialog {
    @BindView(R.id.facebook)
    View facebook;
    @BindView(R.id.line)
    View line;
    /**
     * Host activity; its runtime type decides which shareTo receives the share code.
     */
    Activity activity;
    @BindView(R.id.cancel)
    View cancel;

    public ShareDialog(@NonNull Activity activity) {
        super(activity, R.style.DownloadDialog);
        this.activity = activity;
    }

    private void bindListeners() {
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof checks keep the cast from failing for hosts that are not one of
                // these two types. For those hosts nothing is shared.
                if (activity instanceof ReadActivity) {
                    ((ReadActivity) activity).shareTo(1);
                } else if (activity instanceof BookDetailActivity) {
                    ((BookDetailActivity) activity).shareTo(1);
                }
                // The sheet dismisses whether or not a share call was made.
                dismiss();
            }
        });
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 marks the line target, and code 1 the facebook target.
                if (activity instanceof ReadActivity) {
                    ((ReadActivity) activity).shareTo(2);
                } else if (activity instanceof BookDetailActivity) {
                    ((BookDetailActivity) activity).shareTo(2);
                }
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Full width, content height, pinned to the bottom of the screen.
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * 将dialog设置为沉浸模式
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setImmersiveMode() {
        // 低于API 18时直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        // Same flag logic as in ReadSettingDialog. Each XOR runs only when its bit is clear, so
        // the bit is set and all other flags are kept.
        final int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        final boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        Logger.info("dialog", isImmersiveModeEnabled ? "Turning immersive mode mode off." : "Turning immersive mode mode on.");
        int newUiOptions = uiOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && (uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) <= 0) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (uiOptions & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) <= 0) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive mode applies only under ReadActivity, and it is set before the content is
        // inflated.
        if (activity instanceof ReadActivity) {
            setImmersiveMode();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // The fields must be bound before bindListeners touches them.
        ButterKnife.bind(this);
        applyWindowLayout();
        bindListeners();
    }
}
