package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.a_2;
import com.facebook.f;
import com.facebook.h;

import java.util.Collection;

/**
 * Stand-in for Facebook's login manager and login screen. A result of -1 with extra "account" logs
 * that name in; anything else is a cancel.
 */
public class m {
    static final int LOGIN = 7001;
    private static final m instance = new m();

    public static m a() {
        return instance;
    }

    /** Starts the login screen. */
    public void a(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putExtra("permissions", permissions.toString()), LOGIN);
    }

    /** Registers the login callback. */
    public void a(f callbackManager, final h<a_2> callback) {
        callbackManager.results.put(LOGIN, (resultCode, data) -> {
            String name = data == null ? null : data.getStringExtra("account");
            if (resultCode != -1 || name == null) {
                callback.a();
                return;
            }
            a_2.logIn(name);
            callback.a(a_2.a());
        });
    }

    /** Logs out. */
    public void b() {
        a_2.logIn(null);
    }
}
