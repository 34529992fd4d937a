/*
 * Retrofit interface with two GETs that use query parameters and two form-encoded POSTs; both
 * POSTs answer with the status and message RatingModel. Every call takes the api_key first.
 */
package org.melbero.movie.network.apis;

import java.util.List;
import org.melbero.movie.models.GetCommentsModel;
import org.melbero.movie.models.single_details.SingleDetails;
import org.melbero.movie.network.model.RatingModel;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A title's details, its comments and replies, and sending a stream to a TV.
 */
public interface DetailsApi {
    @GET("getSingleDetails")
    Call<SingleDetails> getSingleDetails(@Query("api_key") String key, @Query("type") String type, @Query("id") String id);

    @GET("getComments")
    Call<List<GetCommentsModel>> getComments(@Query("api_key") String key, @Query("video_id") String videoId);

    @FormUrlEncoded
    @POST("replyComment")
    Call<RatingModel> replyComment(@Field("api_key") String key, @Field("video_id") String videoId, @Field("comment_id") String commentId, @Field("user_id") String userId, @Field("comment") String comment);

    /**
     * Sends code, url and name as form fields in the POST body, not in the query.
     */
    @FormUrlEncoded
    @POST("sendToTv")
    Call<RatingModel> sendToTv(@Field("api_key") String key, @Field("code") String code, @Field("url") String url, @Field("name") String name);
}
