/*
 * Pairs saving a member's nickname with a view callback fired once the save is confirmed.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;

public interface NickNameContract extends Contract {

    interface NickNameView extends Contract.View2 {
        void showNickNameSaved();
    }

    interface NickNamePresenter extends Presenter<NickNameView> {

        void saveNickName(String memberId, String nickName);
    }
}
