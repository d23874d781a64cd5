/*
 * Holds a single taskId integer passed in through the constructor.
 */
package com.tordetor.bean.event;

public class RecvMemberTaskSuccessEvent {
    public int taskId;
    public RecvMemberTaskSuccessEvent(int taskId){
        this.taskId=taskId;
    }
}
