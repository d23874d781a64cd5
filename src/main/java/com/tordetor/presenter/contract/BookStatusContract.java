/*
 * Declares the view side of book status: follow state per book, status data, messages, read, font
 * and night modes, and a load error. The presenter declares nothing more.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.BookStatus;

public interface BookStatusContract extends Contract{

    interface BookStatusView extends Contract.View2 {
        void setFollowed(int bookId, boolean followed);

        void showBookStatus(BookStatus bookStatus);

        void showMessage(String msg);

        void showReadMode();

        void showFontMode();

        void showNightMode();

        void showLoadError();
    }

    interface BookStatusPresenter extends Presenter<BookStatusView> {

    }
}
