/*
 * Pairs loading and clearing a member's records with a view that shows a list of BookRecordBean or
 * an empty state.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.BookRecordBean;

import java.util.List;

public interface RecordContract extends Contract{


    interface RecordPresenter extends Presenter<RecordView> {

        void loadRecords(String memberId);

        void clearRecords(String memberId);
    }

    interface RecordView extends Contract.View2 {

        void showRecords(List<BookRecordBean> bookRecordBeans);

        void showEmptyRecords();
    }
}
