package com.talberel.autobackgrounderager.free;

/**
 * A point or vector in view pixels.
 */
public class TouchPoint {

    private float x;
    private float y;

    public TouchPoint(float x, float y) {
        set(x, y);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void add(TouchPoint p) {
        x += p.x;
        y += p.y;
    }

    public float length() {
        return (float) Math.hypot(x, y);
    }

    /**
     * The angle of b minus the angle of a, in radians, brought into -pi..pi. With y pointing down,
     * a positive angle turns clockwise on screen.
     */
    public static float angle(TouchPoint a, TouchPoint b) {
        double d = Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x);
        if (d > Math.PI) {
            d -= 2 * Math.PI;
        } else if (d < -Math.PI) {
            d += 2 * Math.PI;
        }
        return (float) d;
    }
}
