/*
 * ItemHolder base that inflates the getLayoutId layout in createView and keeps that view, along
 * with the parent's Context, for findView, getItemView and getContext. Subclasses still supply
 * initViews and bindData.
 */
package com.tordetor.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> implements ItemHolder<T> {

    private View rootView;
    private Context context;

    protected <V extends View> V findView(int id) {
        // Works only after createView, since rootView is null before it.
        return rootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    protected View getItemView() {
        return rootView;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public View createView(ViewGroup parent) {

        rootView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), null, false);

        context = parent.getContext();

        return rootView;
    }

    @Override
    public void onClicked() {
    }

}
