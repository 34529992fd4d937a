/*
 * Retrofit interface for live TV: one GET lists the categories, and the other pages through one
 * category's channels by id.
 */
package org.melbero.movie.network.apis;

import java.util.List;
import org.melbero.movie.network.model.Channel;
import org.melbero.movie.network.model.TvCategory;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Live-TV categories and their channels.
 */
public interface LiveTvApi {
    /**
     * page picks one page of channels; id is the category id.
     */
    @GET("getTvChannelByCategory")
    Call<List<Channel>> getTvChannelByCategory(@Query("api_key") String key, @Query("id") String id, @Query("page") int page);

    @GET("getLiveTvCategories")
    Call<List<TvCategory>> getLiveTvCategories(@Query("api_key") String key);
}
