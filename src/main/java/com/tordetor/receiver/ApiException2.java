/*
 * Exception that carries an ErrorBean with a code and message. Every constructor funnels into the
 * last one, which uses the bean's message as the exception message, so the bean must not be null.
 */
package com.tordetor.receiver;

public class ApiException2 extends Exception {

    ErrorBean error;

    public ApiException2(int code, String message) {
        this(new ErrorBean(code, message));
    }

    public ApiException2(int code, String message, Exception e){
        this(new ErrorBean(code, message), e);
    }

    public ApiException2(ErrorBean errorBean) {
        this(errorBean, null);
    }

    public ApiException2(ErrorBean error, Exception cause) {
        super(error.getMessage(), cause);
        this.error = error;
    }

    public ErrorBean getError() {
        return error;
    }
}
