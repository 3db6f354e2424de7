/*
 * Hooks AssetManager's static nativeList for SDK 35 and up. It takes the recursive listing from
 * ShadowArscAssetManager10 and cuts each path to its first segment in a TreeSet, which drops
 * duplicates and sorts the result.
 */
package com.melderel.howtodrawtattoos;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.TreeSet;

/**
 * Host fix, named in robolectric.properties: Robolectric 4.18.1 lists every file below an asset
 * folder ("1/s_1.png"); Android lists the folder's own entries, sorted ("1", "2"), as the drawing
 * screens expect.
 */
@Implements(value = AssetManager.class, minSdk = 35)
public class ShadowAssetListing extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager10.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        TreeSet<String> entries = new TreeSet<String>();
        for (String name : all) {
            // For example, "1/s_1.png", "1/s_2.png" and "2/s_1.png" give "1" and "2", and a name
            // with no slash is kept whole; the order is string order, so "10" comes before "2".
            entries.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
        }
        return entries.toArray(new String[0]);
    }
}
