/*
 * Holds one image's name and decoded bitmap, both public and also reachable through plain getters
 * and setters; the name starts empty and the bitmap starts null.
 */
package com.melderel.howtodrawtattoos;

import android.graphics.Bitmap;

public class ImageItem {

	public String image_name = "";
	public Bitmap bitmap = null;

	public  ImageItem() {

	}

	public String getimage_name() {
		return image_name;
	}

	public void setimage_name(String image_name) {
		this.image_name = image_name;
	}

	public Bitmap getbitmap() {
		return bitmap;
	}

	public void setbitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
