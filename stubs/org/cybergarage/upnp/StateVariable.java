/*
 * Stand-in for the CyberGarage UPnP library (device casting): a state variable of a service.
 */
package org.cybergarage.upnp;

public class StateVariable {

    private AllowedValueRange mAllowedValueRange;

    public AllowedValueRange getAllowedValueRange() {
        return mAllowedValueRange;
    }
}
