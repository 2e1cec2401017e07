package com.syrerio.kids.fin.wifidisplay.lecast;

/**
 * Told by LelinkHelper what the cast search, the connection and the receiver's playback do.
 * onUpdateState gets one of the STATE_ codes and a description (or the found devices).
 */
public interface IUIUpdateListener {

    /** The search found receivers; obj is the list. */
    int STATE_SEARCH_SUCCESS = 1;
    /** The search failed; obj is the SDK's result code. */
    int STATE_SEARCH_ERROR = 2;

    /**
     * For the connection codes, obj is the receiver's name, or null when no info came with the
     * event.
     */
    int STATE_CONNECT_SUCCESS = 10;
    int STATE_DISCONNECT = 11;
    int STATE_CONNECT_FAILURE = 12;

    /**
     * Playback codes without a note carry a null obj.
     */
    int STATE_PLAY = 20;
    int STATE_PAUSE = 21;
    int STATE_COMPLETION = 22;
    int STATE_STOP = 23;
    /** obj is the position reached, in seconds. */
    int STATE_SEEK = 24;
    /** obj is a long[]{duration, position}, both in seconds. */
    int STATE_POSITION_UPDATE = 25;
    /**
     * obj is the text "what=..., extra=..." with the SDK's two codes.
     */
    int STATE_PLAY_ERROR = 26;
    int STATE_LOADING = 27;

    void onUpdateState(int what, Object obj);

    void onUpdateText(String text);
}
