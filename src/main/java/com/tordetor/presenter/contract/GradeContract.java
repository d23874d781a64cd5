/*
 * Declares a view that shows a GradePackage and a presenter with no extra methods.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.pack.GradePackage;

public interface GradeContract extends Contract {

    interface GradeView extends Contract.View2 {
        void showGrade(GradePackage gradePackage);
    }

    interface GradePresenter extends Presenter<GradeView> {

    }
}
