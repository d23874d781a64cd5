/*
 * Declares the task view that TaskPresenterImpl uses to show the task list and a task reward; the
 * presenter adds no methods.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.TaskInfo;

import java.util.List;

public interface TaskContract extends Contract {


    interface TaskView2 extends Contract.View2{
        void showTasks(List<TaskInfo> tasks);

        void showTaskReward(int taskId);

    }

    interface TaskPresenter extends Presenter<TaskView2>{

    }
}
