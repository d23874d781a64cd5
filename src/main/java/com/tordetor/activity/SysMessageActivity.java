/*
 * Shows a paged list of system messages and opens each one by its type. fetchPage loads pages with
 * the current user's sex. A click goes through markAndOpen: a read message opens at once, while an
 * unread one first sends markItemRead. onItemMarkedRead then finds the item by id, sets it read,
 * refreshes the adapters and opens it. openMessage picks a book reader, an advert link or the
 * sign-in screen.
 */
package com.tordetor.activity;

import android.content.Intent;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.adapter2.MessageHolder;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.BaseMoreRefreshActivity;
import com.tordetor.base.ListPresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.SysMessage;
import com.tordetor.model.ApiManager;

import io.reactivex.Observable;

public class SysMessageActivity extends BaseMoreRefreshActivity {
    @Override
    protected Observable<BaseBean<SysMessage>> fetchPage(String token, int page) {
        // App.getCurrentUser() must already be set, because the user's sex is sent with each page
        // request.
        return ApiManager.getInstance().getSysMessages(token, page, App.getCurrentUser().sex);
    }

    @Override
    public int getEmptyMessageRes() {
        return R.string.empty_message;
    }

    /**
     * Unread (0) messages go through markItemRead and open later from onItemMarkedRead; read messages
     * open at once.
     */
    protected void markAndOpen(SysMessage.SysMessageItem item) {
        //消息0:未读1-已读，0：未读发送标记已读
        if (item.msgReadstatus == 0) {
            ((ListPresenter.MessagePresenter) presenter).markItemRead(App.getTokenId(), item.msgId);
        } else {
            openMessage(item);
        }
    }

    @Override
    public void onItemMarkedRead(Object data) {
        // data must be the message id as an Integer; if no loaded item matches it, nothing opens.
        int readId = (int) data;
        SysMessage.SysMessageItem item = null;
        for (int i = 0; i < itemAdapter.getMutableItems().size(); i++) {
            SysMessage.SysMessageItem current = (SysMessage.SysMessageItem) itemAdapter.getMutableItems().get(i);
            // The first item with that id is updated, and the loop stops there.
            if (readId == current.msgId) {
                current.msgReadstatus = 1;
                itemAdapter.notifyDataSetChanged();
                wrapAdapter.notifyDataSetChanged();
                item = current;
                break;
            }
        }
        if (item != null) {
            openMessage(item);
        }

    }

    @Override
    protected Observable<BaseBean<BookStatus>> fetchStatus(String token, Object data) {
        // data must be an Integer type code, or the cast throws ClassCastException.
        return ApiManager.getInstance().getBookStatusByType(token, ((Integer) data).intValue());
    }

    @Override
    protected void onItemClicked(Object data) {
        // Click data is expected to be a SysMessageItem.
        markAndOpen((SysMessage.SysMessageItem) data);
    }
    private void openMessage(SysMessage.SysMessageItem item) {
        //消息类型，1-书籍 2-广告链接 3-签到页
        int msgType = item.msgExtras.msgType;
        // msgValue is passed as the book id for type 1 and as the link for type 2; any other type
        // opens nothing.
        if (msgType == 1) {
            Intent intent = new Intent(this, ReadActivity.class);
            intent.putExtra("extra_bookid", item.msgExtras.msgValue);
            startActivity(intent);
        } else if (msgType == 2) {
            Intent intent = new Intent(getContext(), AdvertLinkActivity.class);
            intent.putExtra("advert_Link", item.msgExtras.msgValue);
            startActivity(intent);
        } else if (msgType == 3) {
            //跳转签到页
            startActivity(new Intent(getContext(), SignInActivity.class));
        }
    }

    @Override
    protected void initView() {
        // The title is set before super.initView runs.
        setToolbarTitleRes(R.string.message);
        super.initView();

    }

    @Override
    protected ItemHolder<SysMessage.SysMessageItem> createHolder() {
        return new MessageHolder();
    }
}
