/*
 * Receives the back end's chapter list and writes each chapter's percentage as a float into the
 * default SharedPreferences, keyed by chapter name. A failure is only logged and leaves earlier
 * values untouched.
 */
package com.valmerix.signin_signup.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Saves each chapter's percentage from the back end under the chapter's name, beside the token.
 */
public final class ChapterPercentageObserver implements Observer<JsonArray> {
    private final LoginActivity loginActivity;

    public ChapterPercentageObserver(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JsonArray chapters) {
        // All entries go through one Editor and one apply, so they are written together. A chapter
        // name repeated in the array keeps its last percentage.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(loginActivity).edit();
        for (JsonElement element : chapters) {
            JsonObject chapter = element.getAsJsonObject();
            // Each element must be an object with "chapter" and "percentage"; for example
            // {"chapter":"Atomic Structure","percentage":82.5} stores 82.5f under "Atomic
            // Structure".
            editor.putFloat(chapter.get("chapter").getAsString(), chapter.get("percentage").getAsFloat());
        }
        editor.apply();
    }

    @Override
    public void onError(Throwable e) {
        Log.e("ChapterPercentageObserver", "Failed to load chapter percentages", e);
    }

    @Override
    public void onComplete() {
    }
}
