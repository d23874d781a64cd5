/*
 * Has no fields and carries nothing but its own type.
 */
package com.tordetor.bean.event;

public class SetTimeEvent {
}
