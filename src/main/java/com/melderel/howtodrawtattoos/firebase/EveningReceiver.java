/*
 * Fires once a day in the evening and posts the evening reminder, using MorningReceiver's shared
 * notify helper.
 */
package com.melderel.howtodrawtattoos.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melderel.howtodrawtattoos.R;

/**
 * Fired by HomeActivity.EveningTask's daily alarm: posts the evening reminder, which opens the app.
 */
public class EveningReceiver extends BroadcastReceiver {

	/**
	 * This id differs from MorningReceiver's 1, so the two reminders replace only themselves and
	 * have separate pending intents.
	 */
	static final int NOTIFICATION_ID = 2;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The shared helper handles the tap target and auto-cancel, so the two reminders behave
		// the same.
		MorningReceiver.notify(context, NOTIFICATION_ID, R.string.evening_reminder);
	}
}
