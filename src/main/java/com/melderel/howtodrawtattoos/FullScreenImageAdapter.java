/*
 * Adapter that shows each ImageItem's bitmap in a TouchImageView inflated from
 * layout_fullscreen_image, reusing recycled views through a ViewHolder kept in the view's tag.
 */
package com.melderel.howtodrawtattoos;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class FullScreenImageAdapter extends BaseAdapter {

	ArrayList<ImageItem> array_thumb = new ArrayList<ImageItem>();
	private Context context;
	
	Bitmap bmp;
	public LayoutInflater mInflater;
	private LayoutInflater inflater;
	// Constructor
	public FullScreenImageAdapter(Context context,ArrayList<ImageItem> list) {
		try {
			this.context = context;
			// Keeps the caller's list by reference, so later changes to it show up once the
			// adapter is notified.
			array_thumb = list;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return array_thumb.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return array_thumb.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}
	
	public class ViewHolder{
		TouchImageView imgDisplay;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;

			if (convertView != null) {

				// A recycled view already carries its holder from the inflate branch, so only the
				// bitmap needs rebinding.
				holder = (ViewHolder) convertView.getTag();

			} else {

				holder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.layout_fullscreen_image, null);
				holder.imgDisplay = (TouchImageView) convertView.findViewById(R.id.imgDisplay);
				
				convertView.setTag(holder);
			}
			
			// bmp keeps only the most recently bound bitmap.
			bmp = array_thumb.get(position).getbitmap();
			holder.imgDisplay.setImageBitmap(bmp);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
