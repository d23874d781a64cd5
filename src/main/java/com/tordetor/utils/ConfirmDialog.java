/*
 * Custom-styled dialog that shows an optional title, an optional message and up to two buttons.
 * onCreate inflates dialog_custom and hides each part whose text is null or blank, using
 * TextUtil's shared cached value to check a string and then read it back trimmed. The window is
 * centered at 64% of the display width. A button click reports the choice through ConfirmListener
 * and then dismisses the dialog.
 */
package com.tordetor.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tordetor.R;

/**
 * 弹出的自定义提示框
 */

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String message, title, positiveText, negativeText;

    /**
     * onChoice gets true for the positive button and false for the negative one; dismissing with
     * back or an outside touch does not go through onClick, so it is not called then.
     */
    public interface ConfirmListener {
        void onChoice(boolean choice);
    }

    private ConfirmListener listener;
    /**
     * Never reassigned in this class, so both outside touches and back always close the dialog.
     */
    private boolean cancelable = true;

    /**
     * Only stores the texts and the listener; the views are looked up and filled in onCreate, so
     * the texts must be set before the dialog is first shown.
     */
    public ConfirmDialog(Context context, String title, String message, String posText, String negText, ConfirmListener confirmListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = posText;
        this.negativeText = negText;
        this.listener = confirmListener;
    }

    private TextView titleView, messageView, positiveButton, negativeButton;
    private View buttonDivider;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        titleView = findViewById(R.id.tv_dialog_title);
        messageView = findViewById(R.id.tv_dialog_Message);
        positiveButton = findViewById(R.id.tv_dialog_positive);
        negativeButton = findViewById(R.id.tv_dialog_negative);
        buttonDivider = findViewById(R.id.view_deliver);

        // Check-then-read: setCachedValue stores the trimmed title only when it is non-blank; for
        // a blank title the view is hidden, and the text it gets is whatever the shared cache held
        // before.
        titleView.setVisibility(TextUtil.setCachedValue(title, true) ? View.VISIBLE : View.GONE);
        titleView.setText(TextUtil.getCachedValue());

        // A button gets the click listener only when its text is non-blank; if either button is
        // missing, the divider between them is hidden too.
        if (TextUtil.setCachedValue(positiveText, true)) {
            positiveButton.setText(TextUtil.getCachedValue());
            positiveButton.setOnClickListener(this);
        }else {
            positiveButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
        if (TextUtil.setCachedValue(negativeText, true)) {
            negativeButton.setText(TextUtil.getCachedValue());
            negativeButton.setOnClickListener(this);
        }else {
            negativeButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
        messageView.setVisibility(TextUtil.setCachedValue(message, true) ? View.VISIBLE : View.GONE);
        // The message is set through trimNullable rather than the cache, which gives the same
        // trimmed text and "" for null.
        messageView.setText(TextUtil.trimNullable(message));
        // 设置宽度
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        float width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Width is 64% of the display width in pixels, truncated; e.g. a 1080 px display gives 691
        // px.
        lp.width = (int) (width*.64);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        // Clicks that match neither id only dismiss.
        if(v.getId() == R.id.tv_dialog_positive){
            listener.onChoice(true);
        }else if(v.getId() == R.id.tv_dialog_negative){
            listener.onChoice(false);
        }
        dismiss();
    }
}
