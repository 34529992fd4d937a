/*
 * Retrofit interface for a single search GET with text, page, type and numeric filters, answered
 * by a SearchModel.
 */
package org.melbero.movie.network.apis;

import org.melbero.movie.network.model.SearchModel;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Title search with filters; a zero filter value means any.
 */
public interface SearchApi {
    /**
     * Retrofit always sends int query values, so a filter that should not narrow the search must
     * be passed as 0, not left out.
     */
    @GET("getSearchData")
    Call<SearchModel> getSearchData(@Query("api_key") String key, @Query("q") String query, @Query("page") int page, @Query("type") String type, @Query("year_max") int yearMax, @Query("year_min") int yearMin, @Query("tv_category_id") int tvCategoryId, @Query("genre_id") int genreId, @Query("country_id") int countryId, @Query("rating_max") int ratingMax, @Query("rating_min") int ratingMin);
}
