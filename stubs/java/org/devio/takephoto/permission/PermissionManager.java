// Stand-in for TakePhoto's PermissionManager (org.devio.takephoto, not served here): checks and requests the permissions a photo call needs.
package org.a.a.d;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class b {

    private static final int REQUEST_CODE = 0x7A00;

    public enum b_2 {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /** The permissions a photo helper method needs. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Permissions {
        String[] value();
    }

    public static b_2 a(org.a.a.c.e contextWrap, Method method) {
        Permissions needed = method.getAnnotation(Permissions.class);
        if (needed == null) {
            return b_2.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : needed.value()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return b_2.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return b_2.WAIT;
    }

    public static b_2 a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return b_2.WAIT;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return b_2.DENIED;
            }
        }
        return grantResults.length > 0 ? b_2.GRANTED : b_2.DENIED;
    }

    public static void a(Activity activity, b_2 type, org.a.a.c.b invokeParam, org.a.a.a.a_2.a_3 listener) {
        if (invokeParam == null) {
            return;
        }
        if (b_2.GRANTED.equals(type)) {
            try {
                invokeParam.b().invoke(invokeParam.getTarget(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                listener.a(new org.a.a.c.j(new org.a.a.c.h(null)), String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
        } else if (b_2.DENIED.equals(type)) {
            listener.a(new org.a.a.c.j(new org.a.a.c.h(null)), "Permission denied");
        }
    }
}
