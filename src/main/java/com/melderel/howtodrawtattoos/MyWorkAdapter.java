/*
 * Feeds a list view with one image row per ImageItem, showing each item's bitmap in a recycled row
 * layout. The adapter works straight on the caller's list, so rows reflect whatever that list
 * holds when the view next asks for them.
 */
package com.melderel.howtodrawtattoos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class MyWorkAdapter extends BaseAdapter {

	Activity activity;
	/**
	 * The empty list made here is replaced by the constructor's argument, keeping the caller's
	 * list itself rather than a copy.
	 */
	ArrayList<ImageItem> array_thumb = new ArrayList<ImageItem>();
	/**
	 * Static, so each new adapter replaces it with an inflater from its own activity.
	 */
	static LayoutInflater mLayoutInflater;

	public MyWorkAdapter(Activity activity, ArrayList<ImageItem> file_array) {
		this.activity = activity;
		this.array_thumb = file_array;
		mLayoutInflater = (LayoutInflater) this.activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public ImageItem getItem(int position) {
		return array_thumb.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart; callers must use the
		// position.
		return 0;
	}

	@Override
	public int getCount() {

		return array_thumb.size();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches view lookups only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {

			convertView = mLayoutInflater.inflate(
					R.layout.mywork_images_row, parent, false);
			holder = new ViewHolder();
			holder.rel_main_layout = (RelativeLayout) convertView
					.findViewById(R.id.mywork_row_main_layout);
			holder.img_main = (ImageView) convertView
					.findViewById(R.id.mywork_row_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The bitmap is shown as stored, with no decoding or scaling here; a null bitmap leaves
		// the row's image empty.
		Bitmap reuse_bitmap = array_thumb.get(position).bitmap;
		holder.img_main.setImageBitmap(reuse_bitmap);

		return convertView;
	}

	static class ViewHolder {

		RelativeLayout rel_main_layout;
		ImageView img_main;
	}
}
