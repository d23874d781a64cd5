package com.tordetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordetor.R;

/**
 * Overlay that switches between loading, error and empty layouts. Each is inflated once on first
 * use and afterwards only shown or hidden.
 */
public class StatusView extends FrameLayout implements View.OnClickListener {

    /**
     * 当前状态
     */
    private int state = Res.NONE;

    private LayoutInflater inflater;

    /* empty布局 */
    private int emptyLayoutRes;
    /* error布局 */
    private int errorLayoutRes;
    /* loading布局 */
    private int loadingLayoutRes;

    /**
     * empty布局视图
     */
    private View emptyView;
    /**
     * error布局视图
     */
    private View errorView;
    /**
     * loading布局视图
     */
    private View loadingView;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleRes is 0 here; the API 21 constructor passes its own.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusView, defStyleAttr, 0);
        initAttributes(context, typedArray);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusView, defStyleAttr, defStyleRes);
        initAttributes(context, typedArray);

    }

    /**
     * 初始化属性值
     */
    private void initAttributes(Context context, TypedArray typedArray) {
        inflater = LayoutInflater.from(context);
        // Indices are positions in R.styleable.StatusView: 0 for empty, 1 for error, 2
        // for loading. A value of 0 means that layout is never inflated.
        emptyLayoutRes = typedArray.getResourceId(0, 0);
        loadingLayoutRes = typedArray.getResourceId(2, 0);
        errorLayoutRes = typedArray.getResourceId(1, 0);
        // The TypedArray must not be read after recycle.
        typedArray.recycle();
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        // Repeat calls while already loading do nothing, so inflation and the listener run once.
        if (state == Res.LOADING) {
            return;
        }
        // Any show call makes a GONE container visible again; INVISIBLE is left as is.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        state = Res.LOADING;

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (loadingLayoutRes != 0) {
            // Inflated with attachToRoot false so this container's layout params apply, then added
            // explicitly.
            loadingView = inflater.inflate(loadingLayoutRes, this, false);
            addView(loadingView);
            if (loadingInflateListener != null) {
                loadingInflateListener.onInflate(loadingView);
            }
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示错误view
     */
    public void showErrorRes(int errorRes) {

        showError(getContext().getResources().getString(errorRes));
    }

    public void showError(String msg) {

        // While already in error state, a new message is not shown.
        if (state == Res.ERROR) {
            return;
        }
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        state = Res.ERROR;

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        } else if (errorLayoutRes != 0) {

            errorView = inflater.inflate(errorLayoutRes, this, false);
            addView(errorView);
            if (errorInflateListener != null) {
                errorInflateListener.onInflate(errorView);
            }
        }
        // 设置错误文案
        TextView tv = errorView.findViewById(R.id.error_tv);
        // Requires a non-zero error layout that contains R.id.error_tv; otherwise errorView or tv
        // is null here.
        tv.setText(msg);


    }


    /**
     * 标记为显示内容
     */
    public void showContent() {
        // Only changes state, which lets the next show call run. The overlay views keep their
        // current visibility.
        state = Res.CONTENT;
    }

    /**
     * 显示空布局
     */
    public void showEmpty(int emptyRes) {
        // While already empty, a different emptyRes is ignored.
        if (state == Res.EMPTY) {
            return;
        }
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        state = Res.EMPTY;

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (emptyLayoutRes != 0) {
            emptyView = inflater.inflate(emptyLayoutRes, this, false);
            addView(emptyView);
        }
        // 设置空布局文案
        TextView tv = emptyView.findViewById(R.id.empty_tv);
        // emptyRes is a string resource. The empty layout must exist and contain R.id.empty_tv.
        tv.setText(emptyRes);
    }

    /**
     * Runs on first error inflation. It makes the whole StatusView clickable, not just the error
     * view, and routes taps to the retry listener.
     */
    private OnInflateListener errorInflateListener = new OnInflateListener() {
        @Override
        public void onInflate(@NonNull View inflated) {
            setOnClickListener(StatusView.this);
        }
    };

    private OnInflateListener loadingInflateListener;

    @Override
    public void onClick(View v) {
        // v is this StatusView. Taps do nothing until a retry listener is set.
        if (retryListener != null) {
            retryListener.onRetry(v);
        }
    }

    private OnRetryListener retryListener;

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.retryListener = onRetryListener;
    }

    public interface OnRetryListener {
        void onRetry(View v);
    }

    public interface OnInflateListener {
        void onInflate(@NonNull View inflated);
    }

    /**
     * 状态值
     */
    private static final class Res {
        /**
         * NONE until the first show call.
         */
        static final int NONE = 0;
        static final int LOADING = 1;
        static final int ERROR = 2;
        static final int EMPTY = 3;
        static final int CONTENT = 4;
    }
}
