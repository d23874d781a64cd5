package com.tordetor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tordetor.model.UserManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShelfJobsTest extends AppTest {

    private static RecyclerView measured(RecyclerView rv) {
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void shelf() throws Exception {
        MainActivity main = launch(newGuest());
        main.findViewById(R.id.tab_shelf).performClick();
        RecyclerView grid = main.findViewById(R.id.show_shelf);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        System.out.println("LOCAL " + UserManager.getInstance().getBookShelf(App.getMemberId()).size());
        System.out.println("SIGN " + ((TextView) main.findViewById(R.id.signin)).getText());
        System.out.println("RT " + ((TextView) main.findViewById(R.id.readTime)).getText());
        measured(grid).findViewHolderForAdapterPosition(0).itemView.performClick();
        System.out.println("NEXT " + nextStarted());
    }

    @Test
    public void sign() throws Exception {
        MainActivity main = launch(newGuest());
        main.findViewById(R.id.tab_shelf).performClick();
        main.findViewById(R.id.signin).performClick();
        android.app.Activity sign = launch(nextStarted());
        RecyclerView grid = sign.findViewById(R.id.show_sign);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.tordetor.utils.ConfirmDialog);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        measured(grid);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            System.out.println("ROW " + i + " " + ((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.status)).getText());
        }
        System.out.println("SIGN " + ((TextView) main.findViewById(R.id.signin)).getText());
        System.out.println("DLG " + ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_Message)).getText());
        System.out.println("BEANS " + App.getBeanNum()+ " " + UserManager.getInstance().getUser().couponNum);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        waitFor(() -> "%s".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        measured(grid);
        System.out.println("ROW0 " + ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status)).getText());
        System.out.println("BEANS " + App.getBeanNum());
        System.out.println("SWITCH " + ((android.widget.Switch) sign.findViewById(R.id.sign_reminder)).isChecked());
    }
}
