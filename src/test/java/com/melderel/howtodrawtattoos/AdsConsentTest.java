/*
 * Robolectric tests of ads and exiting, driven through real screens and the FastSave flags. The
 * tests cover the following: banner requests on every screen, non-personalised requests carrying
 * npa = 1, and ad layouts hidden when offline. They also cover the consent dialog shown first to
 * an EEA user, reopened from settings, and the back button on home and on other screens.
 */
package com.melderel.howtodrawtattoos;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    /**
     * The request the screen's banner was loaded with. It is null when no load happened, as in the
     * consent case below.
     */
    private static AdRequest banner(Activity screen) {
        return ((AdView) screen.findViewById(R.id.banner_ad)).getRequest();
    }

    private static Activity open(Class<? extends Activity> screen) {
        // setup() takes the activity through create, start and resume, so any ad load tied to
        // those steps has already happened.
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void everyScreenRequestsItsBannerUnlessOffline() throws Exception {
        StartApp.launch();
        // Presets a level and a drawing, as if reached by taps, so the drawing screens can be
        // opened directly below.
        AppHelper.level = "Easy";
        AppHelper.temp_fav = "Easy/1";
        Class[] screens = { HomeActivity.class, SelectionActivity.class, SwapeActivity.class,
                FavouriteActivity.class, FolderActivity.class };
        for (Class screen : screens) {
            AdRequest request = banner(open(screen));
            assertNotNull(screen.getSimpleName(), request);
            // Without the non-personalised flag, requests carry no AdMob extras at all.
            assertNull(request.getNetworkExtrasBundle(AdMobAdapter.class));
        }

        // Only the flag changes here. The next screen opened builds its request with npa set to
        // "1".
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
        Bundle extras = banner(open(SwapeActivity.class)).getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("1", extras.getString("npa"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes isOnline false, and each screen then hides its ad layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class screen : screens) {
            assertEquals(screen.getSimpleName(), View.GONE, open(screen).findViewById(R.id.ad_layout).getVisibility());
        }
    }

    @Test
    public void eeaUserChoosesConsentFirstAndSettingsReopensIt() throws Exception {
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        Activity home = StartApp.launch();
        // An EEA user gets the consent dialog before any banner is loaded.
        assertNull(banner(home));
        ShadowDialog.getLatestDialog().findViewById(R.id.non_personalized).performClick();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));
        // The choice recreated home, so a freshly opened home shows the request that follows the
        // stored choice.
        Bundle extras = banner(open(HomeActivity.class)).getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("1", extras.getString("npa"));

        home.findViewById(R.id.info).performClick();
        // Follows the activity that the info tap started.
        Activity settings = StartApp.follow(home);
        settings.findViewById(R.id.ad_personalisation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.personalized).performClick();
        // Choosing personalised in the reopened dialog clears the stored flag.
        assertFalse(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));
    }

    @Test
    public void backOnHomeAsksOrOpensTheExitScreenAndOtherScreensClose() throws Exception {
        Activity home = StartApp.launch();
        // With REMOVE_ADS unset, back on home finishes it without a dialog.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // no interstitial loads here, so other screens just close
        Activity favourite = open(FavouriteActivity.class);
        favourite.onBackPressed();
        assertTrue(favourite.isFinishing());

        // With REMOVE_ADS set, back on home shows the exit dialog instead. "No" keeps the screen
        // and "yes" finishes it.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        home = open(HomeActivity.class);
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnoo).performClick();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btyess).performClick();
        assertTrue(home.isFinishing());
    }
}
