/*
 * Compares map doubles with an absolute tolerance, so 0.1 + 0.2 counts as equal to 0.3.
 */
package com.mirevo.web.modules.map;

/**
 * Number helpers of the map model.
 */
public class MapMath {

    /** Doubles closer than 1e-9 are equal. */
    public static boolean equals(double a, double b) {
        return Math.abs(a - b) < 1e-9;
    }
}
