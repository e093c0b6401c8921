/*
 * Drives SandboxView with synthetic finger events under Robolectric and reads back the matrix it
 * draws its bitmap with. A 40x20 bitmap in a 200x200 layout starts centered at (100, 100); each
 * test then checks where that center lands and where the bitmap's x axis points after a pan, a
 * spread or a turn.
 */
package com.talberel.autobackgrounderager.free.gesturedraw;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.talberel.autobackgrounderager.free.TouchTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SandboxViewTest {

    /**
     * Packs pointer index 1 into the action's index bits, so the event reads as a second finger
     * going down.
     */
    private static final int POINTER_DOWN_1 =
            MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private SandboxView view;
    /**
     * Each drawBitmap call overwrites this, so it holds the matrix from the latest draw.
     */
    private final Matrix drawn = new Matrix();
    // Keeps the matrix the view draws its bitmap with.
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            drawn.set(matrix);
        }
    };

    @Before
    public void setUp() {
        view = new SandboxView(RuntimeEnvironment.getApplication());
        view.touchTracker = new TouchTracker();
        // A 200x200 layout puts the view's center at (100, 100), where the first test expects the
        // bitmap's center before any touch.
        view.layout(0, 0, 200, 200);
        view.setbitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
    }

    /** Feeds one event with a pointer at each (x, y) pair and redraws. */
    private void touch(int action, float... xy) {
        // Values come in (x, y) pairs; pointer ids 0..n-1 match their indexes.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.onTouch(view, MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Redrawing after each event refreshes the captured matrix.
        view.draw(canvas);
    }

    /** Where the drawn bitmap's center lands, and where its (1, 0) direction points. */
    private float[] drawnCenterAndAxis() {
        // (20, 10) is the center of the 40x20 bitmap.
        float[] center = {20, 10};
        float[] axis = {1, 0};
        drawn.mapPoints(center);
        // mapVectors ignores translation, so the axis shows only scale and rotation.
        drawn.mapVectors(axis);
        return new float[] {center[0], center[1], axis[0], axis[1]};
    }

    @Test
    public void oneFingerPansTheBitmap() {
        view.draw(canvas);
        assertArrayEquals(new float[] {100, 100, 1, 0}, drawnCenterAndAxis(), 1e-3f);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 80, 50);
        // Dragging 30 px right moves the center from 100 to 130 and leaves the axis at (1, 0).
        assertArrayEquals(new float[] {130, 100, 1, 0}, drawnCenterAndAxis(), 1e-3f);
    }

    @Test
    public void twoFingersSpreadingScaleTheBitmap() {
        touch(MotionEvent.ACTION_DOWN, 50, 100);
        touch(POINTER_DOWN_1, 50, 100, 150, 100);
        touch(MotionEvent.ACTION_MOVE, 25, 100, 175, 100);
        // The fingers go from 100 px apart to 150 px apart around the same midpoint, so the scale
        // is 1.5 and the center stays put.
        assertArrayEquals(new float[] {100, 100, 1.5f, 0}, drawnCenterAndAxis(), 1e-3f);
    }

    @Test
    public void twoFingersTurningRotateTheBitmap() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(POINTER_DOWN_1, 100, 100, 150, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 150);
        // The second finger swings 90 degrees around the first at the same 50 px distance; with y
        // pointing down, (1, 0) becomes (0, 1) at unchanged scale.
        assertArrayEquals(new float[] {100, 100, 0, 1}, drawnCenterAndAxis(), 1e-3f);
    }
}
