/*
 * Shows a grid with one thumbnail for each drawing folder under the asset directory named by
 * AppHelper.level, using that folder's last step image. Tapping a thumbnail decodes all step
 * images of that folder into the shared AppHelper.staticbmp list and stores the folder path in
 * AppHelper.temp_fav, then opens SwapeActivity. Unless the REMOVE_ADS flag is set, onResume runs
 * the EU consent check and loads banner and interstitial ads, and both taps and the back key show
 * a loaded interstitial first. Is_Back tells BackScreen whether to open the next screen or close
 * this one, even when that call comes later from the ad's close event.
 */
package com.melderel.howtodrawtattoos;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SelectionActivity extends Activity {


    private DrawingGridAdapter gridAdapter;
    private Bitmap bitmap;
    private ArrayList<ImageItem> fileNameList = new ArrayList<ImageItem>();

    /**
     * Static reference set in onResume and used as the context for the consent and connectivity
     * calls.
     */
    public static Activity activity;
    AssetManager assets;
    /**
     * Folder names from onCreate; ClickArray looks them up by grid position, so grid order must
     * match this array's order.
     */
    String[] paths, steps;
    InputStream stream;
    GridView gridView;
    static Activity grid_act;
    ImageView title_iv;
    Animation objAnimation;
    AdView admob_banner_view;
    RelativeLayout rel_ad_layout;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstitial_adRequest;
    /**
     * Set just before an interstitial may show and read by BackScreen, possibly later when the ad
     * is closed.
     */
    boolean Is_Back = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup lands in the catch at the end, leaving the screen with
        // whatever was built before it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.second);


            gridView = (GridView) findViewById(R.id.gridView);
            title_iv = (ImageView) findViewById(R.id.title_iv);
            grid_act = this;


            objAnimation = AnimationUtils.loadAnimation(SelectionActivity.this, R.anim.viewpush);

            // Only the exact strings "Easy", "Normal" and "hard" pick a title image; any other
            // level keeps the layout's own image.
            if (AppHelper.level.equals("Easy")) {
                title_iv.setImageResource(R.drawable.easy_tattoos);
            }
            if (AppHelper.level.equals("Normal")) {
                title_iv.setImageResource(R.drawable.normal_tattoos);
            }
            if (AppHelper.level.equals("hard")) {
                title_iv.setImageResource(R.drawable.hard_tattoos);
            }

            // Drops step bitmaps left from an earlier pick before this screen builds its grid.
            AppHelper.staticbmp.clear();

            assets = getApplicationContext().getAssets();
            try {
                // If listing fails, paths stays null and the loop below throws, ending setup in
                // the outer catch.
                paths = assets.list(AppHelper.level);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // one thumbnail per folder: the last step image "s_<count>.png"
            int j = 0;
            for (String x : paths) {
                try {
                    steps = assets.list(AppHelper.level + "/" + paths[j]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The thumbnail name comes from the file count, so a folder of 5 files gives
                // s_5.png; this expects the folder to hold exactly s_1.png to s_N.png.
                String count = String.valueOf(steps.length);

                ImageItem item = new ImageItem();
                try {
                    stream = assets
                            .open(AppHelper.level + "/" + paths[j] + "/" + "s_"
                                    + count + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                item.setbitmap(BitmapFactory.decodeStream(stream));
                try {
                    // Cleared too, so a later thumbnail that fails to open decodes nothing.
                    stream.close();
                    stream = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fileNameList.add(item);
                j++;
            }

            // fileNameList was filled in paths order, which keeps each grid position matched to
            // its folder for ClickArray.
            gridAdapter = new DrawingGridAdapter(SelectionActivity.this,
                    R.layout.grid_item_layout, fileNameList);
            gridView.setAdapter(gridAdapter);


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                    // Do something in response to the click

                    v.startAnimation(objAnimation);
                    // Loads the steps synchronously before any ad shows, so AppHelper.staticbmp is
                    // full by the time SwapeActivity opens.
                    ClickArray(position);

                    // False makes BackScreen open SwapeActivity instead of finishing, whether it
                    // runs now or after the ad closes.
                    Is_Back = false;
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                        ShowInterstitialAd();
                    }
                    else
                    {
                        BackScreen();
                    }


                }
            });
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Decodes every file of the chosen folder, in the order assets.list returns them, into
     * AppHelper.staticbmp.
     */
    protected void ClickArray(int pos) {

        AppHelper.staticbmp.clear();

        String[] steps = null;
        int count = 0;
        try {
            steps = assets.list(AppHelper.level + "/" + paths[pos]);
            // If listing fails, count stays 0 and the list stays empty, yet temp_fav below is
            // still set.
            count = steps.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppHelper.temp_fav = AppHelper.level + "/" + paths[pos];
        int i = 0;

        while (count > i) {
            InputStream stream = null;

            try {
                stream = assets.open(AppHelper.level + "/" + paths[pos] + "/" + steps[i]);

            } catch (IOException e) {
                e.printStackTrace();
            }

            ImageItem item = new ImageItem();
            Bitmap b = null;
            try {
                // If opening failed, stream is null, so this block ends in the catch with b still
                // null; the item is still added, keeping list positions equal to step indexes.
                b = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.setbitmap(b);
            AppHelper.staticbmp.add(item);
            i++;
        }


    }

    @Override
    public void onResume() {
        try
        {
            super.onResume();
            // Set before AdMobConsent, which passes this static reference to the consent helper.
            activity = this;

            AdMobConsent();
        }
        catch(Exception e)
        {
            e.toString();
        }
    }

    /**
     * Loads ads at once for non-EEA users or for EEA users whose consent is already recorded;
     * other EEA users go through the consent process. With ads removed or no connection, the ad
     * area is hidden and no ad is created.
     */
    private void AdMobConsent()
    {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            boolean internet = eu_consent_Class.isOnline(activity);
            if (internet) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();

                    } else {
                        eu_consent_Class.DoConsentProcess(activity, this);
                    }
                } else {
                    LoadAd();
                }
            } else {

                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);

            }
        } else {

            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" extra is sent only when the non-personalized flag is set; otherwise plain
            // requests are built.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            // A fresh interstitial is built on each onResume, so one is loaded again after
            // returning to this screen.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);


            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    //Ad Failed To load
                }

                @Override
                public void onAdLoaded() {
                    //Ad Loaded
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Continues navigation once the ad closes, using the Is_Back value set before
                    // it was shown.
                    BackScreen();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // True makes BackScreen close this screen, after the interstitial if one is shown.
        Is_Back=true;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        }
        else
        {
            BackScreen();
        }
    }

    private void ShowInterstitialAd()
    {
        // When no interstitial exists or none has loaded yet, navigation goes on at once, so it
        // never waits for an ad.
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            }
            else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
    }

    private void BackScreen()
    {
        if(Is_Back)
        {
            SelectionActivity.this.finish();
            // Passing 0 for both animations closes the screen with no transition.
            SelectionActivity.this.overridePendingTransition(0, 0);
        }
        else
        {
            // Opens SwapeActivity on top, leaving this grid on the back stack.
            startActivity(new Intent(SelectionActivity.this, SwapeActivity.class));
        }

    }
}
