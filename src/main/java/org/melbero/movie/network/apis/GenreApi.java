/*
 * Retrofit interface for a single GET of getGenre, which returns the genres as a list of AllGenre.
 */
package org.melbero.movie.network.apis;

import java.util.List;
import org.melbero.movie.models.home_content.AllGenre;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * All genres.
 */
public interface GenreApi {
    @GET("getGenre")
    Call<List<AllGenre>> getGenre(@Query("api_key") String key);
}
