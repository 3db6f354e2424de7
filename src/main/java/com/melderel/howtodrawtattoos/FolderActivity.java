/*
 * Shows the images of one folder under the public Pictures directory as a grid, newest first, and
 * opens a tapped image in a full-screen dialog offering share, delete and close. SetImageview
 * lists and sorts the folder, then fills FilePathStrings and the ImageItem list in the same order
 * for MyWorkAdapter, so a grid position is also an index into FilePathStrings for the dialogs.
 * Deleting a file restarts the activity so that the folder is listed again. Each resume runs the
 * ad consent check, and a back press may show an interstitial before the screen finishes.
 */
package com.melderel.howtodrawtattoos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

@SuppressLint("NewApi")
public class FolderActivity extends Activity {

	/**
	 * Static handle set to the current instance in onResume and passed to the consent process; it
	 * is null until the first resume.
	 */
	public static Activity activity = null;

	File destination = null;
	/**
	 * Absolute paths in the same newest-first order as the grid items; the zoom, share and delete
	 * actions index it by grid position.
	 */
	private String[] FilePathStrings = null;
	private String[] FileNameStrings = null;
	private File[] listFile = null;

	Animation objAnimation;

	GridView gvimage, gvsticker;

	TouchImageView imageview;

	private ArrayList<ImageItem> fileNameList = null;
	MyWorkAdapter adapter;

	RelativeLayout title_btn_rel,rel_ad_layout;

	/**
	 * Static so that SetTEXTNOFAV can reach it; it is only assigned in SetImageview, so
	 * SetTEXTNOFAV needs SetImageview to have run first.
	 */
	static LinearLayout txt_nofav;

	AdView admob_banner_view;
	InterstitialAd admob_interstitial;
	AdRequest banner_adRequest,interstitial_adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.folderactivity);
			objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

			title_btn_rel = (RelativeLayout) findViewById(R.id.title_btn_rel);

			fileNameList = new ArrayList<ImageItem>();

			destination = null;
			FilePathStrings = new String[0];
			listFile = new File[0];
			fileNameList.clear();
			SetImageview();

		} catch (Exception e) {
			e.toString();
		}
	}

	private void SetImageview() {
		objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
		txt_nofav = (LinearLayout) findViewById(R.id.ll_nofav);
		gvimage = (GridView) findViewById(R.id.gridviewimage);

		// When external storage is not mounted only a toast is shown; destination stays null and
		// the grid is built from the empty arrays.
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {

			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
					.show();

		} else {
			Log.i("in else of sd card found", "else");

			destination = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/2131492898");
			destination.mkdirs();

		}

		// listFiles gives no guaranteed order, which is why the array is sorted before use. A
		// folder that is missing or can't be listed keeps the empty arrays from onCreate.
		File[] listed = destination == null ? null : destination.listFiles();
		if (listed != null) {
			listFile = listed;

			// newest files first
			Arrays.sort(listFile, new Comparator() {
				// Compares by modification time in descending order: the file with the larger
				// lastModified returns -1 and sorts earlier. Equal times return 0, and because
				// Arrays.sort on objects is stable, those files keep their listed order.
				public int compare(Object o1, Object o2) {

					if (((File) o1).lastModified() > ((File) o2)
							.lastModified()) {
						return -1;
					} else if (((File) o1).lastModified() < ((File) o2)
							.lastModified()) {
						return +1;
					} else {
						return 0;
					}
				}

			});

			FilePathStrings = new String[listFile.length];
			FileNameStrings = new String[listFile.length];
			for (int i = 0; i < listFile.length; i++) {
				FilePathStrings[i] = listFile[i].getAbsolutePath();
				FileNameStrings[i] = listFile[i].getName();
			}

		}

		// An empty listing shows the no-images view, but the grid is still given an adapter over
		// the empty list.
		if (listFile.length == 0)
			SetTEXTNOFAV();
		for (String filePath : FilePathStrings) {
			ImageItem imageItem = new ImageItem();
			// Decodes each file at full size, unlike decodeFile. A file BitmapFactory can't decode
			// gives a null bitmap but still takes a grid slot, which keeps positions aligned with
			// FilePathStrings.
			imageItem.setbitmap(BitmapFactory.decodeFile(filePath));
			fileNameList.add(imageItem);
		}

		adapter = new MyWorkAdapter(this, fileNameList);
		gvimage.setAdapter(adapter);

		gvimage.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {
				zoomImage(position);
			}
		});

	}

	/**
	 * Decodes a file downsampled by a power of two, keeping both sides at or above about 390
	 * pixels unless the image is already smaller. A bounds-only pass reads the size, then a second
	 * stream decodes with that sample size. Example, 2000x1500: at scale 1, halving gives
	 * 1000x750, so scale becomes 2. At scale 2, halving gives 500x375; 375 is under 390, so the
	 * loop stops and the image decodes at about 1000x750. Returns null on an IOException.
	 */
	public Bitmap decodeFile(File f) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream bounds = new FileInputStream(f);
			BitmapFactory.decodeStream(bounds, null, o);
			bounds.close();

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 390;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / scale / 2 < REQUIRED_SIZE || height_tmp / scale
						/ 2 < REQUIRED_SIZE) {
					break;
				}
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;

			FileInputStream in = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.toString();
		}
		return null;
	}

	/**
	 * Opens a full-screen dialog that shows the image at position, decoded through decodeFile,
	 * with share, delete and home buttons. Position must be a valid index into FilePathStrings.
	 */
	private void zoomImage(final int position) {
		try {

			final Dialog dialog = new Dialog(FolderActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog.setContentView(R.layout.image_zoomdialog);
			imageview = (TouchImageView) dialog.findViewById(R.id.imgaefinal);
			Bitmap d =decodeFile(new File(FilePathStrings[position]));
			imageview.setImageBitmap(d);
			ImageView share = (ImageView) dialog.findViewById(R.id.share);
			share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(objAnimation);
					try {
						// Sends a file Uri for the stored image, typed image/jpeg, through the
						// system chooser.
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
								FilePathStrings[position])));
						startActivity(Intent.createChooser(intent,
								"Share image using"));
					} catch (Exception e) {
						e.toString();
					}

				}
			});

			ImageView delete = (ImageView) dialog.findViewById(R.id.delete);
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(objAnimation);
					showAlertDialog(position);
				}
			});

			ImageView home = (ImageView) dialog.findViewById(R.id.home);
			home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(objAnimation);
					dialog.dismiss();
					finish();
				}
			});

			dialog.show();
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Asks for confirmation before deleting the file at position; the no button only closes the
	 * dialog.
	 */
	private void showAlertDialog(final int position) {
		try {
			final Dialog localDialog = new Dialog(this);
			localDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			localDialog.setContentView(R.layout.dialog);
			((TextView) localDialog.findViewById(R.id.txtmsg))
					.setText("Do you want to delete image?");
			((Button) localDialog.findViewById(R.id.btyess))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							v.startAnimation(objAnimation);
							localDialog.dismiss();
							File file = new File(FilePathStrings[position]);
							// The result of delete is not checked, so the restart below happens
							// whether or not the file was removed.
							file.delete();

							// fileNameList still holds the removed item at this point; the restart
							// below drops it by listing the folder again.
							adapter.notifyDataSetChanged();
							gvimage.setAdapter(adapter);

							// restart the activity to reload the list
							Intent intent = getIntent();
							finish();
							startActivity(intent);
						}
					});

			((Button) localDialog.findViewById(R.id.btnoo))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							v.startAnimation(objAnimation);
							localDialog.dismiss();
						}
					});
			localDialog.show();

		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Compresses the bitmap as JPEG at quality 100 into an in-memory stream. It then inserts the
	 * bitmap into the MediaStore images table with the title "Title" and returns the location
	 * string it gets back, parsed as a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	public static void SetTEXTNOFAV() {
		txt_nofav.setVisibility(View.VISIBLE);
	}

