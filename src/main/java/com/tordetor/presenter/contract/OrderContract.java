package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;

import java.io.File;

public interface OrderContract extends Contract {

    interface OrderView extends Contract.View2 {

        void showOrderStatus(BookStatus status);
        void showStatusUpdate(BookStatus status);
        void showOrderDone();
        void showUser(User user);
    }

    interface OrderPresenter extends Presenter<OrderView> {

        void selectItem(int id);
        void submitOrder(int type, String account, String name, String card, int id);
        void uploadFile(String memberId, File file);
        void updateField(String value, String field);
        void saveAddress(String name, String phone, String address);

        void createOrder(String memberId, String event, String source, String bookId);

        void queryOrder(String memberId, String orderId);

        void payOrder(String memberId, String orderId, String payType, String price);
    }
}
