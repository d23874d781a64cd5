/*
 * Paged system messages. Each has a title, content, read status and creation time, plus a nested
 * extras item with a value, type and id.
 */
package com.tordetor.bean;

import java.util.List;

public class SysMessage extends BaseData<SysMessage.SysMessageItem> {
    public List<SysMessageItem> msgList;

    public static class SysMessageItem {
        public MsgExtrasItem msgExtras;
        public int msgId;
        public String msgContent;
        public String msgTitle;
        public int msgReadstatus;
        public long msgCreatetime;

        public static class MsgExtrasItem {
            public String msgValue;
            public int msgType;
            public int msgId;
        }
    }

    @Override
    public List getList() {
        // Returns msgList directly, or null if it is absent.
        return msgList;
    }
}
