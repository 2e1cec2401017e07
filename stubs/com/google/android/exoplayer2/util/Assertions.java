/*
 * Stand-in for ExoPlayer 2 (renderer): the state assertion.
 */
package com.google.android.exoplayer2.util;

/**
 * Provides methods for asserting the truth of expressions and properties.
 */
public final class Assertions {

    private Assertions() {
    }

    /**
     * @throws IllegalStateException If the expression is false.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
