/*
 * Read-only episode record filled by Gson, with each field bound to the JSON key in its
 * SerializedName annotation. Java field names can change freely, but the annotation strings must
 * keep matching the server's keys as they stand. DetailsActivity stores whole EpiModel objects in
 * Hawk under "my_downloads_temp", so changing fields also affects lists that are already saved.
 */
package org.melbero.movie.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * An episode of a series, or a file of a movie.
 */
public class EpiModel {
    /**
     * DetailsActivity keeps this id as the playing episode and turns it into an int with
     * Integer.parseInt in getCurrentPage, so it must hold a decimal integer.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("epi")
    private String epi;
    /**
     * Key strings are matched character for character, so they must stay exactly as the server
     * spells them.
     */
    @SerializedName("seson")
    private String seson;
    @SerializedName("serial")
    private String serial;
    @SerializedName("stream_url")
    private String streamUrl;
    @SerializedName("server_type")
    private String serverType;
    @SerializedName("user_bought")
    private String userBought;
    @SerializedName("user_bought_series")
    private String userBoughtSeries;
    @SerializedName("price")
    private String price;
    @SerializedName("ghofl")
    private String ghofl;
    @SerializedName("description")
    private String description;
    @SerializedName("down")
    private String down;
    @SerializedName("add_date")
    private String addDate;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("tumbnail")
    private String tumbnail;
    /**
     * Gson leaves this list null when the key is absent from the reply, so readers must check for
     * null as well as for an empty list.
     */
    @SerializedName("subtitle")
    private List<SubtitleModel> subtitleList;

    public String getid() {
        return id;
    }

    public String getEpi() {
        return epi;
    }

    public String getSeson() {
        return seson;
    }

    public String getserial() {
        return serial;
    }

    public String getStreamURL() {
        return streamUrl;
    }

    public String getServerType() {
        return serverType;
    }

    public String getuser_bought() {
        return userBought;
    }

    public String getuser_bought_series() {
        return userBoughtSeries;
    }

    public String getprice() {
        return price;
    }

    public String getghofl() {
        return ghofl;
    }

    public String getdescription() {
        return description;
    }

    public String getdown() {
        return down;
    }

    public String getadd_date() {
        return addDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String gettumbnail() {
        return tumbnail;
    }

    public List<SubtitleModel> getSubtitleList() {
        return subtitleList;
    }
}
