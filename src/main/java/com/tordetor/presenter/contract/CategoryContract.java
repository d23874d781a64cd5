/*
 * Pairs a presenter that loads categories for a member with a view that shows the resulting
 * BookCityCategory.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.BookCityCategory;

public interface CategoryContract extends Contract {

    interface CategoryPresenter extends Presenter<CategoryView> {

        void loadCategory(String memberId);


    }

    interface CategoryView extends Contract.View2 {

        void showCategory(BookCityCategory cityCategory);
    }
}
