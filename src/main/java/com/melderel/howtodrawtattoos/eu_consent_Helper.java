package com.melderel.howtodrawtattoos;

/**
 * Ad unit ids used by the screens.
 */
public class eu_consent_Helper {

	// AdMob's published test interstitial unit
	public static String admob_interstial_ad_id = "ca-app-pub-3940256099942544/1033173712";
}
