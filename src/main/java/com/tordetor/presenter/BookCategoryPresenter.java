/*
 * Asks the API for the book-city categories of a member. The call goes through
 * RxHelper.subscribeSilently, and only the successful data reaches the view through showCategory.
 */
package com.tordetor.presenter;

import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BookCityCategory;
import com.tordetor.model.ApiManager;
import com.tordetor.presenter.contract.CategoryContract;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.RxHelper;

public class BookCategoryPresenter extends BasePresenter<CategoryContract.CategoryView> implements CategoryContract.CategoryPresenter {
    @Override
    public void loadCategory(String memberId) {
        // The presenter itself and its view are handed to RxHelper, which decides what happens on
        // failure; this class adds nothing there.
        io.reactivex.Observable observable = ApiManager.getInstance().getBookCityCategories(memberId);
        RxHelper.subscribeSilently(observable, this.view, this, new DataCallback<BookCityCategory>() {
            @Override
            public void onSuccessData(BookCityCategory category) {
                showCategory(category);
            }
        });
    }

    private void showCategory(BookCityCategory cityCategory) {
        this.view.showCategory(cityCategory);
    }



}
