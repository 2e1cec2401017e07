/*
 * Stand-in for the hpplay Lelink SDK (device casting): told what the receiver does with the
 * media pushed to it.
 */
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {

    /** onError: no receiver is connected. */
    int PUSH_ERROR_NOT_CONNECTED = 1;
    /** onError: nothing has been pushed. */
    int PUSH_ERROR_NO_MEDIA = 2;

    void onLoading();

    void onStart();

    void onPause();

    void onStop();

    /** position: seconds. */
    void onSeekComplete(int position);

    /** The media's length and the position reached, both in seconds. */
    void onPositionUpdate(long duration, long position);

    void onCompletion();

    void onError(int what, int extra);
}
