/*
 * Handles login (guest, third-party open id and mail), mail registration, password reset, and
 * nickname and avatar changes. Login and registration responses are filled in with the login type
 * and the credentials or profile sent, then passed to saveUser, which persists the user and only
 * then calls showUser. Profile edits instead change the current user from App, store it back,
 * persist it and call showProfileSaved. cacheFirst chooses, for guest and mail login, between the
 * loading helper (true, the default) and the error-view helper.
 */
package com.tordetor.presenter;

import android.text.TextUtils;

import com.tordetor.App;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.OrderContract;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.EmptyResult;
import com.tordetor.utils.RxHelper;

import java.io.File;

/**
 * 用户登录和资料修改
 */

public class UserPresenter extends BasePresenter<OrderContract.OrderView> implements OrderContract.OrderPresenter {

    //选择登录请求的订阅方式
    private boolean cacheFirst = true;


    /**
     * Leaves cacheFirst at true, so guest and mail login use the loading helper.
     */
    public UserPresenter() {
    }

    /**
     * Passing false makes guest and mail login use subscribeWithErrorView instead of
     * subscribeWithLoading.
     */
    public UserPresenter(boolean cacheFirst) {
        this.cacheFirst = cacheFirst;
    }

    /**
     * 保存用户到本地并通知视图
     */
    private void saveUser(User user) {
        // showUser is called only after the save completes, and with the same object that was
        // saved.
        RxHelper.subscribeSimple(UserManager.getInstance().saveUser(user), this, new DataCallback<EmptyResult>() {
            @Override
            public void onSuccessData(EmptyResult result) {
                view.showUser(user);
            }
        });
    }

    //----------------------------------------------登录的处理逻辑----------------------------------------------------------------
    /**
     * 游客登录 visit
     */

    @Override
    public void loginAsGuest(int sex) {
        // Guest login sends type 0 and single-space strings for the open id, nick name and head
        // image, along with the chosen sex.
        io.reactivex.Observable
                <BaseBean<User>> visit = ApiManager.getInstance().login(0,
                " ", " ", " ", sex);

        if (cacheFirst)
            RxHelper.subscribeWithLoading(visit, view, this, new DataCallback<User>() {
                @Override
                public void onSuccessData(User user) {
                    // The login type and sex are set locally on the response before it is saved,
                    // so the stored user records how it logged in.
                    user.loginType = 0;
                    user.sex = sex;
                    UserPresenter.this.saveUser(user);
                }
            });
        else
            RxHelper.subscribeWithErrorView(visit, view, this,
                    new DataCallback<User>() {
                        @Override
                        public void onSuccessData(User user) {
                            user.loginType = 0;
                            user.sex = sex;
                            UserPresenter.this.saveUser(user);
                        }
                    });
    }

    /**
     * 第三方登录
     */

    @Override
    public void loginWithOpenId(final int type, final String openId, final String nickName, final String headImg, final int sex) {
        // Third-party login always uses the error-view helper, whatever the value of cacheFirst.
        RxHelper.subscribeWithErrorView(ApiManager.getInstance().login(type, openId,
                nickName, headImg, sex), view, this,
                new DataCallback<User>() {
                    @Override
                    public void onSuccessData(User user) {
                        // The type, sex, head image, open id and nick name sent in the request
                        // overwrite the server's values before saving.
                        user.loginType = type;
                        user.sex = sex;
                        user.headImg = headImg;
                        user.openId = openId;
                        user.nickName = nickName;
                        UserPresenter.this.saveUser(user);
                    }
                });
    }

    /**
     * 上传文件
     */
    @Override
    public void uploadAvatar(String tokenId, File file) {
        RxHelper.subscribeWithLoading(ApiManager.getInstance().uploadAvatar(tokenId, file), view, this,
                new DataCallback<BookStatus>() {
                    @Override
                    public void onSuccessData(BookStatus data) {
                        // An empty image URL leaves the user unchanged and sends no callback.
                        // Appending "?" and the current milliseconds makes the stored URL change
                        // on every upload, even when the server returns the same path.
                        if (!TextUtils.isEmpty(data.imgHeadUrl)) {
                            User user = App.getCurrentUser();
                            user.headImg = data.imgHeadUrl + "?" + System.currentTimeMillis();
                            App.setUser(user);
                            UserManager.getInstance().saveUser(user);
                            view.showProfileSaved();
                        }
                    }
                });
    }

    @Override
    public void requestMailCode(String memberId, String account) {
        // Requests a mail code with the member id and account, and passes the returned status to
        // the view unchanged.
        RxHelper.subscribeWithLoading(ApiManager.getInstance().getReadStatusByKey(memberId, account), view, this, new DataCallback<BookStatus>() {
            @Override
            public void onSuccessData(BookStatus status) {
                view.showMailCodeResult(status);
            }
        });
    }

    /**
     * 邮箱登录
     */
    @Override
    public void loginByMail(final String memberId, final String account, final String password) {
        // The arguments go to loginByPassword in the order account, password, member id.
        io.reactivex.Observable<BaseBean<User>> mail = ApiManager.getInstance().loginByPassword(account,
                password, memberId);

        if (cacheFirst) {
            RxHelper.subscribeWithLoading(mail, view, this,
                    new DataCallback<User>() {
                        @Override
                        public void onSuccessData(User user) {
                            // Mail login is stored as type 4, together with the mail and password
                            // that were sent.
                            user.loginType = 4;
                            user.loginMail = account;
                            user.loginPass = password;
                            UserPresenter.this.saveUser(user);
                        }
                    });
        } else
            RxHelper.subscribeWithErrorView(mail, view, this,
                    new DataCallback<User>() {
                        @Override
                        public void onSuccessData(User user) {
                            user.loginType = 4;
                            user.loginMail = account;
                            user.loginPass = password;
                            UserPresenter.this.saveUser(user);
                        }
                    });
    }

    @Override
    public void resetPassword(String tokenId, String account, String code, String password) {
        RxHelper.subscribeWithLoading(ApiManager.getInstance().updateBookStatus(tokenId, account, code, password), view, this, new DataCallback<BookStatus>() {
            @Override
            public void onSuccessData(BookStatus status) {
                // Only setStatus 1 reaches the view; any other status gives no callback.
                if(status.setStatus == 1)
                view.showPasswordReset(status);
            }
        });
    }

    /**
     * 修改昵称
     */

    @Override
    public void saveNickName(final String memberId, final String nickName) {
        RxHelper.subscribeWithLoading(ApiManager.getInstance().requestBookStatus(memberId, nickName),
                view, this, new DataCallback<BookStatus>() {
                    @Override
                    public void onSuccessData(BookStatus bookStatus) {
                        // The nickname is changed locally only when the server reports setStatus
                        // 1.
                        if (bookStatus.setStatus == 1) {
                            User user = App.getCurrentUser();
                            user.nickName = nickName;
                            App.setUser(user);
                            UserManager.getInstance().saveUser(user);
                            view.showProfileSaved();
                        }
                    }
                });
    }

    /**
     * 邮箱注册
     */
    @Override
    public void registerByMail(String memberId, final String account, String code, final String password) {
        RxHelper.subscribeWithLoading(ApiManager.getInstance().register(memberId, account, code, password), view, this,
                new DataCallback<User>() {
                    @Override
                    public void onSuccessData(User user) {
                        // A successful registration is stored as a type 4 mail login with the sent
                        // account and password, the same as loginByMail.
                        user.loginType = 4;
                        user.loginMail = account;
                        user.loginPass = password;
                        UserPresenter.this.saveUser(user);
                    }
                });
    }
}
