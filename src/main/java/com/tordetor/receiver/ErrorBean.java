/*
 * Holds an error code with its message; only the message can be read back.
 */
package com.tordetor.receiver;

public class ErrorBean {

    private int code;
    private String message;

    public ErrorBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
