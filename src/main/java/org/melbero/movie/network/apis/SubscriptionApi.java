/*
 * Retrofit interface for one GET of getActiveStatus by user id, which returns the status as an
 * ActiveStatusNew.
 */
package org.melbero.movie.network.apis;

import org.melbero.movie.network.model.ActiveStatusNew;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Subscription status of a user.
 */
public interface SubscriptionApi {
    @GET("getActiveStatus")
    Call<ActiveStatusNew> getActiveStatus(@Query("api_key") String key, @Query("user_id") String userId);
}
