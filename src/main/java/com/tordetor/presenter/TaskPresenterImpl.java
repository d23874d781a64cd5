/*
 * Handles the task screen. loadTasks hands the task list to the view through RxHelper with loading
 * shown. loadTaskAndMember zips a book status request for a task with a member info request. When
 * both report status 1, the member info is copied into the current user and saved, and the view
 * shows that task's reward. A failure hides loading and shows a toast chosen by network state.
 */
package com.tordetor.presenter;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.MemberInfo;
import com.tordetor.bean.TaskInfo;
import com.tordetor.bean.User;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.TaskContract;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.NetworkUtils;
import com.tordetor.utils.RxHelper;
import com.tordetor.utils.ToastUtil;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TaskPresenterImpl extends BasePresenter<TaskContract.TaskView2> implements TaskContract.TaskPresenter {

    public void loadTasks(String memberId) {
        RxHelper.subscribeWithLoading(ApiManager.getInstance().getTaskList(memberId),
                view, this, new DataCallback<List<TaskInfo>>() {
                    @Override
                    public void onSuccessData(List<TaskInfo> taskInfos) {
                        // The list passed to onSuccessData goes to showTasks unchanged.
                        view.showTasks(taskInfos);
                    }
                });
    }

    /**
     * Both requests run together, and zip pairs their responses, so the reward is shown only after
     * both have arrived. taskId is final so the success handler can pass it to showTaskReward.
     */
    public void loadTaskAndMember(final String memberId, final int taskId) {
        final TaskPresenterImpl presenter = this;
        addDisposable(Observable.zip(
                ApiManager.getInstance().getBookStatusByPage(memberId, taskId),
                ApiManager.getInstance().getMemberInfo(memberId),
                new BiFunction<BaseBean<BookStatus>, BaseBean<MemberInfo>, MemberInfo>() {
                    @Override
                    public MemberInfo apply(@NonNull BaseBean<BookStatus> statusBean,
                                            @NonNull BaseBean<MemberInfo> infoBean) throws Exception {
                        return extractMemberInfo(statusBean, infoBean);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // The main-thread subscribeOn below governs this step, so loading is shown
                        // on the main thread.
                        presenter.showLoading(disposable);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                        new Consumer<MemberInfo>() {
                            @Override
                            public void accept(@NonNull MemberInfo memberInfo) throws Exception {
                                presenter.updateMemberInfo(taskId, memberInfo);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Loading is hidden before the toast so the screen is not left
                                // waiting. With a network available the text is error_service,
                                // otherwise no_net.
                                view.hideLoading();
                                ToastUtil.showToast(NetworkUtils.isNetworkAvailable() ?
                                        R.string.error_service :
                                        R.string.no_net);
                            }
                        }));
    }

    /**
     * Keeps only the member info, and only when both statuses equal 1; for example, statuses 1 and
     * 0 give null.
     */
    private MemberInfo extractMemberInfo(BaseBean<BookStatus> statusBean, BaseBean<MemberInfo> infoBean) {
        if (statusBean.status == 1 && infoBean.status == 1)
            return infoBean.data;
        return null;
    }

    private void showLoading(Disposable disposable) {
        view.showLoading();
    }

    /**
     * Hides loading, then copies the info into the current user, sets it on App and saves it, so
     * the stored user is already current when showTaskReward(taskId) runs.
     */
    private void updateMemberInfo(int taskId, MemberInfo memberInfo) {
        view.hideLoading();

        User user = App.getCurrentUser();
        memberInfo.copyInfoToUser(user);
        App.setUser(user);
        UserManager.getInstance().saveUser(user);

        view.showTaskReward(taskId);
    }
}
