/*
 * Pairs a presenter that loads unread counts and member data for a member with a view that shows
 * the count and is told when member data is refreshed.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.UnreadNum;

public interface MessageContract extends Contract{

    interface MessageView extends Contract.View2{
        void showUnreadNum(UnreadNum unreadNum);

        void showMemberData();
    }

    interface MessagePresenter extends Presenter<MessageView>{

        void loadUnread(String memberId);

        void loadMemberData(String memberId);
    }
}
