package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for Facebook's login manager and login screen. A result of -1 with extra "account" logs
 * that name in; anything else is a cancel.
 */
public class LoginManager {
    static final int LOGIN = 7001;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** Starts the login screen. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putExtra("permissions", permissions.toString()), LOGIN);
    }

    /** Registers the login callback. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<AccessToken> callback) {
        // The callback gets the access token itself; the real callback gets a LoginResult.
        callbackManager.results.put(LOGIN, (resultCode, data) -> {
            String name = data == null ? null : data.getStringExtra("account");
            if (resultCode != -1 || name == null) {
                callback.onCancel();
                return;
            }
            AccessToken.logIn(name);
            callback.onSuccess(AccessToken.getCurrentAccessToken());
        });
    }

    /** Logs out. */
    public void logOut() {
        AccessToken.logIn(null);
    }
}
