/*
 * Stand-in for the CyberGarage UPnP library (device casting): the range a state variable allows.
 */
package org.cybergarage.upnp;

public class AllowedValueRange {

    private String mMaximum;

    public String getMaximum() {
        return mMaximum;
    }
}
