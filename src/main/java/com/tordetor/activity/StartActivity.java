/*
 * Runs a 3-second splash screen, then sends the user to login or to language selection based on
 * the stored login state. With the sp_login flag set and a usable login user, it logs in by mail
 * for type 4 or by open id otherwise. Without a usable user it clears the flag and opens
 * SelectLanguageActivity, and without the flag it logs in as guest from the local user, if one
 * exists. The presenter's showUser or showPageError callback opens MainActivity and finishes this
 * screen, and a back press cancels the pending runnable.
 */
package com.tordetor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.tordetor.App;
import com.tordetor.MainActivity;
import com.tordetor.R;
import com.tordetor.base.BaseActivity2;
import com.tordetor.base.Contract;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.UserPresenter;
import com.tordetor.presenter.contract.OrderContract;
import com.tordetor.utils.LocaleUtils;
import com.tordetor.utils.PrefsManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class StartActivity extends BaseActivity2 implements OrderContract.OrderView {
    @BindView(R.id.start)
    View start;

    /**
     * Kept so onBackPressed can cancel the delayed routing.
     */
    private Runnable splashRunnable;

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_start;
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        // Posted on the start view and run after 3000 ms.
        start.postDelayed(splashRunnable = new Runnable() {

            @Override
            public void run() {
                if (PrefsManager.getInstance().getBoolean("sp_login", false)) {
                    User u = UserManager.getInstance().getLoginUser();
                    // A mail login (type 4) without a stored mail or password can't be resumed, so
                    // it is taken as no stored user.
                    if (u != null && (u.loginType != 4 || !TextUtils.isEmpty(u.loginMail) && !TextUtils.isEmpty(u.loginPass))) {
                       // The stored character type is applied as the locale before login, so the
                       // screens that follow use it.
                       initCharType();
                        // Type 4 logs in with the stored mail and password.
                        if (u.loginType == 4) {
                            String memberEmail = u.loginMail;
                            String memberPwd = u.loginPass;
                            if (!TextUtils.isEmpty(memberEmail) && !TextUtils.isEmpty
                                    (memberPwd)) {
                                ((OrderContract.OrderPresenter) presenter).loginByMail(App.getTokenId(), memberEmail, memberPwd);
                            }
                        } else {
                            ((OrderContract.OrderPresenter) presenter).loginWithOpenId(u.loginType, u.openId, u.nickName, u.headImg, u
                                    .sex);
                        }
                        // The presenter's callback, showUser or showPageError, finishes this
                        // screen.
                        return;
                    }
                    // A login flag without a usable stored user is reset, so the next start takes
                    // the local-user path.
                    PrefsManager.getInstance().putBoolean("sp_login", false);
                    // 本地没有缓存的用户时跳到选择语言界面
                    startActivity(new Intent(StartActivity.this, SelectLanguageActivity.class));
                    finish();
                    return;
                }
                // Without the login flag, the local user at index 0 drives a guest login by sex.
                User user = UserManager.getInstance().getLocalUser(0);
                if (user != null) {
                    initCharType();
                    ((OrderContract.OrderPresenter) presenter).loginAsGuest(user.sex);
                } else {
                    startActivity(new Intent(StartActivity.this,
                            SelectLanguageActivity.class));
                    finish();
                }
            }
        }, 3000);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected Contract.Presenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * Its UserPresenter(false) is the OrderPresenter that the splash runnable casts presenter to.
     */
    protected OrderContract.OrderPresenter createLoginPresenter() {
        return new UserPresenter(false);
    }

    private void initCharType() {
        //获取繁简体的选择
        String charType = PrefsManager.getInstance().getString("sp_char_type");
        LocaleUtils.setLocale(charType);
    }

    /**
     * Incremented for each showUser, and used as the request sequence for both JPush calls.
     */
    private int sequence;

    @Override
    public void showUser(User user) {
        sequence++;
        // The push alias is the member's uuid.
        JPushInterface.setAlias(this, sequence, user.memberUuid);
        Set<String> set = new LinkedHashSet<>();
        // sex 1 is tagged "female" and any other value "male".
        set.add(user.sex == 1 ? "female" : "male");
        JPushInterface.setTags(this, sequence, set);
        App.setUser(user);
        startActivity(new Intent(StartActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void showProfileSaved() {

    }

    @Override
    public void showPageError(int totalNum) {
        // After a failed login it still opens the main screen, using the stored login user when
        // sp_login is set and the local user otherwise; totalNum is not used.
        if (PrefsManager.getInstance().getBoolean("sp_login", false)) {
            User localUser = UserManager.getInstance().getLoginUser();
            App.setUser(localUser);
            startActivity(new Intent(StartActivity.this, MainActivity.class));
        } else {
            User localUser = UserManager.getInstance().getLocalUser(0);
            App.setUser(localUser);
            startActivity(new Intent(StartActivity.this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void showPasswordReset(BookStatus data) {

    }

    @Override
    public void showMailCodeResult(BookStatus data) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first; removing the callback then stops the runnable from
        // starting another activity later.
        if (splashRunnable != null) {
            start.removeCallbacks(splashRunnable);
        }
    }
}
