/*
 * Stand-in for the CyberGarage UPnP library (device casting): a service a device offers. The
 * stand-in's devices offer none, so it names no actions or state variables.
 */
package org.cybergarage.upnp;

public class Service {

    public Action getAction(String name) {
        return null;
    }

    public StateVariable getStateVariable(String name) {
        return null;
    }
}
