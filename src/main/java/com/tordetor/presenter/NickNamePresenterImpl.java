/*
 * Saves a nickname. The request goes through RxHelper.subscribeWithLoading with the view. When the
 * response has setStatus 1, the new name is written to the current user, stored in App and
 * UserManager, and the view is told the save succeeded.
 */
package com.tordetor.presenter;

import com.tordetor.App;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.NickNameContract;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.RxHelper;

public class NickNamePresenterImpl extends BasePresenter<NickNameContract.NickNameView>
        implements NickNameContract.NickNamePresenter {

    @Override
    public void saveNickName(String memberId, final String nickName) {
        final NickNamePresenterImpl presenter = this;
        RxHelper.subscribeWithLoading(ApiManager.getInstance().requestBookStatus(memberId, nickName),
                view, this, new DataCallback<BookStatus>() {
                    @Override
                    public void onSuccessData(BookStatus status) {
                        handleStatus(status);
                    }

                    private void handleStatus(BookStatus status) {
                        // Any other setStatus, such as 0, leaves the local user unchanged and does
                        // not notify the view.
                        if (status.setStatus == 1) {
                            User user = App.getCurrentUser();
                            user.nickName = nickName;
                            App.setUser(user);
                            UserManager.getInstance().saveUser(user);
                            // The anonymous callback reaches the view through the captured
                            // presenter reference.
                            presenter.view.showNickNameSaved();
                        }

                    }
                });
    }
}
