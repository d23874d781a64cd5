/*
 * Drives the member sign screen: each load method starts one or more ApiManager requests,
 * subscribes to them on the io scheduler and delivers the results to MemberSignView on the main
 * thread. Two of the loads zip parallel requests. When every response reports status 1, they copy
 * the fresh MemberInfo into the current App user and save it through UserManager before the view
 * gets its data. Book status requests are kept to one at a time through the disposable field,
 * which detachView also disposes.
 */
package com.tordetor.presenter;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.MemberInfo;
import com.tordetor.bean.MemberReSign;
import com.tordetor.bean.MemberSign;
import com.tordetor.bean.TaskInfo;
import com.tordetor.bean.User;
import com.tordetor.bean.pack.SignPackage;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.MemberSignContract;
import com.tordetor.utils.BaseBeanConsumer;
import com.tordetor.utils.ErrorConsumer;
import com.tordetor.utils.NetworkUtils;
import com.tordetor.utils.ToastUtil;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

public class MemberSignPresenterImpl extends BasePresenter<MemberSignContract.MemberSignView>
        implements MemberSignContract.MemberSignPresenter {


    /**
     * Holds the subscription of the book status request still in flight. It is set in
     * doOnSubscribe and reset to null on success or failure, so null means no status request is
     * pending.
     */
    private Disposable disposable;

    @Override
    public void detachView() {
        // After the base class detaches, any pending book status request is disposed so its
        // callbacks cannot reach a detached view.
        super.detachView();
        if (disposable != null)
            disposable.dispose();
    }

    /**
     * Requests the sign record, the task list and the member info together. zip waits for one
     * response of each, so the page appears only when all three have arrived. An error from any
     * one of them goes to showError.
     */
    public void loadSignPackage(final String memberId) {
        final MemberSignPresenterImpl presenter = this;
        addDisposable(Observable.zip(
                ApiManager.getInstance().getMemberSign(memberId),
                ApiManager.getInstance().getTaskList(memberId),
                ApiManager.getInstance().getMemberInfo(memberId),
                new Function3<BaseBean<MemberSign>, BaseBean<List<TaskInfo>>, BaseBean<MemberInfo>, SignPackage>() {
                    @Override
                    public SignPackage apply(@NonNull BaseBean<MemberSign> signBean,
                                             @NonNull BaseBean<List<TaskInfo>> taskBean,
                                             @NonNull BaseBean<MemberInfo> infoBean) throws Exception {
                        // Runs once for each triple of responses; buildSignPackage checks the
                        // statuses and refreshes the saved user.
                        return buildSignPackage(signBean, taskBean, infoBean);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // The subscribeOn(mainThread) below this step decides which thread runs
                        // it, so the page loading state is set on the main thread while the
                        // requests themselves are subscribed on the io scheduler.
                        showPageLoading(disposable);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SignPackage>() {
                    @Override
                    public void accept(@NonNull SignPackage signPackage) throws Exception {
                        // observeOn has already moved delivery to the main thread, so the view can
                        // be updated directly.
                        presenter.showSignPackage(signPackage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failure in any of the zipped requests ends the stream here; the page
                        // error text depends on network state.
                        presenter.showError(throwable);
                    }
                }));
    }

    /**
     * Submits a sign for taskId and refreshes the member info in parallel. Unlike loadSignPackage,
     * it uses showLoading and hideLoading with a toast on failure, not the page-level loading and
     * error states.
     */
    public void loadSignIn(final String memberId, final int taskId) {
        final MemberSignPresenterImpl presenter = this;
        addDisposable(Observable.zip(
                ApiManager.getInstance().getMemberReSign(memberId, taskId),
                ApiManager.getInstance().getMemberInfo(memberId),
                new BiFunction<BaseBean<MemberReSign>, BaseBean<MemberInfo>, MemberReSign>() {
                    @Override
                    public MemberReSign apply(@NonNull BaseBean<MemberReSign> signBean,
                                              @NonNull BaseBean<MemberInfo> infoBean) throws Exception {
                        // Passes on only the sign result; the member info is consumed by saving it
                        // into the current user.
                        return mergeSignAndUserInfo(signBean, infoBean);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Runs on the main thread for the same reason as in loadSignPackage,
                        // before either request is subscribed on io.
                        showLoading(disposable);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberReSign>() {
                    @Override
                    public void accept(@NonNull MemberReSign taskInfo) throws Exception {
                        presenter.showSignResult(taskInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        presenter.showSignError(throwable);
                    }
                }));
    }

    /**
     * Asks for the status of bookId at signTime. If a call arrives while an earlier one is still
     * pending, the earlier one is cancelled, so only the latest answer reaches showBookStatus.
     */
    public void loadBookStatus(String memberId, int type, final int bookId, int signTime) {
        // the request type is always 2, whatever type is passed in
        Observable<BaseBean<BookStatus>> statusObservable = ApiManager.getInstance()
                .getBookStatus(memberId, 2, bookId, signTime);
        // Cancelling before subscribing keeps at most one status request alive; doOnSubscribe
        // overwrites the field right after.
        if (disposable != null)
            disposable.dispose();
        addDisposable(statusObservable
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Stored so a later call, or detachView, can cancel this request.
                        MemberSignPresenterImpl.this.disposable = disposable;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<BookStatus>() {
                    @Override
                    protected void onSuccess(BookStatus bookStatus) {
                        // Cleared on success so the next call finds nothing to dispose.
                        disposable = null;
                        view.showBookStatus(bookStatus);
                    }
                }, new ErrorConsumer(true) {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        // The base ErrorConsumer handles the throwable first. The view then still
                        // receives a BookStatus built from -1, so showBookStatus is called on both
                        // outcomes.
                        super.accept(throwable);
                        disposable = null;
                        view.showBookStatus(new BookStatus(-1));
                    }
                }));
    }

    /**
     * Returns the sign result only when both responses have status 1. Before returning, it copies
     * the member info into the current user, sets that user back on App and saves it through
     * UserManager. If either status differs, for example 1 and 0, nothing is saved and null is
     * returned.
     */
    private static MemberReSign mergeSignAndUserInfo(BaseBean<MemberReSign> baseBean,
                                                     BaseBean<MemberInfo> infoBean) {
        if (baseBean.status == 1 && infoBean.status == 1) {
            User user = App.getCurrentUser();
            infoBean.data.copyInfoToUser(user);
            App.setUser(user);
            UserManager.getInstance().saveUser(user);
            return baseBean.data;
        }
        return null;
    }

    /**
     * Applies the same rule to three responses: all must have status 1. Only then is a SignPackage
     * filled with the sign record and the task list, and the user refreshed and saved. One other
     * status, as in 1, 1, 0, skips the save and yields null.
     */
    private static SignPackage buildSignPackage(BaseBean<MemberSign> signBean,
                                                BaseBean<List<TaskInfo>> taskBean,
                                                BaseBean<MemberInfo> infoBean) {
        if (signBean.status == 1 && taskBean.status == 1 && infoBean.status == 1) {
            SignPackage signPackage = new SignPackage();
            signPackage.memberSign = signBean.data;
            signPackage.taskInfos = taskBean.data;
            // The same object is updated in place, set on App and then persisted, so the user in
            // memory and the stored user carry the same data.
            User user = App.getCurrentUser();
            infoBean.data.copyInfoToUser(user);
            App.setUser(user);
            UserManager.getInstance().saveUser(user);
            return signPackage;
        }
        return null;
    }

    /**
     * Ends the loading started by loadSignIn before showing the result.
     */
    private void showSignResult(final MemberReSign memberReSign) {
        view.hideLoading();
        view.showReSignResult(memberReSign);
    }

    /**
     * Replaces the page loading state with content before filling it.
     */
    private void showSignPackage(final SignPackage signPackage) {
        view.showPageContent();
        view.showSignPackage(signPackage);
    }

    /**
     * The toast text follows connectivity: with a network available the failure is reported as
     * error_service, otherwise as no_net.
     */
    private void showSignError(Throwable throwable) {
        view.hideLoading();
        ToastUtil.showToast(NetworkUtils.isNetworkAvailable() ?
                R.string.error_service :
                R.string.no_net);
    }

    /**
     * Called from doOnSubscribe in loadSignIn, on the main thread.
     */
    private void showLoading(Disposable disposable) {
        view.showLoading();
    }

    private void showPageLoading(Disposable disposable) {
        view.showPageLoading();
    }

    /**
     * Page-level counterpart of showSignError: it makes the same network check, but the message
     * becomes the page error state instead of a toast.
     */
    private void showError(Throwable throwable) {
        view.showPageError(NetworkUtils.isNetworkAvailable() ?
                R.string.error_service :
                R.string.no_net);
    }
}
