/*
 * Shows the book categories in a CatogryView that this class builds itself. getCustomView creates
 * and stores the view. initData requests the categories with the token id, and showCategory passes
 * the result to the stored view.
 */
package com.tordetor.activity;

import android.view.View;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BaseActivity2;
import com.tordetor.bean.BookCityCategory;
import com.tordetor.presenter.BookCategoryPresenter;
import com.tordetor.presenter.contract.CategoryContract;
import com.tordetor.widget.CatogryView;

public class CatogryActivity extends BaseActivity2 implements CategoryContract
		.CategoryView {

	/**
	 * Set only in getCustomView; showCategory writes into it, so that method must have run first.
	 */
	CatogryView catogryView;

	protected CategoryContract.CategoryPresenter createPresenter() {
		return new BookCategoryPresenter();
	}

	@Override
	protected View getCustomView() {
		return catogryView = new CatogryView(this);
	}

	@Override
	public void showCategory(BookCityCategory category) {
		catogryView.setCategory(category);
	}

	@Override
	protected void initData() {
		super.initData();
		((CategoryContract.CategoryPresenter) presenter).loadCategory(App.getTokenId());
	}

	@Override
	protected void initView() {
		setToolbarTitleRes(R.string.catogry);
	}

}
