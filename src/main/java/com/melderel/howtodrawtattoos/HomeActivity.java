/*
 * Home screen with four buttons. Start and my work first run a Dexter request for camera and
 * storage permissions and then continue whatever the outcome: start goes through a difficulty
 * dialog that records the chosen level in AppHelper.level before opening SelectionActivity, and my
 * work goes straight to FolderActivity. Favourites and info open their own activities. Each resume
 * reloads the favourite folders from SQLController into the shared AppHelper.data list and runs
 * the ad consent check. While ads are not removed, onCreate schedules daily reminder alarms at
 * 10:00 and 18:00, and a back press leads to an exit screen or an exit dialog.
 */
package com.melderel.howtodrawtattoos;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.melderel.howtodrawtattoos.firebase.EveningReceiver;
import com.melderel.howtodrawtattoos.firebase.MorningReceiver;

import java.util.Calendar;
import java.util.List;

import rb.exit.myexitviewlibrary.MyExitView;

public class HomeActivity extends Activity {

	/**
	 * Holds this instance from onCreate so that it can be passed as the activity to the consent
	 * process and to the exit dialog.
	 */
	Activity home_activity = null;

	ImageView start, mywork, favourite, info;
	Dialog dialog;
	Animation objAnimation;

	SQLController sqlcon;

	AdView admob_banner_view;
	AdRequest banner_adRequest;

	RelativeLayout rel_ad_layout,rel_static_ad_layout;

