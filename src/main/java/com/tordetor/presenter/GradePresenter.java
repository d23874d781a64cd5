/*
 * Loads a member's grades and task list together with zip and hands them to the view as one
 * GradePackage on the main thread. The firstLoad flag decides how loading and errors are shown.
 * Page-level loading, content and error states are used only until the first successful load.
 * After that, refreshes just update the grades or hide the loading indicator.
 */
package com.tordetor.presenter;

import com.tordetor.R;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.pack.GradePackage;
import com.tordetor.model.ApiManager;
import com.tordetor.presenter.contract.GradeContract;
import com.tordetor.utils.NetworkUtils;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GradePresenter extends BasePresenter<GradeContract.GradeView> implements GradeContract.GradePresenter {
    /**
     * Set to false only in showGrades. A first load that fails leaves it true, so the next attempt
     * again shows the page loading and error states.
     */
    private boolean firstLoad = true;

    /**
     * Returns null when either status is not 1, which RxJava 2 zip turns into an error, and
     * showGradeError handles it. Both data fields are cast to raw List with no check of their
     * element type.
     */
    private static GradePackage buildGradePackage(BaseBean gradeBean, BaseBean taskBean) {
        if (gradeBean.status != 1 || taskBean.status != 1) {
            return null;
        }
        GradePackage gradePackage = new GradePackage();
        gradePackage.grades = (List) gradeBean.data;
        gradePackage.taskInfos = (List) taskBean.data;
        return gradePackage;
    }

    private void showGrades(GradePackage gradePackage) {
        if (firstLoad) {
            this.view.showPageContent();
        }
        this.view.showGrade(gradePackage);
        firstLoad = false;
    }

    /**
     * Before any success the whole page shows an error string chosen by network state. Later
     * failures only call hideLoading and keep the content already shown.
     */
    private void showGradeError(Throwable e) {
        if (firstLoad) {
            this.view.showPageError(NetworkUtils.isNetworkAvailable() ? R.string.error_service : R.string.no_net);
        } else {
            view.hideLoading();
        }
    }

    private void handleGradeLoading(Disposable disposable) {
        if (firstLoad) {
            this.view.showPageLoading();
        }
    }

    public void loadGrades(String memberId) {
        // The requests run on the io scheduler. doOnSubscribe fires on the main thread because of
        // the later subscribeOn, and results arrive on the main thread through observeOn.
        Disposable subscription = Observable.zip(ApiManager.getInstance().getGrades(memberId), ApiManager.getInstance().getTaskList(memberId), new BiFunction<BaseBean, BaseBean, GradePackage>() {
            @Override
            public GradePackage apply(BaseBean gradeBean, BaseBean taskBean) {
                return buildGradePackage(gradeBean, taskBean);
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                handleGradeLoading(disposable);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GradePackage>() {
            @Override
            public void accept(GradePackage gradePackage) {
                showGrades(gradePackage);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                showGradeError(throwable);
            }
        });
        addDisposable(subscription);

    }

}
