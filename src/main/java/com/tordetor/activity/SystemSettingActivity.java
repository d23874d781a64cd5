/*
 * Shows the size of the on-disk book cache, lets the user clear it, and handles switching account.
 * initView wires both click handlers. Clearing runs off the main thread and then re-reads the size
 * through refreshCacheSize. Switching account asks for confirmation and calls the presenter's
 * loginAsGuest. showUser, the OrderView callback, then does the local logout and moves to
 * LoginActivity. The presenter must be an OrderContract.OrderPresenter, because the logout handler
 * casts it to that type.
 */
package com.tordetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BaseActivity2;
import com.tordetor.base.Contract;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;
import com.tordetor.bean.event.LogoutSuccess;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.UserPresenter;
import com.tordetor.presenter.contract.OrderContract;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.ConfirmDialog;
import com.tordetor.utils.CacheUtil;
import com.tordetor.utils.EmptyResult;
import com.tordetor.utils.FileUtils;
import com.tordetor.utils.PrefsManager;
import com.tordetor.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DecimalFormat;

public class SystemSettingActivity extends BaseActivity2 implements OrderContract.OrderView {
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.size)
    TextView sizeTv;
    @BindView(R.id.cache_rl)
    View cacheRl;
    @BindView(R.id.show_version)
    TextView versionTv;

    /**
     * Hides the size label when the book_cache folder is missing. Otherwise it divides
     * CacheUtil.getCacheSize() by 1024 twice and formats the result with at most two decimals:
     * 1572864 gives 1.5, and 2.0 shows as "2". A size of zero leaves the label text as it was.
     */
    private void refreshCacheSize() {
        File file = new File(FileUtils.getCacheDirPath() + File.separator + "book_cache");
        if (!file.exists()) {
            sizeTv.setVisibility(View.GONE);
        } else {
            float size = (float) (CacheUtil.getCacheSize() / 1024.0 / 1024.0);
            if (size > 0) {
                DecimalFormat df = new DecimalFormat("#.##");
                sizeTv.setText(String.format(getString(R.string.file_unit), df.format(size) + ""));
            }
        }
    }


    private void clearCache() {
        // Deletes the book_cache folder on an IO thread and emits one marker value. That value is
        // observed on the main thread, so the toast and the label update run on the UI thread.
        // Afterwards refreshCacheSize finds the folder gone and hides the size label.
        Observable.create(new ObservableOnSubscribe<EmptyResult>() {
            @Override
            public void subscribe(ObservableEmitter<EmptyResult> e) {
                FileUtils.deleteRecursive(FileUtils.getCacheDirPath() + File.separator + "book_cache");
                e.onNext(new EmptyResult());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<EmptyResult>() {
            @Override
            public void accept(EmptyResult result) {
                ToastUtil.showToast(getString(R.string.clear_success));
                refreshCacheSize();
            }
        });
    }


    /**
     * Does the local side of switching account, in this order: clears the sp_login flag, logs out
     * of UserManager, stores the given user in App, posts LogoutSuccess on RxBus, opens
     * LoginActivity and finishes this screen.
     */
    @Override
    public void showUser(User user) {
        PrefsManager.getInstance().putBoolean("sp_login", false);
        UserManager.getInstance().logout();
        App.setUser(user);
        RxBus.getInstance().post(new LogoutSuccess());
        startActivity(new Intent(this, LoginActivity.class));
        finish();

    }

    /**
     * The other OrderView callbacks are empty; this screen acts only on showUser.
     */
    @Override
    public void showProfileSaved() {

    }

    @Override
    public void showMailCodeResult(BookStatus bookStatus) {

    }

    @Override
    public void showPasswordReset(BookStatus bookStatus) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setToolbarTitleRes(R.string.setting);
        refreshCacheSize();
        // The version label is a fixed string, not read from the package.
        versionTv.setText("1.0.3");

        // Tapping logout records analytics events first. When sp_login is false it opens
        // LoginActivity directly, with no dialog.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SystemSettingActivity.this,
                        "MINE_SWITCHING_ACCOUNTS", "我的页面切换账户点击数");
                App.logEvent("我的页面切换账户点击数");
                if (!PrefsManager.getInstance().getBoolean("sp_login", false)) {
                    startActivity(new Intent(SystemSettingActivity.this, LoginActivity.class));
                    return;
                }
                new ConfirmDialog(SystemSettingActivity.this, getResources().getString(R.string.logout_tips)
                        , "", getResources().getString(R.string.ok), getResources()
                        .getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onChoice(boolean yes) {
                        if (yes) {
                            // Passes the stored user's sex field to loginAsGuest. The local logout
                            // steps are in showUser, not here.
                            User user = UserManager.getInstance().getUser();
                            ((OrderContract.OrderPresenter) presenter).loginAsGuest(user.sex);
                        }
                    }
                }).show();
            }
        });

        // Does nothing if the cache folder does not exist; otherwise it asks for confirmation
        // before calling clearCache.
        cacheRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(FileUtils.getCacheDirPath() + File.separator + "book_cache");
                if (!file.exists()) {
                    return;
                }
                new ConfirmDialog(SystemSettingActivity.this, getResources().getString(R.string.clear_tips)
                        , "", getResources().getString(R.string.ok), getResources()
                        .getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onChoice(boolean yes) {
                        if (yes) {
                            clearCache();
                        }
                    }
                }).show();
            }
        });

    }


    /**
     * Delegates to createSettingPresenter so a subclass can supply a different OrderPresenter. The
     * cast in the logout handler depends on the returned type.
     */
    @Override
    protected Contract.Presenter createPresenter() {
        return createSettingPresenter();
    }

    protected OrderContract.OrderPresenter createSettingPresenter() {
        return new UserPresenter();
    }

}
