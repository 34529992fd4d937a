/*
 * Retrofit interface for a form-encoded sign-up POST that sends credentials, a name and device
 * details in the body and reads a User back.
 */
package org.melbero.movie.network.apis;

import org.melbero.movie.network.model.User;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Sign-up.
 */
public interface SignUpApi {
    @FormUrlEncoded
    @POST("signUp")
    Call<User> signUp(@Field("api_key") String key, @Field("email") String email, @Field("password") String password, @Field("name") String name, @Field("device_id") String deviceId, @Field("app") String app, @Field("platform") String platform, @Field("device_name") String deviceName);
}
