/*
 * Stand-in for ExoPlayer 2 (renderer): wraps a manifest parser with the stream keys to keep.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.util.List;

/**
 * A parser that keeps only the given streams of the manifest the wrapped parser gives.
 */
public final class FilteringManifestParser<T> implements ParsingLoadable.Parser<T> {

    private final ParsingLoadable.Parser<T> parser;
    private final List<?> streamKeys;

    /**
     * @param parser The wrapped parser.
     * @param streamKeys The stream keys to keep, or null to keep every stream.
     */
    public FilteringManifestParser(ParsingLoadable.Parser<T> parser, List<?> streamKeys) {
        this.parser = parser;
        this.streamKeys = streamKeys;
    }
}
