package com.tordetor.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Call order is createView, then initViews once, then bindData for each position shown.
 */
public interface ItemHolder<T> {

    //创建实际的View
    View createView(ViewGroup root);

    //View创建后调用
    void initViews();

    //将数据内容和View控件绑定
    void bindData(T data, int pos);

    //条目被点击时调用
    void onClicked();

}
