/*
 * Stand-in for ExoPlayer 2 (renderer): the DRM session manager type; the callers pass none.
 */
package com.google.android.exoplayer2.drm;

/**
 * Manages DRM sessions.
 */
public interface DrmSessionManager<T> {
}
