/*
 * Declares presenter calls that load the sign status and the big gift, sync the shelf for a member
 * and user id, and remove books from it. The view gets the matching callbacks, including the shelf
 * list and the list of removed books.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.BigGiftStatus;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.SignStatus;

import java.util.List;

public interface SignInContract extends Contract {

    interface SignInView extends Contract.View2 {

        void showSignStatus(SignStatus signStatus);

        void showShelfBooks(List<BookShelfItem> books);

        void showBooksRemoved(List<BookShelfItem> books);

        void showBigGift(BigGiftStatus status);
    }

    interface SignInPresenter extends Presenter<SignInView> {

        void loadBigGift(String memberId);

        void syncShelf(String memberId, String userId);

        void removeFromShelf(String memberId, List<BookShelfItem> books);

        void loadSignStatus(String memberId);
    }
}
