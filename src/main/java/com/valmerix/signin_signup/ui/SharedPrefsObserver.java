/*
 * Receives the back end's preference object and writes each member as a String into the default
 * SharedPreferences under the member's name. A failure is only logged.
 */
package com.valmerix.signin_signup.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Saves the user's shared preferences from the back end, each under its own key, beside the token.
 */
public final class SharedPrefsObserver implements Observer<JsonObject> {
    private final LoginActivity loginActivity;

    public SharedPrefsObserver(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JsonObject preferences) {
        // One Editor and one apply cover every member, so all of them are written together.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(loginActivity).edit();
        for (Map.Entry<String, JsonElement> preference : preferences.entrySet()) {
            // Values are stored through getAsString, so a JSON number 30 comes back from getString
            // as "30".
            editor.putString(preference.getKey(), preference.getValue().getAsString());
        }
        editor.apply();
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SharedPrefsObserver", "Failed to load shared preferences", e);
    }

    @Override
    public void onComplete() {
    }
}
