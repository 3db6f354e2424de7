/*
 * Shows the settings layout. Tapping its ad-personalisation entry opens the shared consent dialog
 * again.
 */
package com.melderel.howtodrawtattoos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The app's one setting: ad personalisation, which reopens the consent choice.
 */
public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		findViewById(R.id.ad_personalisation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity serves both as the dialog's context and as the activity that is
				// recreated once a choice is made.
				eu_consent_Class.DoConsentProcess(SettingsActivity.this, SettingsActivity.this);
			}
		});
	}
}
