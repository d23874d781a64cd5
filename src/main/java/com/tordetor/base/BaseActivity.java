/*
 * Base for the app's activities, running a fixed setup sequence in onCreate. It applies optional
 * full screen and a portrait lock, then a login gate, then either a common layout or the
 * subclass's own layout. After that come view binding, an immersive status bar, and the hooks
 * onPreInit, initView, initListener, initWidget and initData in that order. The common layout
 * holds a toolbar, a status view and a content frame, and the show methods switch between the last
 * two. onDestroy releases bindings and collected RxJava disposables, and attachBaseContext applies
 * a Chinese locale chosen from a stored preference.
 */
package com.tordetor.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.MainActivity;
import com.tordetor.R;
import com.tordetor.activity.SelectLanguageActivity;
import com.tordetor.activity.SelectSexActivity;
import com.tordetor.activity.StartActivity;
import com.tordetor.anim.ViewSwitchAnimator;
import com.tordetor.dialog.LoadingDialog;
import com.tordetor.utils.PrefsManager;
import com.tordetor.utils.SessionManager;
import com.tordetor.widget.StatusView;
import com.tordetor.widget.Toolbar;

import java.util.Locale;

public abstract class BaseActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity {
    private static final String TAG = "BaseActivity";
    private LoadingDialog loadingDialog;
    private Unbinder unbinder;
    private Toolbar toolbar;
    private StatusView statusView;
    private ViewSwitchAnimator statusHelper;
    /**
     * onCreate执行后、界面初始化前回调
     */
    protected void onPreInit(Bundle savedInstanceState) {
    }
    /**
     * 内容布局容器
     */
    private FrameLayout contentLayout;
    /**
     * Created by the first addDisposable call and disposed in onDestroy; it stays null if nothing
     * was ever added.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * 内容布局
     *
     * @return 布局资源 id
     */
    @LayoutRes
    protected int getContentLayoutId() {
        // Read only when getLayoutResId returns 0 and getCustomView returns null; the layout is
        // then inflated into the common content frame.
        return 0;
    }
    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }
    /**
     * 初始化布局视图
     */
    protected void initView() {
    }
    /**
     * 设置事件监听
     */
    protected void initListener() {
    }
    protected void initWidget() {
    }
    /**
     * 初始化数据
     */
    protected void initData() {
    }
    /**
     * The toolbar and the status views are looked up only on the common-layout path, so the
     * toolbar and status methods need getLayoutResId to return 0.
     */
    protected void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }
    protected void setToolbarTitleRes(int res) {
        toolbar.setTitle(res);
    }
    protected void setLeftIcon(int res) {
        toolbar.setBackVisibility(res);
    }
    public void addToolbarButton(int icon, View.OnClickListener listener) {
        toolbar.setRightText(icon,listener);
    }
    public void addRightButton(@DrawableRes int icon, View.OnClickListener listener) {
        toolbar.setRightBackground(icon,listener);
    }
    /**
     * 设置一个自定义的界面内容
     *
     * @return a {@link View}<br>
     * 返回null则使用默认的界面
     */
    protected View getCustomView() {
        return null;
    }
    /**
     * 是否使用沉浸状态栏
     *
     * @return a {@link Boolean}
     */
    public boolean isImmersive() {
        return true;
    }
    /**
     * 是否是全屏模式
     *
     * @return 默认不使用
     */
    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isSwipeEnabled(){
        return true;
    }
    /**
     * Unlike showEmpty, this first cancels statusHelper, then hides the content frame and shows
     * the error text taken from a string resource id.
     */
    public void showError(int msg) {
        statusHelper.cancel();
        contentLayout.setVisibility(View.GONE);
        statusView.showErrorRes(msg);
    }

    public void showEmpty(int msg) {
        contentLayout.setVisibility(View.GONE);
        statusView.showEmpty(msg);

    }
    public void showLoadingStatus() {
        statusView.showLoading();
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces everything in the toolbar with the inflated layout and returns it so the caller can
     * find its child views; inflating with a null parent leaves the root's layout_ attributes
     * unapplied.
     */
    public View setCustomToolbar(int resId) {
        toolbar.removeAllViews();
        View customToolbarView = getLayoutInflater().inflate(resId, null);
        toolbar.addView(customToolbarView);
        return customToolbarView;
    }

    /**
     * Does not set the content frame's visibility itself; it asks statusHelper to show it and the
     * status view to switch to content.
     */
    public void showContent() {
       statusHelper.show();
       statusView.showContent();
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }
    public void hideToolbarLine() {
        findViewById(R.id.line).setVisibility(View.GONE);
    }

    /**
     * The dialog is created once and reused, and a call while it is showing does nothing, so
     * repeated calls never stack dialogs.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (isFullScreen()) {
            // Window features must be requested before any content is set, so this runs ahead of
            // setContentView below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Without a current user, every activity except the start, sex-selection and
        // language-selection screens closes at once, and only MainActivity first launches
        // StartActivity in a new task. The return skips layout, binding, every init hook and the
        // SessionManager registration.
        if (App.getCurrentUser() == null && !(this instanceof StartActivity) && !(this instanceof SelectSexActivity)
                && !(this instanceof SelectLanguageActivity)) {
            if(this instanceof MainActivity){
                Intent intent = new Intent(this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
            return;
        }
        // A non-zero getLayoutResId bypasses the common layout entirely, which leaves
        // contentLayout, toolbar, statusView and statusHelper null.
        if (getLayoutResId() == 0) {
            setContentView(R.layout.common_activity);//引入一个通用的界面
            //1：左侧边缘滑动返回，0：关闭
            if(isSwipeEnabled()){
                getSwipeBackLayout().setEdgeTrackingEnabled(1);
            }else {
                getSwipeBackLayout().setEdgeTrackingEnabled(0);
            }
            contentLayout = findViewById(R.id.content);
            toolbar = findViewById(R.id.toolbar);
            statusView = findViewById(R.id.status_view);
            // The status view's retry button reruns initData.
            statusView.setOnRetryListener(new StatusView.OnRetryListener() {
                @Override
                public void onRetry(View view) {
                    initData();
                }
            });

            // When getCustomView is non-null it is called a second time, and the view added is the
            // result of that second call.
            View contentView = getCustomView() == null
                    ? getLayoutInflater().inflate(getContentLayoutId(), null)
                    : getCustomView();//如果自定义了内容布局，那么引入
            contentLayout.addView(contentView);
            statusHelper = new ViewSwitchAnimator(contentLayout, statusView);
        } else {
            //引入自定义界面
            if(isSwipeEnabled()){
                getSwipeBackLayout().setEdgeTrackingEnabled(1);
            }else {
                getSwipeBackLayout().setEdgeTrackingEnabled(0);
            }
            setContentView(getLayoutResId());
        }
        // Binding runs after whichever setContentView was used, so @BindView fields are set before
        // onPreInit and the other hooks.
        unbinder = ButterKnife.bind(this);
        if (isImmersive()) {
            com.jaeger.library.StatusBarUtil.setTransparent(this);
            // OR-ing keeps the visibility flags already set on the decor view and only adds the
            // light-status-bar flag.
            int options = getWindow().getDecorView().getSystemUiVisibility();
            //状态栏文字及图标改为深色
            options |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(options);//修改样式。
        }


        // The hooks run after the views exist and are bound, with initData last, after listeners
        // and widgets are in place.
        onPreInit(savedInstanceState);
        initView();
        initListener();
        initWidget();
        initData();
        // The activity is registered with SessionManager only after all hooks have returned.
        SessionManager.getInstance().addActivity(this);
    }

    /**
     * 布局资源 id，不为0时优先于通用布局
     *
     * @return 布局资源 id
     */
    protected int getLayoutResId() {
        return 0;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With no current user, onRelease, unbinding and disposal are all skipped; an activity
        // that finished early in onCreate never set up any of them.
        if(App.getCurrentUser() == null){
            return;
        }
        // onRelease runs before the views are unbound, so it may still use them.
        onRelease();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }


    /**
     * 界面销毁
     */
    protected void onRelease() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports each pause and resume to MobclickAgent.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // A stored value of "cn" selects Locale.CHINA and any other value selects traditional
        // Chinese. A new Locale is built from that locale's language and country and set on the
        // base context's configuration. A context created from it is attached, so resource lookups
        // in the activity use that locale.
        String charType = PrefsManager.getInstance().getString("sp_char_type");
        Locale locale = charType.equals("cn") ? Locale.CHINA : Locale.TRADITIONAL_CHINESE;
        String country = locale.getCountry();
        String language = locale.getLanguage();
        Locale l = new Locale(language, country);
        Configuration config = newBase.getResources().getConfiguration();
        config.setLocale(l);
        Context context = newBase.createConfigurationContext(config);
        super.attachBaseContext(context);
    }

}
