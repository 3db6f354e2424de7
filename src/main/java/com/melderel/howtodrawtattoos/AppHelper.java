/*
 * Initializes FastSave once at app start and keeps static lists and strings that screens share to
 * pass favourite folders and decoded step images between activities.
 */
package com.melderel.howtodrawtattoos;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

import java.util.ArrayList;

public class AppHelper extends Application {
    public static ArrayList < ImageItem > staticbmp = new ArrayList <> ();
    public static  ArrayList<FavouriteItem>data = new ArrayList<FavouriteItem>();
    public static String temp_fav,level;

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
    }
}
