// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the class that keys AdMob's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
