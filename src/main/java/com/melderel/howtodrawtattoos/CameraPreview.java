/*
 * Opens the given camera as soon as the view is built, shows its live preview on this view's
 * surface and sizes the view to the preview's aspect ratio. The surface callbacks set the order:
 * surfaceCreated attaches the surface to the camera, then surfaceChanged starts the preview.
 * stop() must come last, because it releases the one Camera that every other method uses.
 * TakePicture returns at once; the JPEG is written later, in the camera's callback, to a folder
 * under the public Pictures directory.
 */
package com.melderel.howtodrawtattoos;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Live preview of one camera, drawn behind the drawing so it can be traced. TakePicture writes a
 * JPEG into the public Pictures folder that FolderActivity lists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	public enum LayoutMode {
		FitToParent
	}

	Camera mCamera;

	/** The preview is always fitted to the parent (the only LayoutMode), see onMeasure. */
	public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
		super(activity);
		// The camera is opened here rather than when the surface appears, so onMeasure can already
		// read its preview size.
		mCamera = Camera.open(cameraId);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Without this turn, a portrait screen would show the preview on its side.
			mCamera.setDisplayOrientation(90);
		}
		// Registering this object is what lets the surface callbacks below reach the camera.
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Starting here rather than in surfaceCreated means the preview starts only after the
		// surface has been attached and sized.
		mCamera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * FitToParent: as large as the parent allows while keeping the preview's aspect ratio.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		// the camera reports landscape sizes; the screens are portrait
		float ratio = width < height ? (float) size.width / size.height : (float) size.height / size.width;
		// Worked example: a parent of 1080x2000 and a preview of 1920x1080 give a ratio of about
		// 1.778, so 2000 > 1920 and the height is cut to 1920. A wider parent instead keeps its
		// height and narrows its width.
		if (height > width * ratio) {
			height = Math.round(width * ratio);
		} else {
			width = Math.round(height / ratio);
		}
		setMeasuredDimension(width, height);
	}

	public void stop() {
		mCamera.stopPreview();
		mCamera.release();
	}

	public void TakePicture() {
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				File folder = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/2131492898");
				folder.mkdirs();
				try {
					FileOutputStream out = new FileOutputStream(new File(folder,
							"IMG_" + System.currentTimeMillis() + ".jpg"));
					out.write(data);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
