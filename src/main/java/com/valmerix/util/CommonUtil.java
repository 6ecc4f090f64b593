/*
 * Offers helpers through one static Companion instance, called as
 * CommonUtil.Companion.saveUserToken(...).
 */
package com.valmerix.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * App-wide helpers, reached through Companion as from Kotlin.
 */
public final class CommonUtil {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** Keeps the signed-in user's token in the app's SharedPreferences. */
        public final void saveUserToken(Context context, String token) {
            // Writes under the key "token" with apply, which updates the in-memory preferences at
            // once and the file later.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("token", token).apply();
        }
    }
}
