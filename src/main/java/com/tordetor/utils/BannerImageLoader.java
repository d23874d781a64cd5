/*
 * Supplies banner pages for the com.ms.banner holder: createView builds one full-size ImageView
 * stretched with FIT_XY and keeps it in a field, and onBind then loads the given data into that
 * same view through Glide, so createView must run before onBind.
 */
package com.tordetor.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tordetor.R;

/**
 * 用来显示banner里的图片
 */

public class BannerImageLoader implements com.ms.banner.holder.BannerViewHolder<Object> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        //设置图片填充ImageView
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, Object data) {
        // The placeholder image shows until Glide finishes loading data into the view.
        Glide.with(context).load(data).placeholder(R.mipmap.bannering).into(imageView);
    }
}
