/*
 * Stand-in for the hpplay Lelink SDK (device casting): told when a receiver connects or drops.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {

    /** onDisconnect: the connection was closed. */
    int CONNECT_INFO_DISCONNECT = 1;
    /** onDisconnect: the receiver could not be reached. */
    int CONNECT_ERROR_FAILED = 2;

    void onConnect(LelinkServiceInfo info, int extra);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
