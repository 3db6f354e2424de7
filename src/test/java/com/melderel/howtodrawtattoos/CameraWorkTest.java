/*
 * Robolectric tests of the camera and the My Work folder screen. They save photos from the drawing
 * screen's CameraPreview and then list, share and delete the saved files in FolderActivity,
 * including the empty and no-card cases. They also cover reaching the folder through Dexter's
 * permission rationale, and FolderActivity.decodeFile's downsampling. Files are placed in the same
 * public Pictures subfolder that CameraPreview writes to.
 */
package com.melderel.howtodrawtattoos;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraWorkTest {

    /**
     * This is the same path CameraPreview.TakePicture writes to, so the tests can read back what
     * was saved.
     */
    private static File myWork() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "2131492898");
    }

    private static GridView grid(Activity folder) {
        return (GridView) folder.findViewById(R.id.gridviewimage);
    }

    @Test
    public void cameraPreviewSavesPhotosThatMyWorkListsNewestFirst() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering camera 0 lets Camera.open succeed under Robolectric.
        ShadowCamera.addCameraInfo(0, back);
        // An executor that runs each task inline makes AsyncTask work finish before the main
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                task.run();
            }
        });
        Activity home = StartApp.launch();
        Activity swape = DrawingTest.tapCell(DrawingTest.chooseLevel(home, R.id.easy), R.id.gridView, 0);
        ViewGroup cameraView = (ViewGroup) swape.findViewById(R.id.cameraView);

        // The camera button puts a CameraPreview in the container and shows the save button.
        swape.findViewById(R.id.camera).performClick();
        assertTrue(cameraView.getChildAt(0) instanceof CameraPreview);
        assertEquals(View.VISIBLE, swape.findViewById(R.id.save).getVisibility());
        swape.findViewById(R.id.save).performClick();
        // Idling the main looper delivers the picture callback, so the file is written and the
        // toast is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Click Succesfully Save.", ShadowToast.getTextOfLatestToast());
        // the background closes the preview while the second save is still finishing
        swape.findViewById(R.id.save).performClick();
        swape.findViewById(R.id.background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both saves are counted even though the preview was closed before the second one
        // finished.
        assertEquals(2, ShadowToast.shownToastCount());
        File[] saved = myWork().listFiles();
        assertEquals(2, saved.length);
        assertEquals(0, cameraView.getChildCount());
        assertEquals(View.VISIBLE, swape.findViewById(R.id.camera).getVisibility());

        // saved[1] is made the newer file, so it must come first in the newest-first grid. The
        // share of position 0 below checks this.
        saved[0].setLastModified(1000000000000L);
        saved[1].setLastModified(1500000000000L);
        home.findViewById(R.id.mywork).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity folder = StartApp.follow(home);
        assertEquals(2, grid(folder).getAdapter().getCount());
        grid(folder).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(folder).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Writes a real PNG with desktop ImageIO, since these tests run on the JVM.
     */
    private static File picture(String name, int width, int height) throws Exception {
        myWork().mkdirs();
        File file = new File(myWork(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void deleteAsksAndYesRemovesThePicture() throws Exception {
        StartApp.launch();
        File first = picture("a.png", 10, 10);
        File second = picture("b.png", 10, 10);
        // first is newer, so it sits at grid position 0 and is the picture the zoom dialog opens.
        first.setLastModified(1500000000000L);
        second.setLastModified(1000000000000L);
        Activity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
        grid(folder).performItemClick(null, 0, 0);
        Dialog zoom = ShadowDialog.getLatestDialog();

        // Delete asks first. "No" leaves the file and "yes" removes only that picture.
        zoom.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnoo).performClick();
        assertTrue(first.exists());
        zoom.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btyess).performClick();
        assertFalse(first.exists());
        assertTrue(second.exists());
        // After the delete, the folder screen the test follows lists the one file that is left.
        assertEquals(1, grid(StartApp.follow(folder)).getAdapter().getCount());

        // The zoom dialog's home button finishes the folder screen.
        zoom.findViewById(R.id.home).performClick();
        assertTrue(folder.isFinishing());
    }

    @Test
    public void emptyMyWorkShowsThePlaceholder() throws Exception {
        StartApp.launch();
        Activity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
        assertEquals(View.VISIBLE, folder.findViewById(R.id.ll_nofav).getVisibility());
        assertEquals(0, grid(folder).getAdapter().getCount());

        // With storage unmounted, the screen shows an error toast and falls back to the empty
        // placeholder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.ll_nofav).getVisibility());
        assertEquals(0, grid(folder).getAdapter().getCount());
    }

    @Test
    public void myWorkOpensOnceTheRationaleLeadsToTheRequest() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.mywork).performClick();
        // Dexter asks through its own activity, so that activity is built from the intent that
        // home started.
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(home).getNextStartedActivity());
        // denied once before, so Android asks for a rationale first
        shadowOf(dexter.get().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        dexter.setup();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter.get()).getLastRequestedPermission();
        // A results array of zeros means every permission was granted, since PERMISSION_GRANTED is
        // 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        dexter.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FolderActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zoomDecodeDownsamplesLargePictures() throws Exception {
        StartApp.launch();
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
        // A 3000x2000 picture comes back at a quarter of each side, 750x500. A 700x2000 one stays
        // full size. A missing file gives null.
        Bitmap large = folder.decodeFile(picture("large.png", 3000, 2000));
        assertEquals(750, large.getWidth());
        assertEquals(500, large.getHeight());
        Bitmap narrow = folder.decodeFile(picture("narrow.png", 700, 2000));
        assertEquals(700, narrow.getWidth());
        assertEquals(2000, narrow.getHeight());
        assertNull(folder.decodeFile(new File(myWork(), "missing.png")));
    }
}
