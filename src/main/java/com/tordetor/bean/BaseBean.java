/*
 * Generic response envelope; each call picks the type of data through T.
 */
package com.tordetor.bean;

/**
 * 服务器返回的统一格式：status 为 1 表示成功，errMsg 为错误信息，data 为数据
 */
public class BaseBean<T> {
    public int status;
    public String errMsg;
    public T data;

    public T getData() {
        return data;
    }
}
