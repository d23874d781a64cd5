/*
 * Binds a reading record into read_history_item: cover, book name, last chapter name and update
 * time. The time is formatted by TextFormatUtils with the pattern passed in, and each bind sets
 * the row to full width with wrapped height.
 */
package com.tordetor.adapter2;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookRecordBean;
import com.tordetor.utils.TextFormatUtils;

public class ReadHistoryViewHolder extends BaseViewHolder<BookRecordBean> {

    private ImageView coverView;
    private TextView nameView;
    private TextView chapterView;
    private TextView timeView;
    @Override
    public void initViews() {
        coverView = findView(R.id.bookCoverimg);
        nameView = findView(R.id.bookName);
        chapterView = findView( R.id.chapterName);
        timeView = findView( R.id.time);
    }

    @Override
    public void bindData(BookRecordBean bean, int position) {
        // No placeholder is given, so the cover view shows nothing of its own while the image
        // loads.
        Glide.with(getContext()).load(bean.bookCoverimg).into(coverView);
        nameView.setText(bean.bookName);
        chapterView.setText(bean.chapterName);
        // The pattern quotes the T, so it is matched as literal text between the date and the time
        // parts, not as a field; how updateTime is read against it is decided inside
        // formatDateTime.
        timeView.setText(TextFormatUtils.formatDateTime(bean.updateTime,"yyyy-MM-dd'T'HH:mm:ss"));
        // A fresh params object on each bind makes the row span the parent's width whatever params
        // it had before.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getItemView().setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.read_history_item;
    }
}
