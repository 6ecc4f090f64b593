package com.valmerix.retrofit2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's back end. Each request sends its CommonParams as form fields.
 */
public interface ApiService {
    /** The user's shared preferences, a JSON object of preference names and values. */
    @FormUrlEncoded
    @POST("sharedPreferences")
    Observable<JsonObject> getSharedPreferences(@FieldMap Map<String, String> params);

    /** The user's chapter percentages, a JSON array of {"chapter": name, "percentage": number}. */
    @FormUrlEncoded
    @POST("chapterPercentage")
    Observable<JsonArray> getChapterPercentage(@FieldMap Map<String, String> params);
}
