/*
 * Wraps one shared static Random, so every caller draws from the same sequence and setSeed reseeds
 * it for all of them.
 */
package com.android.lesdo.util;

import java.util.Random;

public class RandomUtils {

    private static Random random = new Random();

    public static void setSeed(long seed) {
        random.setSeed(seed);
    }

    public static float nextFloat() {
        return random.nextFloat();
    }

    public static int nextInt() {
        return random.nextInt();
    }

    public static float nextFloatAround(float value, float range) {
        return nextFloatBetween(value - range, value + range);
    }

    public static float nextFloatBetween(float start, float end) {
        // Scales a value in [0, 1) onto [start, end). For example, 2 and 6 give 4 * r + 2, and
        // nextFloatAround(5, 1) maps to the range 4 to 6.
        return (end - start) * random.nextFloat() + start;
    }

    public static double nextAbsGaussian() {
        return Math.abs(random.nextGaussian());
    }
}
