/*
 * Hosts three tabs (shelf, book city, user) as fragments that are added once and then only shown
 * or hidden through the RadioGroup, so each keeps its state while hidden. RxBus events refresh the
 * user tab and shelf and toggle an unread-message dot. The presenter loads version info: any
 * positive update status shows a dialog, and status 2 makes it uncancellable and brings it back on
 * resume. A page requested through preferences (book detail, web link or sign-in) opens after a
 * one-second delay, both at start-up and on each new intent.
 */
package com.tordetor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.tordetor.activity.AdvertLinkActivity;
import com.tordetor.activity.BookDetailActivity;
import com.tordetor.activity.SignInActivity;
import com.tordetor.base.BaseActivity2;
import com.tordetor.bean.CheckVersion;
import com.tordetor.bean.UnreadNum;
import com.tordetor.bean.event.BuySuccessEvent;
import com.tordetor.bean.event.LoginSuccess;
import com.tordetor.bean.event.LogoutSuccess;
import com.tordetor.bean.event.UpdateSuccessEvent;
import com.tordetor.bean.pack.BookCityPackage;
import com.tordetor.fragment.BookCityFragment;
import com.tordetor.fragment.BookShelfFragment;
import com.tordetor.fragment.UserFragment;
import com.tordetor.presenter.BookCityVersionPresenter;
import com.tordetor.presenter.contract.HomeContract;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.PrefsManager;
import com.tordetor.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseActivity2
        implements HomeContract.HomeView {

    @BindView(R.id.read_shape)
    View readShape;
    @BindView(R.id.frame_content)
    FrameLayout frameLayout;
    @BindView(R.id.tab_bar)
    RadioGroup radioGroup;
    /**
     * Copied from the current user in onPreInit.
     */
    public int sex;
    BookShelfFragment bookShelfFragment;
    BookCityFragment bookCityFragment;
    UserFragment userFragment;
    /**
     * Kept so onRelease can cancel a delayed open; holds only the most recently posted runnable.
     */
    private Runnable openPageRunnable;

    /**
     * Opens the update link in another app; NEW_TASK lets the viewer start in its own task.
     */
    private void openUpdateLink(CheckVersion cv, DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(cv.updateLink));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void updateReadShape(UnreadNum unreadNum) {
        // The dot shows only for a positive count; zero hides it with GONE, which also frees its
        // layout space.
        readShape.setVisibility(unreadNum.unreadMsgNum > 0 ? View.VISIBLE : View.GONE);
    }

    private void onBuySuccess(BuySuccessEvent event) {
        userFragment.refresh();
    }

    /**
     * Login and logout both refresh the profile tab and let the shelf reload for the new user.
     */
    private void onLoginSuccess(LoginSuccess event) {
        userFragment.refresh();
        bookShelfFragment.onUserChanged();
    }

    private void onLogoutSuccess(LogoutSuccess event) {
        userFragment.refresh();
        bookShelfFragment.onUserChanged();
    }

    private void onUpdateSuccess(UpdateSuccessEvent event) {
        userFragment.refresh();
    }

    /**
     * Last version info and dialog, kept so onResume can show a forced update again.
     */
    private CheckVersion checkVersion;
    private AlertDialog updateDialog;

    private void showUpdateDialog(CheckVersion cv) {

        checkVersion = cv;

        updateDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.update_version)
                .setMessage(cv.updateContent)
                .setPositiveButton(R.string.ok, (dialog, which) -> openUpdateLink(cv, dialog, which))
                .create();

        // Status 2 is a forced update: back presses and outside taps cannot close it. The OK
        // button still dismisses it, as AlertDialog buttons do, and onResume reopens it.
        if (cv.updateStatus == 2) {
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
        }
        updateDialog.show();
    }

    private boolean openBookCity;
    /**
     * True for two seconds after the first back press; a second press within that window exits.
     */
    private boolean exitPending = false;

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    /**
     * initData casts the presenter to HomePresenter to call loadHome.
     */
    protected HomeContract.HomePresenter createPresenter() {
        return new BookCityVersionPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void onPreInit(Bundle icicle) {
        // Expects App's user to be set already; getCurrentUser does not load it, so a null user throws
        // here.
        sex = App.getCurrentUser().sex;
        openPendingPage();
    }

    // Also called from onNewIntent: a notification tapped while this singleTask screen is open
    // reaches it there.
    private void openPendingPage() {
        // 0 means nothing is pending; the branches below handle 1 (book detail), 2 (web page) and
        // 3 (sign-in).
        int openType = PrefsManager.getInstance().getInt("sp_open", 0);
        if (openType != 0) {
            // Runs after 1000 ms on the frame layout's handler; the runnable is stored so
            // onRelease can remove it.
            frameLayout.postDelayed(openPageRunnable = new Runnable() {
                @Override
                public void run() {
                    String key = "extra_bookId";
                    Intent intent;
                    if (openType == 1) {
                        int readId = PrefsManager.getInstance().getInt("sp_open_read_id", -1);
                        intent = new Intent(MainActivity.this, BookDetailActivity.class);
                        // The book id is sent as a string, so a missing id arrives as "-1".
                        intent.putExtra(key, "" + readId);
                        startActivity(intent);
                    } else if (openType == 2) {
                        String h5Url = PrefsManager.getInstance().getString("sp_open_h5_url");
                        key = "advert_Link";
                        intent = new Intent(MainActivity.this, AdvertLinkActivity.class);
                        intent.putExtra(key, h5Url);
                        startActivity(intent);
                    } else if (openType == 3) {
                        intent = new Intent(MainActivity.this, SignInActivity.class);
                        startActivity(intent);
                    }
                    // Clears the request after it is handled so it does not open again on the next
                    // start or new intent. Any other type opens nothing but still clears these
                    // keys. If onRelease removes the runnable first, the keys stay set.
                    PrefsManager.getInstance().putInt("sp_open", 0);
                    PrefsManager.getInstance().putInt("sp_open_read_id", -1);
                    PrefsManager.getInstance().putString("sp_open_h5_url", "");


                }
            }, 1_000L);
        }

    }

    @Override
    protected void initView() {
        bookShelfFragment = new BookShelfFragment();
        bookCityFragment = new BookCityFragment();
        userFragment = new UserFragment();
        // Defaults to true, so the very first launch shows the book city and every later launch
        // shows the shelf; the flag is cleared right after.
        boolean first = PrefsManager.getInstance().getBoolean("sp_first_open_app", true);
        // All three fragments are added once here and tabs only toggle visibility.
        // commitAllowingStateLoss does not throw if the state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_content, bookShelfFragment)
                .add(R.id.frame_content, bookCityFragment)
                .add(R.id.frame_content, userFragment)
                .show(first ? bookCityFragment : bookShelfFragment)
                .hide(first ? bookShelfFragment : bookCityFragment)
                .hide(userFragment)
                .commitAllowingStateLoss();
        PrefsManager.getInstance().putBoolean("sp_first_open_app", false);
        com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // ORs the light-status-bar flag into the existing flags so the others stay set; it asks
        // for dark status icons over the translucent bar.
        int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
        uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);

        radioGroup.setOnCheckedChangeListener((group, id) -> {
            switchTab(id);
        });

        // Each subscription goes through addDisposable so it can be disposed with the activity;
        // results move to the main thread because they touch views.
        addDisposable(RxBus.getInstance()
                .toObservable(UnreadNum.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateReadShape));
        // Because the listener is already set, this check also runs switchTab for the same tab,
        // which repeats the visibility set above.
        radioGroup.check(first ? R.id.tab_city : R.id.tab_shelf);

        addDisposable(RxBus.getInstance()
                .toObservable(LoginSuccess.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess));
        addDisposable(RxBus.getInstance()
                .toObservable(LogoutSuccess.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLogoutSuccess));
        addDisposable(RxBus.getInstance()
                .toObservable(BuySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBuySuccess));
        addDisposable(RxBus.getInstance()
                .toObservable(UpdateSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateSuccess));


    }

    @Override
    protected void initData() {
        super.initData();
        ((HomeContract.HomePresenter) presenter).loadHome(App.getTokenId());
    }

    /**
     * Each branch shows one fragment and hides the other two; an unknown id builds no transaction
     * and changes nothing.
     */
    private synchronized void switchTab(int id) {
        FragmentTransaction transaction = null;
        if (id == R.id.tab_shelf) {
            transaction = getSupportFragmentManager().beginTransaction()
                    .show(bookShelfFragment)
                    .hide(bookCityFragment)
                    .hide(userFragment);
        } else if (id == R.id.tab_city) {
            transaction = getSupportFragmentManager().beginTransaction()
                    .show(bookCityFragment)
                    .hide(bookShelfFragment)
                    .hide(userFragment);
        } else if (id == R.id.tab_user) {
            transaction = getSupportFragmentManager().beginTransaction()
                    .show(userFragment)
                    .hide(bookShelfFragment)
                    .hide(bookCityFragment);
        }
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void showVersion(CheckVersion cv) {
        // 0 means no update. 1 shows a dialog the user can close. 2 shows a forced one.
        if (cv.updateStatus > 0) {
            showUpdateDialog(cv);
        }
    }

    @Override
    public void showCityPackage(BookCityPackage pkg) {

    }

    /**
     * Does nothing if the city tab is already checked. Checking the button afterwards fires
     * switchTab, which commits the same show/hide again.
     */
    public synchronized void selectCityTab() {
        if (radioGroup.getCheckedRadioButtonId() != R.id.tab_city) {
            getSupportFragmentManager().beginTransaction().show(bookCityFragment)
                    .hide(bookShelfFragment).hide(userFragment).commitAllowingStateLoss();
            radioGroup.check(R.id.tab_city);
        }
    }

    @Override
    protected void onRelease() {
        // Stops a pending open from starting an activity after release.
        if (openPageRunnable != null) {
            frameLayout.removeCallbacks(openPageRunnable);
        }
    }

    @Override
    public void onBackPressed() {
        if (!exitPending) {
            // First press only shows a hint; the flag clears after 2000 ms, so a later press
            // counts as a first press again.
            frameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000L);
            exitPending = true;
            ToastUtil.showToast(getString(R.string.exit_tips));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extra book_city, default false, asks to jump to the book city tab.
        openBookCity = intent.getBooleanExtra("book_city", false);
        if (openBookCity) {
            selectCityTab();
        }
        openPendingPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reshows only a closed forced update, for example after OK sent the user to the update
        // link; an optional update stays closed.
        if (updateDialog != null) {
            if (!updateDialog.isShowing() && checkVersion != null) {
                if (checkVersion.updateStatus == 2) {
                    updateDialog.setCancelable(false);
                    updateDialog.setCanceledOnTouchOutside(false);
                    updateDialog.show();
                }
            }
        }
    }
}
