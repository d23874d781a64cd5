// Stand-in for TakePhoto's PermissionManager (org.devio.takephoto, not served here): checks and requests the permissions a photo call needs.
package org.devio.takephoto.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private static final int REQUEST_CODE = 0x7A00;

    /**
     * TakePhoto's enum also has ONLY_CAMERA_DENIED and ONLY_STORAGE_DENIED; this stub never says
     * which permission was refused, and any refusal is plain DENIED.
     */
    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /** The permissions a photo helper method needs. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Permissions {
        String[] value();
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        Permissions needed = method.getAnnotation(Permissions.class);
        if (needed == null) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : needed.value()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.WAIT;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam, TakePhoto.TakeResultListener listener) {
        if (invokeParam == null) {
            return;
        }
        if (TPermissionType.GRANTED.equals(type)) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getTarget(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                listener.takeFail(new TResult(new TImage(null)), String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
        } else if (TPermissionType.DENIED.equals(type)) {
            listener.takeFail(new TResult(new TImage(null)), "Permission denied");
        }
    }
}
