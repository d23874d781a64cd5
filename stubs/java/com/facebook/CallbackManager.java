// Stand-in for the Facebook SDK's CallbackManager (com.facebook, not available here).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Hands an activity result to the callback registered for its request code. */
    boolean a(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager a() {
            return new CallbackManagerImpl();
        }
    }
}
