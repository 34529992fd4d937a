/*
 * Gson-mapped home-screen slider: a type string plus the slides parsed from the JSON array
 * "slide".
 */
package org.melbero.movie.models.home_content;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * A slider of the home screen.
 */
public class Slider {
    @SerializedName("slider_type")
    private String sliderType;
    @SerializedName("slide")
    private ArrayList<Slide> slideArrayList;

    public String getSliderType() {
        return sliderType;
    }

    /**
     * Null when the JSON has no "slide" key, since Gson leaves the field unset.
     */
    public ArrayList<Slide> getSlideArrayList() {
        return slideArrayList;
    }
}