//---------------- Admob Ad--------------------//

	@Override
	public void onResume() {
		try {
			super.onResume();
			activity =this;
			AdMobConsent();

		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * With REMOVE_ADS stored or no connection, the ad layout is hidden. An EEA user gets ads only
	 * once ADS_CONSENT_SET is stored; otherwise the consent process runs. Any other online user
	 * gets ads right away.
	 */
	private void AdMobConsent(){
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

			if (eu_consent_Class.isOnline(this)) {

				if (FastSave.getInstance().getBoolean("EEA_USER")) {

					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

						LoadAd();

					} else {

						eu_consent_Class.DoConsentProcess(this,activity);

					}

				} else {

					LoadAd();

				}

			}else{

				// Remove Ad Layout From Activity
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}

		} else {
			// Remove Ad Layout From Activity
			rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);
		}
	}


	/**
	 * Builds the banner and interstitial requests, attaching the extras bundle only when
	 * SHOW_NON_PERSONALIZE_ADS is stored. It loads the banner and starts loading an interstitial
	 * whose close ends this screen.
	 */
	private void LoadAd() {

		try {

			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

				banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class , extras).build();
				interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class , extras).build();

			}
			else{

				banner_adRequest = new AdRequest.Builder().build();
				interstitial_adRequest = new AdRequest.Builder().build();

			}

			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			admob_banner_view.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
			admob_interstitial.loadAd(interstitial_adRequest);

			admob_interstitial.setAdListener(new AdListener() {

				public void onAdLoaded() {
				}

				public void onAdFailedToLoad(int errorCode) {
				}

				// Closing the interstitial finishes the activity, which completes the back press
				// that showed it.
				public void onAdClosed() {
					super.onAdClosed();
					BackScreen();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With ads enabled, the back press goes through ShowInterstitialAd; otherwise the screen
	 * closes at once.
	 */
	@Override
	public void onBackPressed() {

		if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

			ShowInterstitialAd();

		} else {

			BackScreen();
		}
	}

	/**
	 * Falls back to closing the screen when no interstitial exists yet, as when LoadAd never ran,
	 * or when it hasn't finished loading.
	 */
	private void ShowInterstitialAd() {

		if (admob_interstitial != null) {

			if (admob_interstitial.isLoaded()) {

				admob_interstitial.show();

			} else {
				BackScreen();
			}

		} else {
			BackScreen();
		}

	}

	private void BackScreen() {

		finish();
		// Passing 0 for both animations turns off the exit transition.
		overridePendingTransition(0, 0);
	}

}
