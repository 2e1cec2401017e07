/*
 * Stand-in for the CyberGarage UPnP library (device casting): a device found on the network.
 * The program only passes it on, so it carries nothing.
 */
package org.cybergarage.upnp;

public class Device {

    /** The stand-in's devices offer no services. */
    public Service getService(String serviceType) {
        return null;
    }
}
