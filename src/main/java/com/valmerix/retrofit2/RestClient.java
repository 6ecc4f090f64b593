/*
 * Creates a fresh ApiService on every getService call, with Gson for JSON bodies and RxJava 3
 * Observables for results.
 */
package com.valmerix.retrofit2;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service of the app's back end.
 */
public final class RestClient {
    /** The setting that holds the back end's base URL; it points at this machine by default. */
    public static final String BASE_URL_PROPERTY = "valmerix.baseUrl";

    private RestClient() {
    }

    /**
     * The base URL is read from the system property on each call, so setting it before the call
     * redirects requests. Retrofit needs the URL to end in "/".
     */
    public static ApiService getService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
