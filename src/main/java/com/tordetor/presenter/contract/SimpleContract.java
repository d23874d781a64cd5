/*
 * Declares a view told of a successful share and a presenter with no methods.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;

public interface SimpleContract {

    interface SimplePresenter extends Contract.Presenter<SimpleView>{

    }

    interface SimpleView extends Contract.View2 {
        void showShareSuccess();
    }

}
