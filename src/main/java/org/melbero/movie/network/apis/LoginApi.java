/*
 * Retrofit interface with two form-encoded POSTs that both answer with a User. One checks the
 * credentials and device id; the other is the login itself and sends extra device details.
 */
package org.melbero.movie.network.apis;

import org.melbero.movie.network.model.User;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Login (records the device) and the password and device check before it.
 */
public interface LoginApi {
    /**
     * app, platform and device_name are extra fields that only the login call sends.
     */
    @FormUrlEncoded
    @POST("postLoginStatus")
    Call<User> postLoginStatus(@Field("api_key") String key, @Field("email") String email, @Field("password") String password, @Field("device_id") String deviceId, @Field("app") String app, @Field("platform") String platform, @Field("device_name") String deviceName);

    @FormUrlEncoded
    @POST("postLoginCheck")
    Call<User> postLoginCheck(@Field("api_key") String key, @Field("email") String email, @Field("password") String password, @Field("device_id") String deviceId);
}
