/*
 * Gson-mapped answer of DetailsApi.getSingleDetails: a title's text and poster plus its Genre,
 * Country and EpiModel lists. Each list is parsed from a JSON array and is null if the key is
 * missing, so check it before iterating.
 */
package org.melbero.movie.models.single_details;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import org.melbero.movie.models.EpiModel;

/**
 * A title with its genres, countries and episodes (or files).
 */
public class SingleDetails {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("poster_url")
    private String posterUrl;
    @SerializedName("genre")
    private List<Genre> genre;
    @SerializedName("country")
    private List<Country> country;
    @SerializedName("episodes")
    private List<EpiModel> episodes;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public List<Genre> getGenre() {
        return genre;
    }

    public List<Country> getCountry() {
        return country;
    }

    /**
     * Returns the parsed list itself, so any change a caller makes is seen by every other holder
     * of this object.
     */
    public List<EpiModel> getEpisodes() {
        return episodes;
    }
}
