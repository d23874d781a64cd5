package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.BigGiftStatus;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.SignStatus;

import java.util.List;

public interface SignInContract extends Contract {

    interface SignInView extends Contract.View2 {

        void showSignStatus(SignStatus signStatus);

        void showSignBooks(List<BookShelfItem> books);

        void showBonusBooks(List<BookShelfItem> books);

        void showBigGift(BigGiftStatus status);
    }

    interface SignInPresenter extends Presenter<SignInView> {

        void loadSignInfo(String memberId);

        void doSignIn(String memberId, String logo);

        void loadSignBooks(String memberId, List<BookShelfItem> books);

        void loadBigGift(String memberId);
    }
}
