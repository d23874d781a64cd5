// Stand-in for TakePhoto's TakePhoto interface (org.devio.takephoto, not served here).
package org.a.a.a;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.a.a.d.b;

public interface a_2 {

    /** Takes a photo with the camera into outPutUri. */
    @b.Permissions({Manifest.permission.CAMERA})
    void a(Uri outPutUri);

    /** Picks a photo from the gallery. */
    void a();

    void a(Bundle savedInstanceState);

    void b(Bundle outState);

    void a(int requestCode, int resultCode, Intent data);

    interface a_3 {
        /** Success. */
        void a(org.a.a.c.j result);

        /** Failure. */
        void a(org.a.a.c.j result, String msg);

        /** Cancelled. */
        void p();
    }
}
