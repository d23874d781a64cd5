/*
 * Binds a shelf book into book_shelf_item, showing its cover, name and a select mark, and grays
 * the cover of any book that is not selected. The gray tint is applied in two places. The Glide
 * listener tints a cover when it finishes loading, and the branch after the load call tints or
 * clears whatever drawable the view already holds. This way the look follows the select flag
 * whether or not the load has finished by the time bindData returns.
 */
package com.tordetor.adapter2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tordetor.R;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.base.BaseViewHolder;

public class BookShelfViewHolder extends BaseViewHolder<BookShelfItem> {
    private ImageView coverView;
    private TextView nameView;
    private ImageView selectView;

    @Override
    public void initViews() {
        coverView = findView(R.id.bookCoverimg);
        nameView = findView(R.id.bookName);
        selectView = findView(R.id.select);
    }

    @Override
    public void bindData(BookShelfItem bean, int position) {
        // Both callbacks return false, so Glide still puts the drawable into the view. The
        // listener only tints it first, and it grays a newly loaded cover unless it is selected.
        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                if (!bean.select)
                    drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);//变灰
                return false;
            }
        };
        Glide.with(getContext()).load(bean.bookCoverimg).listener(requestListener).into(coverView);
        // Selected: show the select mark and remove any tint left on the drawable the view
        // currently holds.
        if (bean.select) {
            selectView.setImageResource(R.mipmap.select);
            // The view may hold no drawable yet while the load is pending, so the drawable is
            // null-checked before it is changed.
            Drawable drawable = coverView.getDrawable();//上面设置变灰了，这里要还原，不然后面看不清图像
            if (drawable != null)
                drawable.mutate().clearColorFilter();
        } else {
            // Unselected: tint the current drawable gray with MULTIPLY, which darkens each pixel
            // by the gray factor.
            Drawable drawable = coverView.getDrawable();
            if (drawable != null)
                drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            selectView.setImageResource(R.mipmap.un_select);
        }
        nameView.setText(bean.bookName);
        // The mark is made visible on every bind, whichever image was chosen above.
        selectView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_shelf_item;
    }
}
