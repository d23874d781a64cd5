/*
 * Status codes for set, delete and add actions, plus avatar URL and nickname; the constructor
 * fills only setStatus.
 */
package com.tordetor.bean;

public class BookStatus {
    public int setStatus;//设置状态
    public int delStatus;//更新或删除动作状态
    public int addStatus;//成功或失败标志
    public String imgHeadUrl;//头像地址
    public String nickName;

    public BookStatus(int setStatus) {
        this.setStatus = setStatus;
    }
}
