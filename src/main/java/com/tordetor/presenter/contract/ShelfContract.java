/*
 * Declares a shelf view that shows one BookShelfItem or an empty shelf; Contract types are named
 * in full because this interface does not extend Contract.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.BookShelfItem;

public interface ShelfContract {
    interface ShelfPresenter extends Contract.Presenter<ShelfView> {
    }

    interface ShelfView extends Contract.View2 {


        void showEmptyShelf();

        void showShelfItem(BookShelfItem shelfItem);
    }

}
