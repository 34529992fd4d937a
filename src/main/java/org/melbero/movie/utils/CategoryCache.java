package org.melbero.movie.utils;

import org.melbero.movie.network.model.TvCategory;

import java.util.List;

/**
 * Live-TV categories kept for the search screen's filter once they have been loaded.
 */
public class CategoryCache {

    public static List<TvCategory> tvCategories;
}
