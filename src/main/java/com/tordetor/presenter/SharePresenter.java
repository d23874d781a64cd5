package com.tordetor.presenter;

import com.tordetor.R;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookStatus;
import com.tordetor.model.ApiManager;
import com.tordetor.presenter.contract.SimpleContract;
import com.tordetor.utils.BaseBeanConsumer;
import com.tordetor.utils.ErrorConsumer;
import com.tordetor.utils.ToastUtil;

public class SharePresenter extends BasePresenter<SimpleContract.SimpleView> implements SimpleContract.SimplePresenter {
    private io.reactivex.b.b disposable;

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (disposable != null) {
            disposable.a();//取消正在进行的请求
        }
    }

    public void shareBook(String tokenId, String bookId) {

        io.reactivex.l<BaseBean<BookStatus>> bookStatus = ApiManager.getInstance().getBookFlag(tokenId, bookId);

        if (disposable != null) {
            disposable.a();
        }

        addDisposable(bookStatus.b(io.reactivex.f.a_2.a())
                        .a(new io.reactivex.d.d<io.reactivex.b.b>() {
                            @Override
                            public void accept(io.reactivex.b.b _disposable) {
                                disposable = _disposable;
                            }
                        })
                        .b(io.reactivex.a.b.a_2.a())
                        .a(io.reactivex.a.b.a_2.a())
                        .a(new BaseBeanConsumer<BookStatus>() {
                            @Override
                            protected void onSuccess(BookStatus data) {
                                disposable = null;
                                //分享成功
                                if (data.setStatus == 1) {
                                    view.showContent3();
                                } else ToastUtil.showToast(R.string.fail_share);
                            }
                        }, new ErrorConsumer(true))
        );
    }
}
