/*
 * Declares the view callbacks used by MemberSignPresenterImpl. The presenter interface adds no
 * methods, so its load methods are reached through the implementing class.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.MemberReSign;
import com.tordetor.bean.pack.SignPackage;

public interface MemberSignContract extends Contract {

    interface MemberSignView extends Contract.View2 {

        void showSignPackage(SignPackage signPackage);

        void showReSignResult(MemberReSign memberReSign);

        void showBookStatus(BookStatus bookStatus);

    }

    interface MemberSignPresenter extends Presenter<MemberSignView> {

    }
}
