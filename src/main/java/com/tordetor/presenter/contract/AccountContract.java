/*
 * Declares the account view callbacks for showing stored credentials, progress and login success;
 * the presenter adds no methods.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;

public interface AccountContract extends Contract{

    interface AccountView extends Contract.View2 {
        void showAccount(String offlineName , String offlinePsd);

        void showProgress();

        void showLoginSuccess();
    }

    interface AccountPresenter extends Presenter<AccountView>{

    }
}
