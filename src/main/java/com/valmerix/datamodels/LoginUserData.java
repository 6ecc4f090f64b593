/*
 * Gson fills token from the JSON's "token" field and skips any other field.
 */
package com.valmerix.datamodels;

/**
 * The signed-in user's data as the back end returns it, read from JSON with Gson.
 */
public class LoginUserData {
    private String token;

    public String getToken() {
        return token;
    }
}
