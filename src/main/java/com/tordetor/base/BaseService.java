/*
 * Service base that, when destroyed, disposes its CompositeDisposable if one has been created.
 */
package com.tordetor.base;

import android.app.Service;

public abstract class BaseService extends Service {

    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
