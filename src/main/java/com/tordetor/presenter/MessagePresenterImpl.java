/*
 * Runs two independent loads for the message screen. Each load is passed to
 * RxHelper.subscribeWithoutLoading together with this presenter, so no loading state wraps either
 * request. Unread counts go straight to the view. Member info first refreshes and saves the
 * current user, then tells the view.
 */
package com.tordetor.presenter;

import com.tordetor.App;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.MemberInfo;
import com.tordetor.bean.UnreadNum;
import com.tordetor.bean.User;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.MessageContract;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.RxHelper;

public class MessagePresenterImpl extends BasePresenter<MessageContract.MessageView>
        implements MessageContract.MessagePresenter {


    @Override
    public void loadUnread(String memberId) {
        RxHelper.subscribeWithoutLoading(ApiManager.getInstance().getUnreadNum(memberId),
                this, new DataCallback<UnreadNum>() {
                    @Override
                    public void onSuccessData(UnreadNum unreadNum) {
                        // The count is passed to showUnreadNum unchanged.
                        handleUnreadNum(unreadNum);
                    }

                    private void handleUnreadNum(UnreadNum unreadNum) {
                        view.showUnreadNum(unreadNum);
                    }
                });
    }

    @Override
    public void loadMemberData(String memberId) {
        RxHelper.subscribeWithoutLoading(ApiManager.getInstance().getMemberInfo(memberId),
                this, new DataCallback<MemberInfo>() {
                    @Override
                    public void onSuccessData(MemberInfo memberInfo) {
                        handleMemberInfo(memberInfo);
                    }

                    private void handleMemberInfo(MemberInfo memberInfo) {

                        // The current user is updated in place, set back on App and saved before
                        // showMemberData is called, so both App and UserManager already hold the
                        // refreshed user when the view is told.
                        User user = App.getCurrentUser();
                        memberInfo.copyInfoToUser(user);
                        App.setUser(user);
                        UserManager.getInstance().saveUser(user);

                        view.showMemberData();
                    }
                });
    }
}
