/*
 * Gson fills the whole home answer in one pass: four Slider blocks, the genre, category and
 * country lists, stars, channels and featured rows, each typed by its field.
 */
package org.melbero.movie.models.home_content;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Everything the home screen shows, in one answer.
 */
public class HomeContent {
    /**
     * Being an int, this reads as 0 when the key is absent rather than null. setHomeContentId is
     * the only setter in the class.
     */
    @SerializedName("home_content_id")
    private int homeContentId;
    @SerializedName("slider")
    private Slider slider;
    /**
     * notification, slider_second and trailer share the Slider type with slider, so one mapping
     * serves all four blocks.
     */
    @SerializedName("notification")
    private Slider notification;
    @SerializedName("slider_second")
    private Slider sliderSecond;
    @SerializedName("all_genre")
    private List<AllGenre> allGenre;
    /**
     * Categories come in the same shape as genres, so all_category reuses AllGenre.
     */
    @SerializedName("all_category")
    private List<AllGenre> allCategory;
    @SerializedName("all_country")
    private List<AllCountry> allCountry;
    @SerializedName("trailer")
    private Slider trailer;
    @SerializedName("popular_stars")
    private List<PopularStars> popularStarsList;
    @SerializedName("featured_tv_channel")
    private List<FeaturedTvChannel> featuredTvChannel;
    @SerializedName("features_genre_and_movie")
    private List<FeaturesGenreAndMovie> featuresGenreAndMovie;

    public void setHomeContentId(int homeContentId) {
        this.homeContentId = homeContentId;
    }

    public Slider getSlider() {
        return slider;
    }

    public Slider getnotification() {
        return notification;
    }

    public Slider getslidersecond() {
        return sliderSecond;
    }

    public List<AllGenre> getAllGenre() {
        return allGenre;
    }

    public List<AllGenre> getall_category() {
        return allCategory;
    }

    public List<AllCountry> getAllCountry() {
        return allCountry;
    }

    public Slider gettrailer() {
        return trailer;
    }

    public List<PopularStars> getPopularStarsList() {
        return popularStarsList;
    }

    public List<FeaturedTvChannel> getFeaturedTvChannel() {
        return featuredTvChannel;
    }

    public List<FeaturesGenreAndMovie> getFeaturesGenreAndMovie() {
        return featuresGenreAndMovie;
    }
}
