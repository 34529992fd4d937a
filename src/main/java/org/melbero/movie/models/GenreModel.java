/*
 * Mutable holder that pairs a genre's name, id and description with the CommonModels rows shown
 * under it. setList keeps the given list and getList returns that same object, so changing the
 * returned list changes this row.
 */
package org.melbero.movie.models;

import java.util.List;

/**
 * One featured genre row of the home screen with its titles.
 */
public class GenreModel {
    private String name;
    private String id;
    private String image;
    private String description;
    /**
     * Stays null until setList is called.
     */
    private List<CommonModels> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public List<CommonModels> getList() {
        return list;
    }

    public void setList(List<CommonModels> list) {
        this.list = list;
    }
}
