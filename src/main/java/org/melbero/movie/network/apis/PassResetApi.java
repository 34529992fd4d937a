/*
 * Retrofit interface with one form-encoded POST that sends an e-mail in the request body to
 * resetPassword and reads back a PasswordReset.
 */
package org.melbero.movie.network.apis;

import org.melbero.movie.network.model.PasswordReset;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Password reset request.
 */
public interface PassResetApi {
    @FormUrlEncoded
    @POST("resetPassword")
    Call<PasswordReset> resetPassword(@Field("api_key") String key, @Field("email") String email);
}
