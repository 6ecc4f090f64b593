/*
 * onCreate turns the Intent's JSON into LoginUserData and runs LoginSyncRunnable before onCreate
 * returns.
 */
package com.valmerix.signin_signup.ui;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.valmerix.datamodels.LoginUserData;

/**
 * Started once a user has signed in, with the back end's JSON for that user in EXTRA_USER_DATA;
 * runs LoginSyncRunnable on the main thread.
 */
public class LoginActivity extends Activity {
    public static final String EXTRA_USER_DATA = "userData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginUserData userData = new Gson().fromJson(getIntent().getStringExtra(EXTRA_USER_DATA), LoginUserData.class);
        // runOnUiThread, called here on the main thread, runs the runnable at once instead of
        // posting it.
        runOnUiThread(new LoginSyncRunnable(new LoginActivityHolder(this), userData));
    }
}
