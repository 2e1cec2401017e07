/*
 * Stand-in for the CyberGarage UPnP library (device casting): the control point that searches
 * the network for media renderers. The stand-in finds none; nothing in the program reads a
 * device from it.
 */
package org.cybergarage.upnp;

public class ControlPoint {

    public ControlPoint() {
    }

    /** Starts listening on the network; the stand-in has no network to listen on. */
    public boolean start() {
        return true;
    }

    /** Sends a search for devices; the stand-in finds none. */
    public void search() {
    }

    /** Ends the search and lets go of the network; the stand-in holds nothing. */
    public void stop() {
    }
}
