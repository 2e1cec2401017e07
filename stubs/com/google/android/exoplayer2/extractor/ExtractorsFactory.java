/*
 * Stand-in for ExoPlayer 2 (renderer): the factory of extractors.
 */
package com.google.android.exoplayer2.extractor;

/**
 * Factory for arrays of {@link Extractor} instances.
 */
public interface ExtractorsFactory {

    /**
     * Returns an array of new instances of extractors.
     */
    Extractor[] createExtractors();
}
