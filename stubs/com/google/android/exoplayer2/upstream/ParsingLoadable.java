/*
 * Stand-in for ExoPlayer 2 (renderer): holds the manifest parser type.
 */
package com.google.android.exoplayer2.upstream;

/**
 * A loadable whose data is parsed into an object.
 */
public final class ParsingLoadable<T> {

    /**
     * Parses an object from loaded data. The stand-in loads and parses nothing.
     */
    public interface Parser<T> {
    }

    private ParsingLoadable() {
    }
}
