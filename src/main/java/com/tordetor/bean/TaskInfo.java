/*
 * Serializable task entry: type, id, description, link code, status and experience value.
 */
package com.tordetor.bean;

import java.io.Serializable;

public class TaskInfo implements Serializable {
    public int taskType;
    public int taskId;
    public String taskDesc;
    public int taskLink;
    public int taskStatus;
    public int taskExp;
}
