/*
 * Bottom dialog for buying and downloading chapters in bulk. onCreate inflates the layout, binds
 * the views, pins the window to the bottom, and then setupViews picks a default option from the
 * number of fee tiers. Each option calls updatePrice, which copies one tier's fee, chapter range
 * and count into fields and then lets updatePayButton decide from the bean and coupon balances
 * whether pay means download or recharge. The pay click reads only those fields, so it acts on the
 * last option chosen.
 */
package com.tordetor.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.activity.ReChargeSetActivity;
import com.tordetor.activity.ReadActivity;
import com.tordetor.bean.BookChapterFee;
import com.tordetor.bean.pack.BookCharpterPackage;
import com.tordetor.utils.Logger;
import com.tordetor.utils.TextFormatUtils;

import java.util.List;

public class DownloadDialog extends Dialog {
    private static final String TAG = "DownloadDialog";
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.down50)
    TextView down50;
    @BindView(R.id.down100)
    TextView down100;
    @BindView(R.id.down_all)
    TextView downAll;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.show_bean)
    TextView showBean;
    @BindView(R.id.show_coupon)
    TextView showCoupon;

    /**
     * Fee of the selected tier; updatePayButton compares it with beans plus coupons.
     */
    private double fee;
    private Activity activity;

    /**
     * Supplies the chaptersFee tiers and the total chapter count. With no tiers at all, fees.get
     * in updatePrice throws IndexOutOfBoundsException.
     */
    private BookCharpterPackage chapterPackage;
    private DownloadListener listener;
    /**
     * Chapter range of the selected tier, passed to the listener when the user pays.
     */
    String startChapter;
    String endChapter;

    /**
     * Set by updatePayButton; when true, the pay click opens the recharge screen instead of
     * downloading.
     */
    private boolean needRecharge;
    int count;

    public DownloadDialog(@NonNull Activity context, BookCharpterPackage chapterPackage, DownloadListener listener) {
        super(context, R.style.DownloadDialog);
        this.activity = context;
        this.chapterPackage = chapterPackage;
        this.listener = listener;
    }

    /**
     * Maps a chapter count to a tier index: the whole book uses the last tier, 100 uses index 1,
     * and anything else uses index 0. The whole-book test comes first, so in a 100-chapter book,
     * picking 100 also gives the last tier. Example: with three tiers and 300 chapters, 50 gives
     * tier 0, 100 gives tier 1 and 300 gives tier 2.
     */
    private void updatePrice(int chapterNum) {
        int i;
        List<BookChapterFee> fees = chapterPackage.chaptersFee;
        if (chapterNum == chapterPackage.chapterNums) {
            i = fees.size() - 1;
        } else if (chapterNum == 100) {
            i = 1;
        } else {
            i = 0;
        }
        fee = fees.get(i).needFee;
        startChapter = fees.get(i).startChapter;
        endChapter = fees.get(i).endChapter;
        // The count is capped at the book's length, so a 30-chapter book with the 50 option passes
        // 30.
        count = Math.min(chapterNum, chapterPackage.chapterNums);
        // The fee is formatted once into the price string and again as the keyword, so
        // highlightMatches colors exactly the fee text inside it.
        String content = String.format(getContext().getResources().getString(R.string.price), TextFormatUtils.formatDecimal(fee));
        String keyword = TextFormatUtils.formatDecimal(fee);
        price.setText(TextFormatUtils.highlightMatches(content, keyword, "#FFFF8276"));
        // The pay button depends on the new fee, so it is refreshed after every price change.
        updatePayButton();
    }

    /**
     * One tier offers only the whole book. Two tiers hide the 100 option and default to 50, so 50
     * maps to tier 0 and all maps to tier 1. Three or more tiers show all three options and
     * default to 50.
     */
    private void setupViews() {
        List<BookChapterFee> fees = chapterPackage.chaptersFee;
        if (fees.size() == 1) {
            down100.setVisibility(View.GONE);
            down50.setVisibility(View.GONE);
            downAll.setSelected(true);
            updatePrice(chapterPackage.chapterNums);
        } else if (fees.size() == 2) {
            down100.setVisibility(View.GONE);
            down50.setSelected(true);
            updatePrice(50);
        } else {
            down50.setSelected(true);
            updatePrice(50);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        down100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option selects itself, clears the other two so exactly one stays selected,
                // and then reprices.
                down100.setSelected(true);
                down50.setSelected(false);
                downAll.setSelected(false);
                updatePrice(100);
            }
        });

        down50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                down100.setSelected(false);
                down50.setSelected(true);
                downAll.setSelected(false);
                updatePrice(50);
            }
        });

        downAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                down100.setSelected(false);
                down50.setSelected(false);
                downAll.setSelected(true);
                updatePrice(chapterPackage.chapterNums);
            }
        });


        // The balance texts are set once when the dialog is built, while updatePayButton reads the
        // balances again on every price change.
        String beanstr = String.format(getContext().getResources().getString(R.string.left_bean), TextFormatUtils.formatDecimal(App.getBeanNum()));
        String beanvalue = TextFormatUtils.formatDecimal(App.getBeanNum());
        showBean.setText(TextFormatUtils.highlightMatches(beanstr, beanvalue, "#FFFF8276"));

        String couponstr = String.format(getContext().getResources().getString(R.string.left_coupon), TextFormatUtils.formatDecimal(App.getCouponNum()));
        String couponvalue = TextFormatUtils.formatDecimal(App.getCouponNum());
        showCoupon.setText(TextFormatUtils.highlightMatches(couponstr, couponvalue, "#FFFF8276"));

        pay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Download path: the start event is recorded first, and the listener is called
                // only when both chapter bounds are present and a listener was given.
                if(!needRecharge)
                {
                    MobclickAgent.onEvent(getContext(), "DOWNLOAD_FUNCTION", "下载启动人数");
                    App.logEvent("下载启动人数");
                    if (TextUtils.isEmpty(startChapter) || TextUtils.isEmpty(endChapter) || listener == null) {
                         // This return skips the dismiss below, so the dialog stays open when no
                         // range or listener is available.
                         return;
                    }else {
                        listener.onDownload(startChapter, endChapter,count);
                    }
                }
                else
                {
                    // Recharge path: clears purchasePending on the reading screen before opening
                    // the recharge screen.
                    if (activity instanceof ReadActivity) {
                        ((ReadActivity) activity).purchasePending = false;
                    }
                    Intent intent = new Intent(activity, ReChargeSetActivity.class);
                    activity.startActivity(intent);
                }
                dismiss();
            }
        });

    }

    private void updatePayButton()
    {
        // Only a fee strictly greater than beans plus coupons asks for recharge; a fee of 10 with
        // 6 beans and 4 coupons still counts as affordable.
        if (fee > App.getBeanNum() + App.getCouponNum()) {
            pay.setText(R.string.recharge);
            needRecharge = true;
        } else {
            pay.setText(R.string.download);
            needRecharge = false;
        }
    }

    /**
     * Makes the dialog window full width with wrapped height and anchors it to the bottom of the
     * screen.
     */
    private void setupWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setImmersiveMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        Logger.info("dialog", isImmersiveModeEnabled ? "Turning immersive mode mode off." : "Turning immersive mode mode on.");

        // Hide the status bar if not hidden yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && (uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) <= 0) {
            uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Turn on sticky immersive mode if not set yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (uiOptions & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) <= 0) {
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * The order matters: ButterKnife.bind needs the content view to be set, and setupViews uses
     * the bound views, so binding has to come before it. The immersive flags are applied only over
     * the reading screen, before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (activity instanceof ReadActivity) {
            setImmersiveMode();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        ButterKnife.bind(this);
        setupWindow();
        setupViews();
    }

    /**
     * Receives the selected tier's start and end chapter and the capped chapter count when the
     * user pays for a download.
     */
    public interface DownloadListener {
        void onDownload(String startChapter, String endChapter,int count);
    }
}
