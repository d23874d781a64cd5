// Stand-in for the Facebook SDK's CallbackManager (com.facebook; its services can't be reached from here).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Hands an activity result to the callback registered for its request code. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
