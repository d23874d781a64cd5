/*
 * Binds one consumption record, showing the book name, the chapter name, the amount paid and the
 * pay time.
 */
package com.tordetor.adapter2;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.ConsumeRecord;
import com.tordetor.utils.TextFormatUtils;

public class ConsumeRecordHolder extends BaseViewHolder<ConsumeRecord.ConsumeRecordItem> {

    private TextView priceView;

    private TextView beansView;

    private TextView timeView;

    private TextView chapterView;

    @Override
    public void initViews() {
        priceView = findView(R.id.price);
        beansView = findView(R.id.show_beans);
        timeView = findView(R.id.time);
        chapterView = findView(R.id.show_chapter);
    }

    @Override

    public void bindData(ConsumeRecord.ConsumeRecordItem data, int po) {
        // The view cached as priceView shows the book name, not a price.
        priceView.setText(data.bookName);
        chapterView.setText(data.chapterName);
        // payType 2 formats payNum with the consume_conpune string and payType 1 with
        // consume_bean. For any other payType the beans text is left as it was before this bind.
        if (data.payType == 2) {
            beansView.setText(String.format(getContext().getResources().getString(R.string.consume_conpune), "" + data.payNum));
        } else if (data.payType == 1) {
            beansView.setText(String.format(getContext().getResources().getString(R.string.consume_bean), "" + data.payNum));
        }
        // payTime is formatted by TextFormatUtils using the ISO-like pattern
        // yyyy-MM-dd'T'HH:mm:ss.
        timeView.setText(TextFormatUtils.formatDateTime(data.payTime, "yyyy-MM-dd'T'HH:mm:ss"));
        // A fresh params object is built on every bind to make the row full width and content
        // high.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getItemView().setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.consume_record_item;
    }
}
