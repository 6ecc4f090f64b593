/*
 * Wraps a LoginActivity in a public final field, so LoginSyncRunnable receives it through one
 * object.
 */
package com.valmerix.signin_signup.ui;

/**
 * Holds the LoginActivity that LoginSyncRunnable works with.
 */
public final class LoginActivityHolder {
    public final LoginActivity loginActivity;

    public LoginActivityHolder(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }
}
