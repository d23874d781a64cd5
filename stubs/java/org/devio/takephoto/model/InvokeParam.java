// Stand-in for TakePhoto's InvokeParam (org.devio.takephoto, not served here): a held call to the photo helper.
package org.a.a.c;

import java.lang.reflect.Method;

public class b {

    private final Object target;
    private final Method method;
    private final Object[] args;

    public b(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Method b() {
        return method;
    }

    public Object getTarget() {
        return target;
    }

    public Object[] getArgs() {
        return args;
    }
}
