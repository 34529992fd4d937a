/*
 * Retrofit interface of paged GETs. Star pages return PopularStars, and every other call returns a
 * Video list: all titles, the latest series, or the titles of one country, genre, category or
 * star.
 */
package org.melbero.movie.network.apis;

import java.util.List;
import org.melbero.movie.models.home_content.PopularStars;
import org.melbero.movie.models.home_content.Video;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Title and star lists, one page each.
 */
public interface MovieApi {
    /**
     * page is sent as an int query parameter.
     */
    @GET("getAllStars")
    Call<List<PopularStars>> getAllStars(@Query("api_key") String key, @Query("page") int page);

    @GET("getMovies")
    Call<List<Video>> getMovies(@Query("api_key") String key, @Query("page") int page);

    /**
     * id is the country, genre, category or star id of the matching call; page picks one page of
     * it.
     */
    @GET("getMovieByCountryId")
    Call<List<Video>> getMovieByCountryId(@Query("api_key") String key, @Query("id") String id, @Query("page") int page);

    @GET("getMovieByGenreId")
    Call<List<Video>> getMovieByGenreId(@Query("api_key") String key, @Query("id") String id, @Query("page") int page);

    /**
     * The latest series take only a page, with no id.
     */
    @GET("getTvSerieslast")
    Call<List<Video>> getTvSerieslast(@Query("api_key") String key, @Query("page") int page);

    @GET("getMovieBycategoryId")
    Call<List<Video>> getMovieBycategoryId(@Query("api_key") String key, @Query("id") String id, @Query("page") int page);

    @GET("getMovieByStarId")
    Call<List<Video>> getMovieByStarId(@Query("api_key") String key, @Query("id") String id, @Query("page") int page);
}
