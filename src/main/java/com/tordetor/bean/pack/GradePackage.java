/*
 * Serializable holder that groups a list of grades with a list of task infos.
 */
package com.tordetor.bean.pack;

import com.tordetor.bean.Grade;
import com.tordetor.bean.TaskInfo;

import java.io.Serializable;
import java.util.List;

public class GradePackage implements Serializable {
    public List<Grade> grades;
    public List<TaskInfo> taskInfos;
}
