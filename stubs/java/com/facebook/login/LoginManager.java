// Stand-in for the Facebook SDK's LoginManager (com.facebook; its services can't be reached from here): sign-in is a screen started for a result, which returns the account in its result intent.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    /** The action of the sign-in screen; its extra EXTRA_PERMISSIONS lists the permissions asked. */
    public static final String ACTION_SIGN_IN = "com.facebook.stub.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** Extras of the result intent the sign-in screen returns with RESULT_OK. */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PICTURE = "picture";
    public static final int REQUEST_CODE = 0xFACE;

    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Registers the callback for sign-in results. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Unlike the SDK, which reads its own login result, the outcome here rests only on
                // the result code and EXTRA_USER_ID: CANCELED calls onCancel, while any other
                // code, or an OK result with no user id, calls onError.
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
                if (resultCode != Activity.RESULT_OK || userId == null) {
                    callback.onError(new FacebookException("Sign-in returned no account"));
                    return;
                }
                callback.onSuccess(new LoginResult(new AccessToken(userId, data.getStringExtra(EXTRA_NAME),
                        data.getStringExtra(EXTRA_PICTURE))));
            }
        });
    }

    /** Unregisters the callback. */
    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManagerImpl) callbackManager).unregisterCallback(REQUEST_CODE);
        callback = null;
    }

    /** Starts the sign-in screen asking for the given read permissions. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        try {
            // If no screen handles ACTION_SIGN_IN, the registered callback, if there is one, gets
            // onError, whereas the SDK falls back to its own bundled sign-in activity.
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("No sign-in screen"));
            }
        }
    }
}
