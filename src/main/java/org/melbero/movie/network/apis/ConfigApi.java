/*
 * Retrofit interface for one GET of getAppConfig, which sends the key as the api_key query
 * parameter.
 */
package org.melbero.movie.network.apis;

import org.melbero.movie.network.model.AppConfig;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * App settings.
 */
public interface ConfigApi {
    @GET("getAppConfig")
    Call<AppConfig> getAppConfig(@Query("api_key") String key);
}