	@SuppressLint("ResourceType")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.home_activity);
			home_activity =this;
			// MyExitView is initialised here so that onBackPressed can open its exit screen later.
			MyExitView.init(this);

			if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

				// Alarms are scheduled on every creation. FLAG_UPDATE_CURRENT with the same
				// request code and receiver reuses the PendingIntent, so setRepeating replaces the
				// earlier alarm rather than adding another.
				MorningTask();
				EveningTask();

			}

			start = (ImageView) findViewById(R.id.start);
			mywork = (ImageView) findViewById(R.id.mywork);
			favourite = (ImageView) findViewById(R.id.favourite);
			info = (ImageView) findViewById(R.id.info);

			sqlcon = new SQLController(this);

			objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

			start.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(objAnimation);
					PermissionDilog();
				}

			});

			mywork.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(objAnimation);
					PermissionDilogMyWork();
				}

			});

			favourite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(objAnimation);
					Intent intent = new Intent(HomeActivity.this,
							FavouriteActivity.class);
					startActivity(intent);

				}

			});

			info.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(objAnimation);
					Intent intent = new Intent(HomeActivity.this,
							SettingsActivity.class);
					startActivity(intent);
				}

			});

		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * The report is not inspected, so the level dialog opens whatever the user granted. A rationale
	 * goes straight on to the system's request.
	 */
	private void PermissionDilog() {
		Dexter.withActivity(this)
				.withPermissions(
						Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.withListener(new MultiplePermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						Dailog();
					}

					@Override
					public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
						token.continuePermissionRequest();
					}
				}).check();
	}

	/**
	 * Same permission request as PermissionDilog, but a finished check opens FolderActivity
	 * instead of the level dialog.
	 */
	private void PermissionDilogMyWork() {
		Dexter.withActivity(this)
				.withPermissions(
						Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.withListener(new MultiplePermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						MyWorkScreen();
					}

					@Override
					public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
						token.continuePermissionRequest();
					}
				}).check();
	}


	private void MyWorkScreen() {

		startActivity(new Intent(HomeActivity.this,FolderActivity.class));

	}

	/**
	 * Each of the three buttons stores its level string, starts SelectionActivity and closes the
	 * dialog. The level is set before Nextpage starts the next screen.
	 */
	protected void Dailog() {
		dialog = new Dialog(this);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.camera_gallery_dialog);

		dialog.findViewById(R.id.easy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(objAnimation);
				AppHelper.level = "Easy";
				Nextpage();
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.normal).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(objAnimation);
				AppHelper.level = "Normal";
				Nextpage();
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.hard).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(objAnimation);
				AppHelper.level = "hard";
				Nextpage();
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	protected void Nextpage() {
		startActivity(new Intent(HomeActivity.this, SelectionActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Cleared first so that repeated resumes don't duplicate entries. Only the first
			// column of each row is kept, as the favourite's folder.
			AppHelper.data.clear();
			sqlcon.open();
			Cursor crs = sqlcon.readEntry();
			// moveToFirst returns false for an empty table, which leaves AppHelper.data empty.
			if (crs.moveToFirst()) {
				do {
					FavouriteItem favourite = new FavouriteItem();
					favourite.folder = crs.getString(0);
					AppHelper.data.add(favourite);
				} while (crs.moveToNext());
			}
			crs.close();
			sqlcon.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Runs even when the database read failed, because the SQLException is caught above.
		AdMobConsent();
	}

//---------------- Admob Ad--------------------//

	private void AdMobConsent(){
		// Ads are hidden when they are removed or the device is offline, and here both the banner
		// layout and the static ad layout are hidden. An EEA user without stored consent goes
		// through the consent process; any other online user loads the banner.
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

			if (eu_consent_Class.isOnline(this)) {

				if (FastSave.getInstance().getBoolean("EEA_USER")) {

					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

						LoadAd();

					} else {

						eu_consent_Class.DoConsentProcess(this,home_activity);

					}

				} else {

					LoadAd();

				}

			}else{

				// Remove Ad Layout From Activity
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);

				rel_static_ad_layout = (RelativeLayout) findViewById(R.id.rel_staticad);
				rel_static_ad_layout.setVisibility(View.GONE);
			}

		} else {

			// Remove Ad Layout From Activity
			rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);

			rel_static_ad_layout = (RelativeLayout) findViewById(R.id.rel_staticad);
			rel_static_ad_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds only a banner request, with the extras bundle attached when SHOW_NON_PERSONALIZE_ADS
	 * is stored; this screen loads no interstitial.
	 */
	private void LoadAd() {

		try {

			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

				banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class , extras).build();

			}
			else{

				banner_adRequest = new AdRequest.Builder().build();

			}

			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			admob_banner_view.loadAd(banner_adRequest);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		// With ads enabled and a connection, the library exit screen opens; when offline or with
		// ads removed, the app's own exit dialog is shown.
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

			if (eu_consent_Class.isOnline(this)) {

				MyExitView.OpenExitScreen();


			} else{

				eu_consent_Class.ExitDialog(this,home_activity);

			}

		}
		else{

			eu_consent_Class.ExitDialog(this,home_activity);

		}

	}


	//-----------------Morning Notification--------------------//

	public void MorningTask() {

		// Targets today at 10:00:00.000 and moves to tomorrow if that moment has passed, then
		// repeats daily with RTC_WAKEUP so the device wakes. At 14:30 the first alarm is tomorrow
		// at 10:00; at 09:15 it is today at 10:00.
		Calendar alarmStartTime = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		alarmStartTime.set(Calendar.HOUR_OF_DAY, 10);
		alarmStartTime.set(Calendar.MINUTE, 0);
		alarmStartTime.set(Calendar.SECOND, 0);
		alarmStartTime.set(Calendar.MILLISECOND, 0);
		if (now.after(alarmStartTime)) {
			alarmStartTime.add(Calendar.DATE, 1);
		}
		Intent i = new Intent(this, MorningReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP,
				alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent);
	}

	//-----------------Evening Notification--------------------//

	public void EveningTask() {

		// Same scheduling at 18:00: at 19:00 the first alarm is the next day's 18:00, and at 17:00
		// it is today's.
		Calendar alarmStartTime = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		alarmStartTime.set(Calendar.HOUR_OF_DAY, 18);
		alarmStartTime.set(Calendar.MINUTE, 0);
		alarmStartTime.set(Calendar.SECOND, 0);
		alarmStartTime.set(Calendar.MILLISECOND, 0);
		if (now.after(alarmStartTime)) {
			alarmStartTime.add(Calendar.DATE, 1);
		}
		Intent i = new Intent(this, EveningReceiver.class);
		// The request code matches MorningTask's, but the Intent names a different receiver class,
		// so the two PendingIntents stay separate and both alarms remain.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP,
				alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent);
	}
}
