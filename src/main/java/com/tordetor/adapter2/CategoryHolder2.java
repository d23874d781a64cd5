package com.tordetor.adapter2;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.widget.page.TxtChapter;

/**
 * Chapter row in the table of contents. It shows a lock state, a highlight and a night-mode divider
 * colour.
 */
public class CategoryHolder2 extends BaseViewHolder<TxtChapter> {

    private TextView titleView;
    private ImageView stateView;
    private View lineView;

    private boolean nightMode;

    @Override
    public void initViews() {
        titleView = findView(R.id.category_tv_chapter);
        stateView = findView(R.id.state);
        lineView = findView(R.id.line);
    }

    @Override
    public void bindData(TxtChapter txtChapter, int pos) {
        // No lock icon and the normal colour for members with order type 1 or 2, or for unlocked
        // chapters (lock 0). Everything else shows the lock and the gray colour.
        int memberOrderType = App.getCurrentUser().memberOrderType;
        if (memberOrderType == 1 || memberOrderType == 2 || txtChapter.lock == 0) {
            stateView.setVisibility(View.GONE);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color5D646F));
        } else {
            stateView.setVisibility(View.VISIBLE);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorffb2b5ba));
        }
        // Binding clears any highlight, so highlight() must be called after bindData to take
        // effect.
        titleView.setSelected(false);
        titleView.setText(txtChapter.getTitle());
        // nightMode stays on the holder across binds until setNightMode changes it, and the divider
        // colour follows it.
        if(nightMode){
            lineView.setBackgroundColor(Color.parseColor("#ff30333a"));
        }else{
            lineView.setBackgroundColor(Color.parseColor("#ffeff2f5"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_category;
    }

    /**
     * Recolours the divider at once, so no rebind is needed after changing the night mode.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if(nightMode){
            lineView.setBackgroundColor(Color.parseColor("#ff30333a"));
        }else{
            lineView.setBackgroundColor(Color.parseColor("#ffeff2f5"));
        }
    }

    /**
     * Marks the row as current with the accent colour and the selected state. The next bind undoes
     * both.
     */
    public void highlight() {
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color448BFF));
        titleView.setSelected(true);
    }
}
