/*
 * Checks that launching lands on HomeActivity, inside the AppHelper application. Its main buttons
 * and ad layout must be visible, and ads must not be removed on a fresh install.
 */
package com.melderel.howtodrawtattoos;

import android.app.Activity;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appOpensOnTheHomeScreenWithItsButtons() throws Exception {
        Activity home = StartApp.launch();
        assertTrue(home instanceof HomeActivity);
        assertTrue(home.getApplication() instanceof AppHelper);
        // The ad layout is visible as well, since the test environment counts as online.
        for (int id : new int[] { R.id.start, R.id.mywork, R.id.favourite, R.id.info, R.id.ad_layout }) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // A fresh install has REMOVE_ADS unset, which is why ads show.
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS"));
    }
}
