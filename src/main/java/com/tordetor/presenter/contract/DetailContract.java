/*
 * Declares a view that shows one BookDetail and a presenter with no extra methods.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.BookDetail;

public interface DetailContract extends Contract {

    interface DetailPresenter extends Presenter<DetailView> {

    }

    interface DetailView extends Contract.View2 {

        void showBookDetail(BookDetail bookDetail);
    }
}
