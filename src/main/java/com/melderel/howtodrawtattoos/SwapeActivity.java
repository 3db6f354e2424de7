/*
 * Shows the bitmaps in AppHelper.staticbmp as a swipeable pager with arrows and a "total/current"
 * counter. It also offers a favourite heart saved through SQLController, a back-camera preview
 * that can be opened and captured, and a consent-gated banner ad. onCreate finds the views, then
 * Favourite sets the starting heart state and Bottombtn wires the bottom buttons. The pager
 * listener and the arrow handlers share the pos field to keep the counter and arrows in step. The
 * save button runs MyTask, which calls TakePicture on the live preview off the UI thread and then
 * rebuilds the preview, while onResume decides whether ads load.
 */
package com.melderel.howtodrawtattoos;

import android.app.Activity;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SwapeActivity extends Activity {
	ImageView	tital_;
	/**
	 * These are static, so they always refer to the views of the most recently created instance.
	 */
	public static RelativeLayout	cameraView,bottom_rel,top_rel,draw_rel;
	private CameraPreview mPreview;
	/**
	 * Set in onResume before AdMobConsent, which passes it to the consent process.
	 */
	public static Activity activity;
	SQLController sqlcon;
	TextView title_tv;
	int total;
	String totall;
	/**
	 * True means the next heart tap inserts a favourite, and false means it deletes one.
	 */
	boolean heartclick=true;
	ViewPager view = null;
	public static ImageView left_arrow;
	public static ImageView right_arrow;
	/**
	 * Zero-based index of the shown page. The counter displays pos+1, and pos is written by page
	 * selection, scrolling and both arrows.
	 */
	int pos = 0;
	ImageView home,background,camera,heart,save;
	Animation objAnimation; //for animation or zoom
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception here is caught and dropped, so a missing view or font skips the rest of
		// setup without crashing.
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.third);
			objAnimation = AnimationUtils.loadAnimation(this,R.anim.viewpush);
			left_arrow= (ImageView) findViewById(R.id.left_arrow);
			right_arrow= (ImageView) findViewById(R.id.right_arrow);
			cameraView=(RelativeLayout)findViewById(R.id.cameraView);
			bottom_rel=(RelativeLayout)findViewById(R.id.bottom_rel);
			top_rel=(RelativeLayout)findViewById(R.id.top_rel);
			draw_rel=(RelativeLayout)findViewById(R.id.draw_rel);
			tital_=(ImageView)findViewById(R.id.tital_);
			view = (ViewPager) findViewById(R.id.pager);
			title_tv=(TextView)findViewById(R.id.title_tv);
			heart=(ImageView)findViewById(R.id.heart);
			//==================== Functions Call ======================//	
			Favourite();  
			Bottombtn();
			Typeface tf =  Typeface.createFromAsset(getAssets(), "COMICBD.TTF");  
			title_tv.setTypeface(tf); 
			// The total is read once and kept as text. If staticbmp changes later, the counter
			// keeps the old total while the arrow checks read the live size.
			total=AppHelper.staticbmp.size();
			left_arrow.setVisibility(View.GONE);
			totall=String.valueOf(total);
			// The total comes first, so with 12 images the first page reads "12/1".
			title_tv.setText(totall+"/"+String.valueOf(pos+1));
			view.setAdapter(new MyAdapter());
			view.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					pos = position;
					title_tv.setText(totall+"/"+String.valueOf(pos+1));
					if(pos==0){
						if(left_arrow.getVisibility()==View.VISIBLE){
							left_arrow.setVisibility(View.GONE);
						}
						if(right_arrow.getVisibility()==View.GONE){
							right_arrow.setVisibility(View.VISIBLE);
						}
					}else{
						if(right_arrow.getVisibility()==View.GONE){
							right_arrow.setVisibility(View.VISIBLE);
						}
						if(left_arrow.getVisibility()==View.GONE){
							left_arrow.setVisibility(View.VISIBLE);
						}
					}
					if(pos==AppHelper.staticbmp.size()-1){

						if(right_arrow.getVisibility()==View.VISIBLE){
							right_arrow.setVisibility(View.GONE);
						}
						if(left_arrow.getVisibility()==View.GONE){
							left_arrow.setVisibility(View.VISIBLE);
						}
					} 
				}

				@Override
				public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
					pos = index;
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			left_arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(objAnimation); //for animation or zoom
					if((pos)==0){
						left_arrow.setVisibility(View.GONE);
					}
					else{
						if(right_arrow.getVisibility()==View.GONE){
							right_arrow.setVisibility(View.VISIBLE);
						}
						pos = pos - 1;
						title_tv.setText(totall+"/"+String.valueOf(pos+1));
						view.setCurrentItem(pos);
						if((pos)==0){
							if(left_arrow.getVisibility()==View.VISIBLE){
								left_arrow.setVisibility(View.GONE);
							}
						}
					}
				}
			});
			right_arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(objAnimation); //for animation or zoom
					if((pos)==AppHelper.staticbmp.size()-1){
						right_arrow.setVisibility(View.GONE);
					}
					else{
						if(left_arrow.getVisibility()==View.GONE){
							left_arrow.setVisibility(View.VISIBLE);
						}
						pos = pos + 1;
						title_tv.setText(totall+"/"+String.valueOf(pos+1));
						view.setCurrentItem(pos);
						if((pos)==AppHelper.staticbmp.size()-1){
							if(right_arrow.getVisibility()==View.VISIBLE){
								right_arrow.setVisibility(View.GONE);
							}
						}
					}
				}
			});	
		}catch (Exception e) {
			e.toString();
		}
	}



	//============== ****************** ====================== touch help extend image view starts//

	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return AppHelper.staticbmp.size();
		}
		@Override
		public Object instantiateItem(View collection, int position) {
			// Each page gets a new TouchImageView built on demand, and destroyItem removes it
			// again.
			TouchImageView img=new TouchImageView(SwapeActivity.this);
			img.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			img.setImageBitmap(AppHelper.staticbmp.get(position).bitmap);
			((ViewPager) collection).addView(img, 0);
			return img;
		}
		@Override
		public void destroyItem(View collection, int position, Object object) {
			((ViewPager) collection).removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}
	}
	  //============== ******** touch help extend image view ends  ********** ====================== //
	
	private void Favourite() {
		// Checks every entry of AppHelper.data instead of stopping at the first match. If nothing
		// matches, the heart keeps its layout image and heartclick stays true.
		int size = AppHelper.data.size();
		String temp_fav = AppHelper.temp_fav;
		for (int i = 0; i < size; i++) {
			String fav = AppHelper.data.get(i).folder;
			// If the current folder matches any stored favourite, the heart starts filled and the
			// next tap removes it.
			if (temp_fav.equals(fav)) {
				heart.setImageResource(R.drawable.heart);
				heartclick = false;
			}
		}
	}

	
  //=============== Bottom btn methods ===============//
	
	private void Bottombtn() {
		// One controller serves the activity and is opened and closed around each single write.
		sqlcon = new SQLController(this);
		background = (ImageView)findViewById(R.id.background);
		camera = (ImageView)findViewById(R.id.camera);
		home = (ImageView)findViewById(R.id.home);
		save = (ImageView)findViewById(R.id.save);
		cameraView.setBackgroundResource(R.drawable.bg);
		//====================clickev's =================//
		
		heart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(objAnimation); //for animation or zoom
				// Each tap flips heartclick, so taps alternate between inserting and deleting the
				// temp_fav row.
				if (heartclick == true) {
					heart.setImageResource(R.drawable.heart);
					sqlcon.open();
					sqlcon.insertData(AppHelper.temp_fav, "");
					sqlcon.close();
					heartclick = false;
				} else {
					sqlcon.open();
					sqlcon.deleteData(AppHelper.temp_fav, "");
					sqlcon.close();
					heart.setImageResource(R.drawable.heart_);
					heartclick = true;
				}
			}
		});	
		//save event method and call//
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(objAnimation); //for animation or zoom
				// Save stays disabled until one second after onPostExecute, so repeated taps
				// cannot start overlapping tasks.
				save.setEnabled(false);
				MyTask task= new MyTask();
				task.execute("my string param");	
			}
		}); 	
		
		
		//background event method and call//
		
		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						// Acts only while a preview exists. Nulling mPreview lets the save task's
						// onPostExecute see that the preview was closed, and the save button is
						// swapped back for the camera button.
						if(mPreview!=null){
							mPreview.stop();
							cameraView.removeView(mPreview);	
							mPreview=null;
							tital_.setVisibility(View.VISIBLE);
							cameraView.setBackgroundResource(R.drawable.bg);
							save.setVisibility(View.GONE);
							camera.setVisibility(View.VISIBLE);
						}
			
			}
		});
		
		//camera event method and call//
		
				camera.setOnClickListener(new View.OnClickListener() {  
					@Override
					public void onClick(View v) {
						v.startAnimation(objAnimation); //for animation or zoom
						try{
							tital_.setVisibility(View.GONE);
							// Clears cameraView before the new preview is added. If preview
							// creation throws, the error is printed and the title image stays
							// hidden.
							cameraView.removeAllViews();
							mPreview=new CameraPreview(SwapeActivity.this,Camera.CameraInfo.CAMERA_FACING_BACK, CameraPreview.LayoutMode.FitToParent);
							cameraView.addView(mPreview);
							save.setVisibility(View.VISIBLE);
							camera.setVisibility(View.GONE);
							
						}catch(Exception e){e.printStackTrace();}
					}
				});	
				
				//home event method and call//
				home.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.startAnimation(objAnimation); //for animation or zoom
						// Closes the selection and favourite screens through their static
						// references when set, then this one.
						if(SelectionActivity.grid_act!=null){
							SelectionActivity.grid_act.finish();
						}if(FavouriteActivity.favouritact!=null){
							FavouriteActivity.favouritact.finish();
						}
						finish();
					}
				});	
		
	}
	
	   //=============== MyTask ===============//
	private class MyTask extends AsyncTask<String, Integer, String> {
		  
		   @Override
		   protected String doInBackground(String... params) {
		         // mPreview is read without a check, so this path depends on save being visible
		         // only while a preview exists. The one-second sleep delays onPostExecute, which
		         // runs on the UI thread.
		         mPreview.TakePicture(); 
		         try {
		             Thread.sleep(1000);
		         } catch (InterruptedException e) {
		             e.printStackTrace();
		         }
		         return "some string";
		   }
		  
		   @Override
		   protected void onPostExecute(String result) {
		         super.onPostExecute(result);
		         // The preview is stopped, removed and rebuilt so a live camera image shows again
		         // after the shot, unless a background tap has closed it in the meantime.
		         if(mPreview!=null){
		             mPreview.stop();
		             cameraView.removeView(mPreview);	
		             mPreview=null;
		             mPreview = new CameraPreview(SwapeActivity.this,Camera.CameraInfo.CAMERA_FACING_BACK, CameraPreview.LayoutMode.FitToParent);
		             cameraView.addView(mPreview);
		             save.setVisibility(View.VISIBLE);
		             camera.setVisibility(View.GONE);
		         }
		         // The toast is shown whether or not a preview was still open.
		         Toast.makeText(SwapeActivity.this,"Click Succesfully Save.", Toast.LENGTH_SHORT).show();
		         // Save stays disabled for one more second, without holding up the UI thread.
		         save.postDelayed(new Runnable() {
		             @Override
		             public void run() {
		                 save.setEnabled(true);
		             }
		         }, 1000);
		   }
		}

	
	/**********************AdMobConsent Method**************************/

	@Override
	public void onResume() {

		try{
			super.onResume();
			// Assigned before AdMobConsent because the consent process receives this reference.
			activity = this;

			AdMobConsent();
		}catch (Exception e) {

			e.toString();
		}
	}

	RelativeLayout rel_ad_layout;
	AdView admob_banner_view;
	AdRequest banner_adRequest;

	private void AdMobConsent() {

		// REMOVE_ADS or being offline hides the ad layout. An EEA user without ADS_CONSENT_SET
		// goes through the consent process, and every other case loads the banner.
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
		{
			if (eu_consent_Class.isOnline(this))
			{
				if (FastSave.getInstance().getBoolean("EEA_USER"))
				{
					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
					{
						//CONSENT SET
						LoadAd();
					}
					else
					{
						eu_consent_Class.DoConsentProcess(this, activity);
					}
				}
				else
				{
					LoadAd();
				}
			}
			else
			{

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

	private void LoadAd()
	{

		try {

			Bundle extras = new Bundle();
			// The bundle is always built but attached only when SHOW_NON_PERSONALIZE_ADS is set.
			extras.putString("npa", "1");

			if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
			{
				banner_adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();

			}
			else
			{

				banner_adRequest = new AdRequest.Builder()
						.build();

			}


			// Any failure finding or loading the banner is printed and leaves the screen usable.
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			admob_banner_view.loadAd(banner_adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back finishes only this screen, unlike home, which also closes the selection and
		// favourite screens.
		finish();
	}

}
