/*
 * Plain data holder for one favourite, with a public, mutable folder field.
 */
package com.melderel.howtodrawtattoos;

public class FavouriteItem {

    public String folder;

    public FavouriteItem() {
        // Holds an asset folder name; empty until read from the database.
        folder = "";
    }

}
