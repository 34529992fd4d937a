/*
 * Retrofit interface for the favourite list, the followed-title dates, and the invite-code and
 * free-subscription POSTs. The list GETs return Movie lists; every POST answers with a RatingModel
 * whose status and message the caller reads.
 */
package org.melbero.movie.network.apis;

import java.util.List;
import org.melbero.movie.models.Movie;
import org.melbero.movie.network.model.RatingModel;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Favourite and followed lists, invite codes and free subscriptions.
 */
public interface FavouriteApi {
    /**
     * page selects one page of results and type narrows the list; both are sent as query
     * parameters.
     */
    @GET("getFavoriteList")
    Call<List<Movie>> getFavoriteList(@Query("api_key") String key, @Query("user_id") String userId, @Query("page") int page, @Query("type") String type);

    /**
     * Takes no page, so the whole list comes back in one response.
     */
    @GET("getfollowed_lits_dates")
    Call<List<Movie>> getfollowed_lits_dates(@Query("api_key") String key, @Query("user_id") String userId);

    @FormUrlEncoded
    @POST("verifydevicefreesub")
    Call<RatingModel> verifydevicefreesub(@Field("api_key") String key, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("verifyinvitecode")
    Call<RatingModel> verifyinvitecode(@Field("api_key") String key, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("checkuserinvited")
    Call<RatingModel> checkuserinvited(@Field("api_key") String key, @Field("user_id") String userId);

    /**
     * Sends the user id, invite code and device id as form fields; the outcome is read from the
     * RatingModel.
     */
    @FormUrlEncoded
    @POST("verifyinvitebyuser")
    Call<RatingModel> verifyinvitebyuser(@Field("api_key") String key, @Field("user_id") String userId, @Field("invite_code") String inviteCode, @Field("device_id") String deviceId);

    /**
     * social_name is passed through as given, and the method name is the endpoint path itself.
     */
    @FormUrlEncoded
    @POST("add_telegram_insta_free_sub")
    Call<RatingModel> add_telegram_insta_free_sub(@Field("api_key") String key, @Field("user_id") String userId, @Field("device_id") String deviceId, @Field("social_name") String socialName);
}
