/*
 * Declares account actions for one presenter: guest login by sex, login with an open id and
 * profile, mail login, registration and password reset with a code, mail code requests, avatar
 * upload and nickname saving. The view receives BookStatus results for the reset and the mail
 * code, a profile-saved notice and a User.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;

import java.io.File;

public interface OrderContract extends Contract {

    interface OrderView extends Contract.View2 {

        void showPasswordReset(BookStatus status);
        void showMailCodeResult(BookStatus status);
        void showProfileSaved();
        void showUser(User user);
    }

    interface OrderPresenter extends Presenter<OrderView> {

        void loginAsGuest(int sex);
        void loginWithOpenId(int type, String openId, String nickName, String headImg, int sex);
        void uploadAvatar(String memberId, File file);
        void requestMailCode(String memberId, String account);
        void loginByMail(String memberId, String account, String password);

        void resetPassword(String memberId, String account, String code, String password);

        void saveNickName(String memberId, String nickName);

        void registerByMail(String memberId, String account, String code, String password);
    }
}
