/*
 * Fits its image to the view with a matrix, then changes that matrix as touches arrive. Two
 * fingers scale it around their midpoint, limited to 1x to MAX_SCALE. One finger pans it.
 * keepInView corrects every move so the image never leaves the view. The matrix and the scale
 * field are shared state: fitImage resets both whenever the image or the view size changes, so any
 * zoom is lost at that point.
 */
package com.melderel.howtodrawtattoos;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view, zooms it with a two-finger pinch (from 1x to
 * MAX_SCALE) and pans a zoomed image with one finger, never past its edges.
 */
public class TouchImageView extends ImageView {

	static final float MAX_SCALE = 4f;

	/**
	 * Holds the full fit-plus-zoom transform that is drawn.
	 */
	Matrix matrix = new Matrix();
	/**
	 * Zoom measured from the fitted size, so 1 means fitted. It is what the pinch limits are
	 * checked against.
	 */
	float scale = 1f;
	float lastX, lastY, lastSpan;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Centres the whole image in the view, at zoom 1. */
	private void fitImage() {
		Drawable d = getDrawable();
		// The matrix can still be null if this runs from the superclass constructor, before field
		// initializers have run. A zero-sized view has no size to fit to yet.
		if (d == null || matrix == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays carries on the drag from where it is
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float span = span(event);
				// A zero starting span would otherwise divide by zero.
				if (lastSpan > 0) {
					// The new scale is clamped first and then turned into a step. Example: scale
					// 1, with the span going from 100 to 200, gives min(4, 2) = 2, so the step is
					// 2. The next move, from 200 to 400, gives min(4, 4) = 4 divided by 2, so the
					// step is 2 again.
					float factor = Math.max(1f, Math.min(MAX_SCALE, scale * span / lastSpan)) / scale;
					scale *= factor;
					matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
				}
				// Updated even when no scaling happens, so the next move compares against the
				// latest distance.
				lastSpan = span;
			} else {
				// At 1x the drag still moves the matrix, but keepInView then centres the image
				// again.
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			// Runs after both pinch and drag, so a zoom-out near an edge also snaps the image
			// back.
			keepInView();
			setImageMatrix(matrix);
			break;
		}
		if (getParent() != null) {
			// a zoomed image keeps the drag for panning; at 1x the pager may swipe
			getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		}
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	/** An image smaller than the view stays centred; a larger one keeps its edges at the view's. */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
	}

	private static float shift(float start, float end, float size) {
		// An image no wider than the view is centred. Example: an image at 50..250 in a 400 view
		// shifts by (400-50-250)/2 = 50, to 100..300.
		if (end - start <= size) {
			return (size - start - end) / 2;
		}
		// A larger image with a gap on its left is pulled back. Example: 250..1050 shifts by -250,
		// to 0..800.
		if (start > 0) {
			return -start;
		}
		// Otherwise it is pushed right only when its far edge has left a gap. -200..600 in a 400
		// view needs no shift.
		return end < size ? size - end : 0;
	}
}
