/*
 * Retrofit interface for one GET of getHomeContent, whose whole JSON answer Gson maps into a
 * HomeContent.
 */
package org.melbero.movie.network.apis;

import org.melbero.movie.models.home_content.HomeContent;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Content of the home screen.
 */
public interface HomeContentApi {
    @GET("getHomeContent")
    Call<HomeContent> getHomeContent(@Query("api_key") String key);
}
