/*
 * Builds a DrawingCutView on a 100x100 bitmap under Robolectric, sets the erase offset and
 * smoothing, clears the paths, then checks the brush bitmap's width.
 */
package com.talberel.autobackgrounderager.free.gesturedraw;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawingCutViewBrushTest {

    @Test
    public void brushCallsRunOnALiveView() {
        DrawingCutView view = new DrawingCutView(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 100, 100);
        view.setEraseOffset(30);
        view.setEraseSmooth(5);
        view.clearPaths();
        // Expected width 35 is the offset 30 plus the smoothing 5.
        assertEquals(35, view.brushBitmap.getWidth());
    }
}
