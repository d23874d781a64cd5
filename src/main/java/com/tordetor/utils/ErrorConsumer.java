/*
 * Handles RxJava errors for a Contract.View2 screen: accept forwards to onError, which picks the
 * no-network or service-error message by checking NetworkUtils at the moment the error arrives.
 * The constructor chosen sets the optional callback and whether the error is toasted or shown as a
 * page error; showErrorUi defaults to false.
 */
package com.tordetor.utils;

import com.tordetor.R;
import com.tordetor.base.Contract;

import io.reactivex.functions.Consumer;

/**
 * RxJava订阅消息错误统一处理类
 */

public class ErrorConsumer implements Consumer<Throwable>{
	private static final String TAG = "ErrorConsumer";
	private Contract.View2 callback;
	private boolean showErrorUi;

	public ErrorConsumer() {

	}

	public ErrorConsumer(Contract.View2 callback) {
		this.callback = callback;
	}

	public ErrorConsumer(Contract.View2 callback, boolean showErrorUi) {
		this.callback = callback;
		this.showErrorUi = showErrorUi;
	}

	public ErrorConsumer(boolean showErrorUi) {
		this.showErrorUi = showErrorUi;
	}

	@Override
	public void accept(Throwable throwable) {
		onError(throwable);
	}

	/**
	 * With showErrorUi the loading view is hidden and a toast is shown. Otherwise the message id
	 * goes to showPageError, and nothing happens without a callback.
	 */
	public void onError(Throwable throwable) {
		if (showErrorUi) {
			if (callback != null){
				callback.hideLoading();
			}
			// The message depends on connectivity when the error is handled, not on the throwable
			// itself.
			if (!NetworkUtils.isNetworkAvailable()) {
				ToastUtil.showToast(R.string.no_net);
			} else {
				ToastUtil.showToast(R.string.error_service);
			}
		} else {
			if (!NetworkUtils.isNetworkAvailable()) {
				if (callback != null){
					callback.showPageError(R.string.no_net);
				}
			} else {
				if (callback != null){
					callback.showPageError(R.string.error_service);
				}
			}
		}
		// Runs in both branches, but Logger.info has an empty body, so nothing is printed.
		Logger.info(TAG, "error:" + throwable.getMessage());
    }

}
