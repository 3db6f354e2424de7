// Stand-in for Google Mobile Ads (an ad service, not rebuilt): with no ad network here an
// interstitial never loads, so isLoaded() is false and the app's own fallbacks run.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Always false; the real one turns true after loading.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
