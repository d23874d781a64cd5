/*
 * Puts a subclass layout inside a shared fragment shell made of a toolbar slot, a content frame
 * and a StatusView, and switches between content, loading, empty and error states. onCreateView
 * builds the shell. onViewCreated binds ButterKnife and then runs the hooks onPreInit, onPostInit,
 * initWidget, initData and initView in that order. onDestroy unbinds, clears the Rx subscriptions
 * and calls onRelease. The loading dialog is created on first use and reused after that.
 */
package com.tordetor.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordetor.R;
import com.tordetor.anim.ViewSwitchAnimator;
import com.tordetor.dialog.LoadingDialog;
import com.tordetor.widget.StatusView;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    protected FrameLayout contentLayout;
    protected FrameLayout toolbarLayout;
    private StatusView statusView;
    private ViewSwitchAnimator viewSwitcher;
    private Unbinder unbinder;

    private LoadingDialog loadingDialog;
    private View rootView = null;
    private final SparseArray<View> viewCache = new SparseArray<>();

    protected io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * The dialog is built on the first call with the fragment's context and kept for later calls,
     * and show is skipped while it is already showing.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void onPreInit(Bundle savedInstanceState) {
    }

    /**
     * The composite is created on the first add. onDestroy clears it rather than disposing it, and
     * a cleared CompositeDisposable still accepts new additions.
     */
    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * toolbarLayout, contentLayout and statusView are assigned in onCreateView, so this method and
     * the state methods below need the view to exist first.
     */
    public void hideToolbar() {
        toolbarLayout.setVisibility(View.GONE);
    }

    protected void onPostInit(Bundle savedInstanceState) {

    }

    protected void initData() {
    }

    protected void initWidget() {
    }

    protected void initView() {
    }

    protected void onRelease() {
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingStatus() {
        statusView.showLoading();
        contentLayout.setVisibility(View.GONE);
    }

    public void showError(int msg) {
        contentLayout.setVisibility(View.GONE);
        statusView.showErrorRes(msg);
    }

    public void showEmpty(int msg) {
        viewSwitcher.cancel();
        contentLayout.setVisibility(View.GONE);
        statusView.showEmpty(msg);
    }

    public void showContent() {
        viewSwitcher.show();
        statusView.showContent();
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The shared shell is inflated first, and the subclass layout then goes into its content
        // frame.
        rootView = inflater.inflate(R.layout.common_fragment, container, false);
        int layoutId = getLayoutResId();
        contentLayout = (FrameLayout) rootView.findViewById(R.id.content);
        statusView = (StatusView) rootView.findViewById(R.id.status_view);
        toolbarLayout = (FrameLayout) rootView.findViewById(R.id.toolbar);

        // getLayoutResId must name a real layout here, because it is inflated unconditionally into
        // contentLayout.
        contentLayout.addView(inflater.inflate(layoutId, null));

        viewSwitcher = new ViewSwitchAnimator(contentLayout, statusView);
        // Retry reruns initData, as BaseActivity's retry does.
        statusView.setOnRetryListener(new StatusView.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                initData();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding, disposal and onRelease happen only once onViewCreated has bound the views.
        if (unbinder != null) {
            unbinder.unbind();
            if (disposables != null) {
                disposables.clear();
            }
            onRelease();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onPreInit(savedInstanceState);
        // Binding targets rootView, so it has to follow onCreateView. The hooks after it can use
        // bound views, and initWidget runs before initData so anything it sets up is ready when
        // loading starts.
        unbinder = ButterKnife.bind(this, rootView);
        onPostInit(savedInstanceState);
        initWidget();
        initData();
        initView();
    }
}
