/*
 * Stand-in for ExoPlayer 2 (renderer): the transfer listener type; the stand-in transfers nothing.
 */
package com.google.android.exoplayer2.upstream;

/**
 * A listener of data transfer events.
 */
public interface TransferListener<S> {
}
