/*
 * Groups one member sign record with a list of task infos.
 */
package com.tordetor.bean.pack;

import com.tordetor.bean.MemberSign;
import com.tordetor.bean.TaskInfo;

import java.util.List;

public class SignPackage {
    public MemberSign memberSign;
    public List<TaskInfo> taskInfos;
}
