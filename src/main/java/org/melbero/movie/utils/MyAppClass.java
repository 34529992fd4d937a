/*
 * onCreate stores the instance and sets up Hawk without encryption. All three static getters
 * return that same instance, so they give null if called before onCreate has run.
 */
package org.melbero.movie.utils;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

/**
 * The Application class. Keeps its instance for the static accessors and initialises Hawk.
 */
public class MyAppClass extends Application {

    private static MyAppClass instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).setEncryption(new NoEncryption()).build();
    }

    public static Context getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
