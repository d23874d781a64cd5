/*
 * Reads and clears the locally stored browse records. loadRecords chooses between an empty page
 * and the record list, and clearRecords tells the view once the stored records are gone.
 */
package com.tordetor.presenter;

import com.tordetor.R;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BookRecordBean;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.RecordContract;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.EmptyResult;
import com.tordetor.utils.RxHelper;

import java.util.List;

public class BrowseRecordPresenter extends BasePresenter<RecordContract.RecordView> implements RecordContract.RecordPresenter {
    @Override
    public void loadRecords(String memberId) {
        io.reactivex.Observable<List<BookRecordBean>> observable = UserManager.getInstance().getBrowseRecords(memberId);
        RxHelper.subscribeSimple(observable, this, new DataCallback<List<BookRecordBean>>() {
            @Override
            public void onSuccessData(List<BookRecordBean> bookRecordBeans) {
                // An empty list puts the page into its empty state with R.string.empty_record
                // instead of showing records.
                if (observable == null || bookRecordBeans.size() <= 0) {
                    view.showPageEmpty(R.string.empty_record);
                } else {
                    view.showRecords(bookRecordBeans);
                }
            }
        });
    }


    @Override
    public void clearRecords(String memberId) {
        // memberId is not passed to clearRecords. showEmptyRecords runs only after the clear
        // completes.
        io.reactivex.Observable<EmptyResult> observable = UserManager.getInstance().clearRecords();
        RxHelper.subscribeSimple(observable, this, new DataCallback<EmptyResult>() {
            @Override
            public void onSuccessData(EmptyResult emptyResult) {
                view.showEmptyRecords();
            }
        });
    }
}
