/*
 * Fills a grid from a list of ImageItem objects, inflating the given layout once per cell and
 * reusing recycled cells through a ViewHolder tag. The adapter holds the caller's list itself, so
 * changes to that list show up once the grid redraws.
 */
package com.melderel.howtodrawtattoos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each ImageItem's bitmap in the given item layout. The list is held by reference, like
 * MyWorkAdapter's.
 */
public class DrawingGridAdapter extends BaseAdapter {

	int layoutResourceId;
	ArrayList<ImageItem> data;
	LayoutInflater mLayoutInflater;

	public DrawingGridAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
		this.layoutResourceId = layoutResourceId;
		this.data = data;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public ImageItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the findViewById lookup happen only for a new cell. A recycled cell keeps
		// its holder in its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every call sets the bitmap again, so a recycled cell never keeps the picture of its
		// earlier row.
		holder.image.setImageBitmap(data.get(position).bitmap);
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
	}
}
