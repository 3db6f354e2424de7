/*
 * Static helpers shared by all screens, each building its own Dialog. isOnline checks the active
 * network. DoConsentProcess stores the ad-consent choice in FastSave and recreates the calling
 * activity. ExitDialog asks before finishing the activity.
 */
package com.melderel.howtodrawtattoos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Network check, the EU ad-consent choice and the exit question, shared by all screens.
 */
public class eu_consent_Class {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no network at all, which the check treats as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Asks for personalised or non-personalised ads, stores the choice in ADS_CONSENT_SET and
	 * SHOW_NON_PERSONALIZE_ADS, then recreates the activity so that its resume loads the ad with it.
	 */
	public static void DoConsentProcess(Context context, final Activity activity) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.consent_dialog);
		// The dialog can't be cancelled, so one of the two buttons must be pressed before it
		// closes.
		dialog.setCancelable(false);
		// One listener serves both buttons. Only the id of the view that was tapped tells the
		// choices apart.
		View.OnClickListener choice = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
				FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS",
						v.getId() == R.id.non_personalized);
				dialog.dismiss();
				// Recreating the activity rebuilds it, so its views are made again under the new
				// setting.
				activity.recreate();
			}
		};
		dialog.findViewById(R.id.personalized).setOnClickListener(choice);
		dialog.findViewById(R.id.non_personalized).setOnClickListener(choice);
		dialog.show();
	}

	/** Yes finishes the activity, no keeps it. */
	public static void ExitDialog(Context context, final Activity activity) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		((TextView) dialog.findViewById(R.id.txtmsg)).setText("Do you want to exit?");
		dialog.findViewById(R.id.btyess).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only the yes button finishes the activity. The no button just closes the dialog.
				activity.finish();
			}
		});
		dialog.findViewById(R.id.btnoo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
