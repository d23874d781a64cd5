/*
 * Shows one reading background drawable as a round swatch. bindData resets the border to
 * transparent, so highlight has to be called after bindData for the marked swatch, and the next
 * bind clears the highlight again.
 */
package com.tordetor.adapter2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReadBgViewHolder extends BaseViewHolder<Drawable>{

    private CircleImageView bgView;

    @Override
    public void initViews() {
        bgView = findView(R.id.read_bg_view);
    }

    @Override
    public void bindData(Drawable data, int position) {
        bgView.setImageDrawable(data);
        bgView.setBorderColor(getContext().getResources().getColor(R.color.Transparent));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_read_bg;
    }

    /**
     * Gives the border a fixed opaque color to mark this swatch as the current one.
     */
    public void highlight(){
        bgView.setBorderColor(Color.parseColor("#FFFF8276"));
    }
}
