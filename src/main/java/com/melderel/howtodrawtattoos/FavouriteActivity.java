/*
 * Shows saved favourites as a grid of thumbnails and opens a tapped one in SwapeActivity, with
 * optional ads. Each resume reads folder names from SQLController into AppHelper.data, then Recall
 * decodes one thumbnail per entry from that asset folder. A tap decodes every file of the folder
 * into AppHelper.staticbmp and stores the folder in AppHelper.temp_fav before starting
 * SwapeActivity. Recall must run after Sqlitecall, and before any tap, because it reads
 * AppHelper.data and sets the assets that ClickArray uses. Back presses show a loaded interstitial
 * and finish once it closes; otherwise they finish at once.
 */
package com.melderel.howtodrawtattoos;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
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

public class FavouriteActivity extends Activity {
    AssetManager assets;
    int length;
    Animation objAnimation;
    SQLController sqlcon;
    String[] steps;
    InputStream stream;
    private DrawingGridAdapter gridAdapter;
    private ArrayList<ImageItem> fileNameList = new ArrayList<ImageItem>();
    GridView gridView;
    AdView admob_banner_view;
    /**
     * Both are set to this instance: favouritact in Recall, activity in onResume before it is
     * passed to the consent process.
     */
    public static Activity activity ,favouritact;
    RelativeLayout rel_ad_layout;
    AdRequest interstitial_adRequest,banner_adRequest;
    InterstitialAd admob_interstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.four);
        objAnimation = AnimationUtils.loadAnimation(FavouriteActivity.this,
                R.anim.viewpush);
    }

    /**
     * Clears the shared list first so repeated resumes do not add duplicates, then adds column 0
     * of each cursor row as a folder name.
     */
    private void Sqlitecall()  {
        try {
            AppHelper.data.clear();
            sqlcon.open();
            Cursor c = sqlcon.readEntry();
            if (c.getCount() != 0) {
                if (c.moveToFirst()) {
                    do {
                        FavouriteItem favourite = new FavouriteItem();
                        favourite.folder = c.getString(0);
                        AppHelper.data.add(favourite);
                    } while (c.moveToNext());
                }
            }
            c.close();
            sqlcon.close();
        }
        catch (SQLException e){
            e.printStackTrace();
        }
    }


    private void Recall() {
        fileNameList.clear();
        gridView = (GridView) findViewById(R.id.gridView);
        favouritact=this;
        assets = getApplicationContext().getAssets();
        length = AppHelper.data.size();
        try{
            for (int j = 0; j < length; j++) {
                try {
                    // If listing fails, steps keeps the previous entry's array, or is null on the
                    // first pass; a null makes steps.length throw, the outer catch ends the loop,
                    // and only the thumbnails built so far are shown.
                    steps = assets.list(AppHelper.data.get(j).folder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Thumbnail is the step image numbered by the folder's file count
                String count = String.valueOf(steps.length);
                ImageItem item = new ImageItem();
                try {
                    // For a folder listing 6 files, this opens folder/s_6.png.
                    stream = assets.open(AppHelper.data.get(j).folder +"/s_"+ count + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                try {
                    // Cleared too, so a later thumbnail that fails to open decodes nothing.
                    stream.close();
                    stream = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.setbitmap(bitmap);
                fileNameList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One item is added per favourite in order, so a grid position is also the index into
        // AppHelper.data that ClickArray uses.
        gridAdapter = new DrawingGridAdapter(FavouriteActivity.this,
                R.layout.grid_item_layout, fileNameList);
        gridAdapter.notifyDataSetChanged();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                v.startAnimation(objAnimation);
                ClickArray(position);
                Intent i = new Intent(FavouriteActivity.this, SwapeActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Replaces the shared image list with every file of the chosen folder, decoded in listing
     * order, and records that folder for the next screen.
     */
    protected void ClickArray(int pos) {
        AppHelper.staticbmp.clear();
        // Starts empty so a failed listing leaves length at 0 and adds no images.
        String[] steps = { };
        try {
            steps = assets.list(AppHelper.data.get(pos).folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int length =steps.length;
        AppHelper.temp_fav= AppHelper.data.get(pos).folder;
        for (int j = 0; j < length; j++) {
            // If opening fails, the stream stays null, decoding yields no bitmap, the close error
            // is caught, and an item with no bitmap is still added.
            InputStream stream = null;
            try {
                stream = assets.open(AppHelper.data.get(pos).folder  + "/" + steps[j]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ImageItem item = new ImageItem();
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.setbitmap(bitmap);
            AppHelper.staticbmp.add(item);
        }
    }

    /**
     * Reloads on every resume so favourites changed on other screens show on return; any exception
     * in this sequence is swallowed.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            sqlcon = new SQLController(this);
            Sqlitecall();
            Recall();
            activity=this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Hides the ad area when ads are removed or the device is offline. EEA users without a
     * recorded consent go through the consent process; everyone else gets ads loaded.
     */
    private  void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (eu_consent_Class.isOnline(FavouriteActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    }
                    else
                    {
                        eu_consent_Class.DoConsentProcess(this, activity);
                    }
                }
                else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }

        }
        else
        {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }


    /**
     * The "npa" = "1" extra asks AdMob for non-personalized ads and is attached to both requests
     * only when SHOW_NON_PERSONALIZE_ADS is set.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder()
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }
            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // Closing the interstitial finishes the screen, completing the back press that showed
            // it.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * With ads removed, back finishes at once; otherwise it goes through the interstitial check.
     */
    @Override
    public void onBackPressed() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        }
        else {
            BackScreen();
        }
    }

    /**
     * Back always leaves: at once when no interstitial was created (offline, ads removed or
     * consent pending) or none has loaded yet, otherwise after the shown ad closes.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null)
        {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            }
            else {
                BackScreen();
            }
        }
        else {
            BackScreen();
        }
    }

    /**
     * overridePendingTransition(0, 0) drops the exit animation.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }
}
