/*
 * Shows a bottom sheet with camera, gallery and cancel options. onCreate inflates the layout,
 * binds the three views, docks the window to the bottom and attaches listeners. The camera and
 * gallery buttons forward to the host InfoActivity and then close the sheet, while cancel only
 * closes it.
 */
package com.tordetor.dialog;

import android.app.Activity;
import android.app.Dialog;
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
import com.tordetor.activity.InfoActivity;

public class SelectPhotoDialog extends Dialog {

    @BindView(R.id.camera)
    View camera;
    @BindView(R.id.photo)
    View photo;
    @BindView(R.id.cancel)
    View cancel;

    /**
     * The listeners cast this to InfoActivity, so the dialog must be created with an InfoActivity
     * host.
     */
    Activity activity;

    public SelectPhotoDialog(@NonNull Activity activity) {
        super(activity, R.style.DownloadDialog);
        this.activity = activity;
    }


    private void bindListeners() {
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InfoActivity) activity).takePhoto();
                // The sheet closes after control has been handed to the activity.
                dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InfoActivity) activity).pickPhoto();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_photo);
        // The views must be bound before bindListeners uses them.
        ButterKnife.bind(this);
        applyWindowLayout();
        bindListeners();
    }

}
