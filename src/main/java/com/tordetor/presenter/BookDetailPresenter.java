/*
 * Fetches one book's detail for a member and book id through RxHelper.subscribeSilently, and
 * passes the successful result to the view's showBookDetail.
 */
package com.tordetor.presenter;

import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BookDetail;
import com.tordetor.model.ApiManager;
import com.tordetor.presenter.contract.DetailContract;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.RxHelper;

public class BookDetailPresenter extends BasePresenter<DetailContract.DetailView> implements DetailContract.DetailPresenter {
    public void loadBookDetail(String memberId, String bookId) {
        // The arguments are passed to getBookDetail as they are, with no checks, and failure
        // handling is left to RxHelper.
        io.reactivex.Observable observable = ApiManager.getInstance().getBookDetail( memberId, bookId);
        RxHelper.subscribeSilently(observable, this.view, this, new DataCallback<BookDetail>() {
            @Override
            public void onSuccessData(BookDetail bookDetail) {
                showBookDetail( bookDetail);
            }
        });
    }

    private void showBookDetail(BookDetail bookDetail) {
        this.view.showBookDetail(bookDetail);
    }
}
