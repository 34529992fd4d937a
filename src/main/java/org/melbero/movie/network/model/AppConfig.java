/*
 * Gson-mapped answer of ConfigApi.getAppConfig: on/off switches, links and the version code as
 * strings, plus the full genre and country lists. Flags such as login_open or is_app_free stay raw
 * text, so callers compare them with the server's values; nothing here parses them.
 */
package org.melbero.movie.network.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import org.melbero.movie.models.single_details.Country;
import org.melbero.movie.models.single_details.Genre;

/**
 * The app settings read by the splash screen.
 */
public class AppConfig {
    @SerializedName("login_open")
    private String loginOpen;
    @SerializedName("is_app_free")
    private String isAppFree;
    @SerializedName("is_download_free")
    private String isDownloadFree;
    @SerializedName("sub_link")
    private String subLink;
    /**
     * version_code is a string, so parse it before comparing versions; as text, "10" sorts before
     * "9".
     */
    @SerializedName("version_code")
    private String versionCode;
    @SerializedName("update_link")
    private String updateLink;
    @SerializedName("share_visible")
    private String shareVisible;
    @SerializedName("country_visible")
    private String countryVisible;
    @SerializedName("livetv_visible")
    private String livetvVisible;
    /**
     * The genre and country arrays map to the same Genre and Country types that a title's details
     * use.
     */
    @SerializedName("genre")
    private List<Genre> genreList;
    @SerializedName("country")
    private List<Country> countryList;

    public String getLoginOpen() {
        return loginOpen;
    }

    public String getIsAppFree() {
        return isAppFree;
    }

    public String getIsDownloadFree() {
        return isDownloadFree;
    }

    public String getSubLink() {
        return subLink;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public String getShareVisible() {
        return shareVisible;
    }

    public String getCountryVisible() {
        return countryVisible;
    }

    public String getLivetvVisible() {
        return livetvVisible;
    }

    public List<Genre> getGenreList() {
        return genreList;
    }

    /**
     * Returns the parsed list itself, not a copy, or null if the JSON lacks "country".
     */
    public List<Country> getCountryList() {
        return countryList;
    }
}
