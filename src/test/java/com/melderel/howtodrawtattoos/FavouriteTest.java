/*
 * Drives the favourites flow through the real screens under Robolectric. It launches the app,
 * opens a drawing from the easy level, toggles its heart, and reaches that drawing again from the
 * favourites grid to check that removing the heart empties the grid. The heart's state is read
 * back from the drawable resource its ImageView was built from. A second test saves the REMOVE_ADS
 * flag before launch and checks that both ad areas on the home screen are gone.
 */
package com.melderel.howtodrawtattoos;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    /**
     * Gives the resource id the heart ImageView's drawable was created from; the test expects
     * heart_ before a tap and heart after one.
     */
    private static int heart(Activity swape) {
        return shadowOf(((ImageView) swape.findViewById(R.id.heart)).getDrawable()).getCreatedFromResId();
    }

    private static int favourites(Activity favourite) {
        return ((GridView) favourite.findViewById(R.id.gridView)).getAdapter().getCount();
    }

    @Test
    public void heartStoresTheDrawingAndTheFavouritesScreenOpensIt() throws Exception {
        Activity home = StartApp.launch();
        // Grid position 1 is the second cell, which the later assertion names "Easy/2".
        Activity swape = DrawingTest.tapCell(DrawingTest.chooseLevel(home, R.id.easy), R.id.gridView, 1);
        assertEquals(R.drawable.heart_, heart(swape));
        swape.findViewById(R.id.heart).performClick();
        assertEquals(R.drawable.heart, heart(swape));
        swape.findViewById(R.id.home).performClick();

        home.findViewById(R.id.favourite).performClick();
        Activity favourite = StartApp.follow(home);
        assertEquals(1, favourites(favourite));

        Activity again = DrawingTest.tapCell(favourite, R.id.gridView, 0);
        assertEquals("Easy/2", AppHelper.temp_fav);
        assertEquals(4, AppHelper.staticbmp.size());
        assertEquals(R.drawable.heart, heart(again));
        again.findViewById(R.id.heart).performClick();
        assertEquals(R.drawable.heart_, heart(again));
        // A newly built favourites screen, not the one already open, so its grid is filled after
        // the heart was cleared.
        assertEquals(0, favourites(Robolectric.buildActivity(FavouriteActivity.class).setup().get()));
    }

    @Test
    public void homeHidesTheAdAreaOnAFreshInstallWithAdsRemoved() throws Exception {
        // Saved before launch, so the flag is already set when the home screen is created.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        Activity home = StartApp.launch();
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rel_staticad).getVisibility());
    }
}
