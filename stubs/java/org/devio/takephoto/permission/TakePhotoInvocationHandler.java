// Stand-in for TakePhoto's TakePhotoInvocationHandler (org.devio.takephoto, not served here): each call to the photo helper first asks the listener about permissions.
package org.a.a.d;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class c implements InvocationHandler {

    private final a_2 listener;
    private org.a.a.a.a_2 delegate;

    private c(a_2 listener) {
        this.listener = listener;
    }

    public static c a(a_2 listener) {
        return new c(listener);
    }

    public Object a(org.a.a.a.a_2 takePhoto) {
        delegate = takePhoto;
        return Proxy.newProxyInstance(org.a.a.a.a_2.class.getClassLoader(), new Class<?>[]{org.a.a.a.a_2.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        b.b_2 type = listener.a(new org.a.a.c.b(delegate, method, args));
        // A call that waits for a permission is held; PermissionManager runs it once granted.
        if (b.b_2.WAIT.equals(type) || b.b_2.DENIED.equals(type)) {
            return null;
        }
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
