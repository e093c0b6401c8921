/*
 * Checks TouchPoint.angle on points taken from degree headings: the result, turned back into
 * degrees, is signed from the first point toward the second, and across the ±180 seam it gives the
 * short turn.
 */
package com.talberel.autobackgrounderager.free;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TouchPointTest {

    /**
     * Both points sit on the unit circle, so they differ only in direction; the radian result is
     * converted to degrees so expectations read plainly.
     */
    private static float angle(double fromDegrees, double toDegrees) {
        TouchPoint a = new TouchPoint((float) Math.cos(Math.toRadians(fromDegrees)),
                (float) Math.sin(Math.toRadians(fromDegrees)));
        TouchPoint b = new TouchPoint((float) Math.cos(Math.toRadians(toDegrees)),
                (float) Math.sin(Math.toRadians(toDegrees)));
        return (float) Math.toDegrees(TouchPoint.angle(a, b));
    }

    @Test
    public void angleIsSignedFromAToB() {
        assertEquals(90, angle(0, 90), 1e-3);
        assertEquals(-90, angle(90, 0), 1e-3);
    }

    @Test
    public void angleWrapsAcrossTheHalfTurn() {
        // From 170 to -170 is a +20 step through 180, not a -340 turn.
        assertEquals(20, angle(170, -170), 1e-3);
        assertEquals(-20, angle(-170, 170), 1e-3);
    }
}
