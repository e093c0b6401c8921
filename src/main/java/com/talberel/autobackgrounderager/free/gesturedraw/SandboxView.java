/*
 * Shows one bitmap that the user drags with one finger and pinches or twists with two. onTouch
 * passes each MotionEvent to touchTracker and, based on its pointer count, moves center or changes
 * scale and rotation. onDraw builds a matrix from those values to draw the bitmap, then marks the
 * current touch points with circles and joins points with lines. touchTracker is public and not
 * assigned here: until it is set, onTouch's call throws and is caught, so touches change nothing.
 */
package com.talberel.autobackgrounderager.free.gesturedraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.talberel.autobackgrounderager.free.TouchTracker;
import com.talberel.autobackgrounderager.free.TouchPoint;

public class SandboxView extends View implements View.OnTouchListener {

    public TouchTracker touchTracker;

    private Bitmap bitmap;

    private float rotation;
    private float scale;

    /**
     * Current and previous positions of up to two pointers, set only by onTouch; a missing one is
     * null, and onDraw's overlay then throws and stops.
     */
    private TouchPoint point1;
    private TouchPoint point2;
    private TouchPoint anchor1;
    private TouchPoint anchor2;

    private TouchPoint center;
    /**
     * View size is not known in the constructor, so on the first draw with a bitmap, center moves
     * to the middle of the view.
     */
    private boolean centered;
    private Matrix matrix;

    private int bitmapWidth;
    private int bitmapHeight;

    public SandboxView(Context context) {
        super(context);
        center = new TouchPoint(0, 0);
        matrix = new Matrix();
        scale = 1;
    }

    /**
     * Matrix.postRotate takes degrees, while rotation is kept in radians.
     */
    private static float radiansToDegrees(float rad) {
        return (float) (rad * 180.0d / Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (bitmap != null) {

            if (!centered) {
                int w = getWidth();
                int h = getHeight();
                center.set(w / 2, h / 2);
                centered = true;
            }

            Paint paint = new Paint();

            matrix.reset();
            // Order matters: the bitmap's middle goes to the origin, then rotation and scale act
            // about that middle, then it moves to center; a 200x100 bitmap is first shifted by
            // (-100, -50).
            matrix.postTranslate(-bitmapWidth / 2.0f, -bitmapHeight / 2.0f);
            matrix.postRotate(radiansToDegrees(rotation));
            matrix.postScale(scale, scale);
            matrix.postTranslate(center.getX(), center.getY());

            canvas.drawBitmap(bitmap, matrix, paint);
            try {


                paint.setColor(0xff007f00);
                canvas.drawCircle(point1.getX(), point1.getY(), 24, paint);

                paint.setColor(0xff7f0000);
                canvas.drawCircle(point2.getX(), point2.getY(), 24, paint);

                paint.setColor(0xffff0000);
                canvas.drawLine(anchor1.getX(), anchor1.getY(), anchor2.getX(), anchor2.getY(), paint);

                paint.setColor(0xff00ff00);
                canvas.drawLine(point1.getX(), point1.getY(), point2.getX(), point2.getY(), paint);


            } catch (NullPointerException e) {

            }

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Cleared on every event so the overlay shows only the pointers reported by this event.
        point2 = anchor2 = point1 = anchor1 = null;
        try {
            this.touchTracker.update(e);
            switch (this.touchTracker.getTouchCount()) {
                default:
                    break;
                case 1:
                    point1 = this.touchTracker.getPoint(0);
                    anchor1 = this.touchTracker.getPreviousPoint(0);
                    // One finger drags: center moves by that pointer's change since the last
                    // event.
                    center.add(this.touchTracker.getDelta(0));
                    break;
                case 2:
                    point1 = this.touchTracker.getPoint(0);
                    anchor1 = this.touchTracker.getPreviousPoint(0);
                    point2 = this.touchTracker.getPoint(1);
                    anchor2 = this.touchTracker.getPreviousPoint(1);
                    TouchPoint vector = this.touchTracker.getVector(0, 1);
                    TouchPoint previousVector = this.touchTracker.getPreviousVector(0, 1);
                    float distance = vector.length();
                    float previousDistance = previousVector.length();
                    // Scale follows the change in finger spacing, so 100 px growing to 120 px
                    // multiplies it by 1.2; a zero previous spacing is skipped to avoid dividing
                    // by zero.
                    if (previousDistance != 0.0f) {
                        scale = this.scale * (distance / previousDistance);
                    }
                    // Rotation moves by the angle between the old and new finger vectors,
                    // subtracted here.
                    rotation -= TouchPoint.angle(vector, previousVector);
                    break;
            }
            invalidate();
        } catch (Throwable th) {
        }
        // Always true, so this listener keeps getting the rest of the gesture.
        return true;
    }

    /**
     * Caches the size used by onDraw to centre the bitmap on the matrix origin.
     */
    public void setbitmap(Bitmap b) {
        bitmap = b;
        bitmapWidth = b.getWidth();
        bitmapHeight = b.getHeight();
    }
}
