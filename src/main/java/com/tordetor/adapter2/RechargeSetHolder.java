/*
 * Shows one recharge option: its price, its description with the part after "+" highlighted, and,
 * for order type 0, a tag on the first two rows. The item's selected state follows the data's
 * select flag.
 */
package com.tordetor.adapter2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.RechargeSet;
import com.tordetor.utils.TextFormatUtils;

public class RechargeSetHolder extends BaseViewHolder<RechargeSet.RechargeSetItem>{
    private TextView priceView,descView,tagView;
    @Override
    public void initViews() {
        priceView=findView(R.id.price);
        descView=findView(R.id.des);
        tagView=findView(R.id.recharge_bottom);

    }

    @Override
    public void bindData(RechargeSet.RechargeSetItem data, int position) {
        if (data.select){
            getItemView().setSelected(true);
        }else {
            getItemView().setSelected(false);
        }
        // The price is in hundredths, so 600 shows as "6.0".
        priceView.setText(String.format(getContext().getResources().getString(R.string.recharge_price),""+data.rechargePrice/100f));
        if (data.rechargeDesc.contains("+")){
            // The "+" is escaped because split takes a regex. For "100+20" the piece "20" is
            // highlighted inside the full text. A description that ends in "+" leaves no second
            // piece and throws.
            String s = data.rechargeDesc.split("\\+")[1];
            descView.setText(TextFormatUtils.highlightMatches(
                    data.rechargeDesc,
                    s, "#FFFF8276"));
        }else {
            descView.setText(data.rechargeDesc);
        }
        // For any other order type the tag and the margin keep whatever an earlier bind set.
        if(data.rechargeOrderType==0){
            // Position 0 tags the row as recommended and position 1 as selling well, both with a
            // dp_5 top margin on the price. Later rows hide the tag and use dp_21.
            switch (position){
                case 0:
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(R.string.recommend);
                    // This cast holds only while priceView's parent is a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) priceView.getLayoutParams();
                    layoutParams.topMargin=(int) getContext().getResources().getDimension(R.dimen.dp_5);
                    priceView.setLayoutParams(layoutParams);
                    break;
                case 1:
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(R.string.sell_well);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) priceView.getLayoutParams();
                    layoutParams1.topMargin=(int) getContext().getResources().getDimension(R.dimen.dp_5);
                    priceView.setLayoutParams(layoutParams1);
                    break;
                default:
                    tagView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) priceView.getLayoutParams();
                    layoutParams2.topMargin=(int) getContext().getResources().getDimension(R.dimen.dp_21);
                    priceView.setLayoutParams(layoutParams2);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_set_item;
    }
}
