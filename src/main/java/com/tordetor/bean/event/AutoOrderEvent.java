/*
 * Holds one autoOrder integer, which is set by its constructor.
 */
package com.tordetor.bean.event;

public class AutoOrderEvent {
    public int autoOrder;
    public AutoOrderEvent(int autoOrder){
        this.autoOrder=autoOrder;
    }
}
