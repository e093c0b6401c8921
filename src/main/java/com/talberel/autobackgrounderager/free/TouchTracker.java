package com.talberel.autobackgrounderager.free;

import android.view.MotionEvent;

/**
 * Keeps where each pointer of the gesture is now and where it was at the previous event, by
 * pointer index. Only a move has a previous position of its own; when a pointer goes down or up,
 * previous equals current, so nothing jumps.
 */
public class TouchTracker {

    private TouchPoint[] points = new TouchPoint[0];
    private TouchPoint[] previousPoints = new TouchPoint[0];

    public void update(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            points = previousPoints = new TouchPoint[0];
            return;
        }
        // A lifting pointer is still in its ACTION_POINTER_UP event but no longer counts.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        TouchPoint[] now = new TouchPoint[e.getPointerCount() - (lifted < 0 ? 0 : 1)];
        for (int i = 0, k = 0; i < e.getPointerCount(); i++) {
            if (i != lifted) {
                now[k++] = new TouchPoint(e.getX(i), e.getY(i));
            }
        }
        previousPoints = action == MotionEvent.ACTION_MOVE ? points : now;
        points = now;
    }

    public int getTouchCount() {
        return points.length;
    }

    public TouchPoint getPoint(int i) {
        return points[i];
    }

    public TouchPoint getPreviousPoint(int i) {
        return previousPoints[i];
    }

    public TouchPoint getDelta(int i) {
        return difference(points[i], previousPoints[i]);
    }

    public TouchPoint getVector(int i, int j) {
        return difference(points[j], points[i]);
    }

    public TouchPoint getPreviousVector(int i, int j) {
        return difference(previousPoints[j], previousPoints[i]);
    }

    private static TouchPoint difference(TouchPoint to, TouchPoint from) {
        return new TouchPoint(to.getX() - from.getX(), to.getY() - from.getY());
    }
}
