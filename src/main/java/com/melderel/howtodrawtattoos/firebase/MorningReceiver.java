/*
 * Fires once a day in the morning and posts the morning reminder. Its static notify also builds
 * EveningReceiver's reminder. A notification shows the app name as title and the given string as
 * text, opens HomeActivity when tapped, and clears itself after that tap.
 */
package com.melderel.howtodrawtattoos.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melderel.howtodrawtattoos.HomeActivity;
import com.melderel.howtodrawtattoos.R;

/**
 * Fired by HomeActivity.MorningTask's daily alarm: posts the morning reminder, which opens the app.
 */
public class MorningReceiver extends BroadcastReceiver {

	/**
	 * The same id is used as the notification id and as the PendingIntent request code.
	 */
	static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		notify(context, NOTIFICATION_ID, R.string.morning_reminder);
	}

	/** Posts the reminder text under the given id; tapping it opens HomeActivity. */
	static void notify(Context context, int id, int textId) {
		// Using the id as the request code keeps the morning and evening intents apart.
		// FLAG_UPDATE_CURRENT reuses a matching one instead of adding another.
		PendingIntent open = PendingIntent.getActivity(context, id,
				new Intent(context, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_notify)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(textId))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under an id that is already showing replaces the old reminder, so repeated
		// alarms never stack.
		manager.notify(id, notification);
	}
}
