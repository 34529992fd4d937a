/*
 * Retrofit interface of two paged GETs: blog posts as Blog lists, and trailers as Slide lists, the
 * same type the home sliders use.
 */
package org.melbero.movie.network.apis;

import java.util.List;
import org.melbero.movie.models.home_content.Blog;
import org.melbero.movie.models.home_content.Slide;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Blog posts and trailers, one page each.
 */
public interface TvSeriesApi {
    @GET("getBlog")
    Call<List<Blog>> getBlog(@Query("api_key") String key, @Query("page") int page);

    @GET("getTrailer")
    Call<List<Slide>> getTrailer(@Query("api_key") String key, @Query("page") int page);
}
