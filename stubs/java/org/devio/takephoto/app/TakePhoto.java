// Stand-in for TakePhoto's TakePhoto interface (org.devio.takephoto, not served here).
package org.devio.takephoto.app;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.PermissionManager;

/**
 * Only capture, gallery and lifecycle calls; TakePhoto's interface also offers multiple picks,
 * cropping and compression.
 */
public interface TakePhoto {

    /** Takes a photo with the camera into outPutUri. */
    @PermissionManager.Permissions({Manifest.permission.CAMERA})
    void onPickFromCapture(Uri outPutUri);

    /** Picks a photo from the gallery. */
    void onPickFromGallery();

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        /** Success. */
        void takeSuccess(TResult result);

        /** Failure. */
        void takeFail(TResult result, String msg);

        /** Cancelled. */
        void takeCancel();
    }
}
