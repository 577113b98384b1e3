/*
 * Declares the Retrofit endpoints the sync library uses: OAuth token requests, Google token
 * exchange and lookup, registration and password reset, record download, upload and deletion,
 * profile access, and push-notifier registration. Relative paths resolve against the Retrofit base
 * URL, while the absolute Google URLs replace it. Every response body is typed as JSONObject, so
 * the Retrofit instance needs a converter for that type.
 */
package org.jalmeno.yar.mddsynclib.core;

import java.util.Map;

import org.jalmeno.yar.mddsynclib.util.MDDAuthEndpointEnum;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * An interface for configuring requests to MDDServer API.
 * Retrofit will automatically generate implementation of its methods.
 */

public interface MDDServer {
    /*
     * Authentication
     */

    @FormUrlEncoded
    @POST("oauth/token")
    Call<JSONObject> authenticate(@Header("x-mdd-stp") String accessToken,
                                  @FieldMap Map<String, String> stpTokenRequest);

    /**
     * Form-encoded password grant, used by MDDAuthorizationAsyncTask with login, password and
     * client credentials.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<JSONObject> authenticate(@FieldMap Map<String, String> authenticationRequest);

    /**
     * Retrofit fills the endpoint segment from the enum constant's string form.
     */
    @Headers({"Content-Type: application/json"})
    @POST("v1/auth/{endpoint}")
    Call<JSONObject> authenticate(@Path("endpoint") MDDAuthEndpointEnum endpoint,
                                  @Body JSONObject body);

    /*
     * Working with google OAuth
     */

    @FormUrlEncoded
    @POST("https://accounts.google.com/o/oauth2/token")
    Call<JSONObject> retrieveGoogleAccessToken(@FieldMap Map<String, String> body);

    /**
     * Looks up the claims of a Google ID token; the email is read from this response.
     */
    @GET("https://www.googleapis.com/oauth2/v1/tokeninfo")
    Call<JSONObject> retrieveGoogleAccountInfo(@Query("id_token") String token);

    /*
     * Registration
     */

    @Headers({"Content-Type: application/json"})
    @POST("v1/users/register")
    Call<JSONObject> registerMDDAccount(@Body JSONObject body);

    /*
     * Password reset
     */

    @Headers({"Content-Type: application/json"})
    @POST("v1/users/resetpassword")
    Call<JSONObject> resetMDDPassword(@Body JSONObject body);

    /*
     * Data retrieving
     */

    @GET("v1/{path}/{request}")
    Call<JSONObject> retrieveRecords(@Path("path") String path,
                                     @Path("request") String requestMode,
                                     @Query("access_token") String accessToken,
                                     @Query("sequence") int sequence,
                                     @Query("app") String namespace,
                                     @Query("offset") int offset);

    /**
     * The access token is sent as a query parameter, not a header.
     */
    @GET("v1/user/profile")
    Call<JSONObject> retrieveProfile(@Query("access_token") String accessToken);

    /*
     * Data sending
     */

    @Headers({"Content-Type: application/json"})
    @PUT("v1/{data_type}/{external_id}")
    Call<JSONObject> updateRecord(@Path("data_type") String type,
                                  @Path("external_id") String externalId,
                                  @Body JSONObject data);

    /**
     * Creates a record with a POST to the type's collection; updateRecord instead uses PUT with
     * the external id.
     */
    @Headers({"Content-Type: application/json"})
    @POST("v1/{data_type}")
    Call<JSONObject> insertRecord(@Path("data_type") String type,
                                  @Body JSONObject data);

    /**
     * Same path as retrieveProfile, but uploads the profile with a POST.
     */
    @Headers({"Content-Type: application/json"})
    @POST("v1/user/profile")
    Call<JSONObject> sendProfile(@Body JSONObject data);

    /*
     * Notifications
     */

    @Headers({"Content-Type: application/json"})
    @POST("/v1/user/notifier")
    Call<JSONObject> registerNotification(@Body JSONObject body);

    /**
     * The leading slash here and in registerNotification makes Retrofit resolve the path from the
     * host root, dropping any path part of the base URL.
     */
    @DELETE("/v1/user/notifier/{owner_id}/fcm")
    Call<JSONObject> deleteNotification(@Path("owner_id") String ownerId,
                                        @Query("access_token") String accessToken);

    /*
     * Record deletion
     */

    @DELETE("v1/{data_type}/{external_id}")
    Call<JSONObject> deleteRecord(@Path("data_type") String type,
                                  @Path("external_id") String externalId,
                                  @Query("access_token") String accessToken);
}
