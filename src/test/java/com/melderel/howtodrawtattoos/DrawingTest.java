/*
 * Robolectric tests of the drawing flow and touch handling. Two helpers drive the app: chooseLevel
 * goes from home to a level's grid, and tapCell goes from a grid cell to the screen it opens.
 * Other tests reuse both. The tests cover level contents, stepping through a drawing's pages, home
 * closing the drawing screens, TouchImageView's pinch and pan matrix, and FullScreenImageAdapter's
 * pages.
 */
package com.melderel.howtodrawtattoos;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    /** Home "start", permissions granted, the level dialog's choice: the drawings of that level. */
    static SelectionActivity chooseLevel(Activity home, int levelButton) throws Exception {
        // Granting the permissions up front lets start go straight to the level dialog, with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(levelButton).performClick();
        return (SelectionActivity) StartApp.follow(home);
    }

    /** Taps a cell of a drawings grid and builds the screen it opens. */
    static Activity tapCell(Activity screen, int gridId, int position) throws Exception {
        GridView grid = (GridView) screen.findViewById(gridId);
        // A freshly built cell is passed as the clicked view, and the position doubles as the id,
        // matching getItemId.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return StartApp.follow(screen);
    }

    @Test
    public void levelShowsItsDrawingsAndADrawingStepsThrough() throws Exception {
        SelectionActivity selection = chooseLevel(StartApp.launch(), R.id.normal);
        assertEquals("Normal", AppHelper.level);
        ImageView title = (ImageView) selection.findViewById(R.id.title_iv);
        assertEquals(R.drawable.normal_tattoos, shadowOf(title.getDrawable()).getCreatedFromResId());
        GridView grid = (GridView) selection.findViewById(R.id.gridView);
        // The Normal level holds three drawings, each with a loaded bitmap.
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageItem) grid.getAdapter().getItem(i)).bitmap);
        }

        SwapeActivity swape = (SwapeActivity) tapCell(selection, R.id.gridView, 1);
        // Tapping position 1 stores a one-based drawing name, "Normal/2".
        assertEquals("Normal/2", AppHelper.temp_fav);
        assertEquals(5, AppHelper.staticbmp.size());
        TextView title_tv = (TextView) swape.findViewById(R.id.title_tv);
        // The title reads the step count first and then the current step, so "5/1" means step 1 of
        // 5.
        assertEquals("5/1", title_tv.getText().toString());
        // The left arrow is hidden on the first step, and the right arrow is hidden on the last.
        assertEquals(View.GONE, SwapeActivity.left_arrow.getVisibility());

        SwapeActivity.right_arrow.performClick();
        assertEquals("5/2", title_tv.getText().toString());
        assertEquals(View.VISIBLE, SwapeActivity.left_arrow.getVisibility());
        SwapeActivity.right_arrow.performClick();
        SwapeActivity.right_arrow.performClick();
        SwapeActivity.right_arrow.performClick();
        assertEquals("5/5", title_tv.getText().toString());
        assertEquals(View.GONE, SwapeActivity.right_arrow.getVisibility());

        // a swipe back one page selects it like the arrows do
        ((ViewPager) swape.findViewById(R.id.pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/4", title_tv.getText().toString());
        assertEquals(View.VISIBLE, SwapeActivity.right_arrow.getVisibility());
    }

    @Test
    public void homeFromADrawingClosesTheDrawingScreens() throws Exception {
        SelectionActivity selection = chooseLevel(StartApp.launch(), R.id.hard);
        Activity swape = tapCell(selection, R.id.gridView, 0);
        swape.findViewById(R.id.home).performClick();
        assertTrue(swape.isFinishing());
        assertTrue(selection.isFinishing());
    }

    /**
     * Builds an event with one pointer per x,y pair. Pointer ids equal their indexes, so getX(1)
     * is the second pair.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] values(ImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    @Test
    public void pinchZoomsAndDragPansWithinTheImage() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);
        view.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // A 200x200 bitmap fitted into a 400x400 view is drawn at scale 2.
        assertEquals(2f, values(view)[Matrix.MSCALE_X], 0.01f);

        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 200));
        // The second finger goes down at index 1, 100 px from the first.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 250, 200));
        // The span goes from 100 to 200, so the zoom doubles and the matrix scale reaches 4.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 300, 200));
        assertEquals(4f, values(view)[Matrix.MSCALE_X], 0.01f);
        // zoom stops at MAX_SCALE
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 200, 400, 200));
        assertEquals(2f * TouchImageView.MAX_SCALE, values(view)[Matrix.MSCALE_X], 0.01f);
        // The span drops from 400 to 200, halving the zoom to 2, which is a matrix scale of 4.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 300, 200));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 200));

        // zoomed 2x around the centre the image spans -200..600: a drag moves it
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 250, 230));
        // Dragging by (+50, +30) moves the image from -200 to -150 on x and from -200 to -170 on
        // y.
        assertEquals(-150f, values(view)[Matrix.MTRANS_X], 0.01f);
        assertEquals(-170f, values(view)[Matrix.MTRANS_Y], 0.01f);
        // but never past its edge
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 650, 230));
        assertEquals(0f, values(view)[Matrix.MTRANS_X], 0.01f);
    }

    @Test
    public void fullScreenAdapterShowsEachBitmapInATouchImageView() {
        ImageItem item = new ImageItem();
        item.setbitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        items.add(item);
        // A null parent is enough for this adapter to inflate its page.
        View page = new FullScreenImageAdapter(RuntimeEnvironment.getApplication(), items).getView(0, null, null);
        TouchImageView image = (TouchImageView) page.findViewById(R.id.imgDisplay);
        // The page shows the item's bitmap object itself, not a copy.
        assertSame(item.bitmap, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
