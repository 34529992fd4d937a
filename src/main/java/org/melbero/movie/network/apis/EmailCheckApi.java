package org.melbero.movie.network.apis;

import org.melbero.movie.network.model.User;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Checks whether an e-mail is free for sign-up (status "success") or already registered.
 */
public interface EmailCheckApi {
    @FormUrlEncoded
    @POST("postEmailCheckStatus")
    Call<User> postEmailCheckStatus(@Field("api_key") String key, @Field("email") String email);
}
