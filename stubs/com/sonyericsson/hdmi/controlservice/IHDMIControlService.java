/*
 * Stand-in for the Sony Ericsson HDMI control service (device): the interface of the bound
 * service that tells the HDMI state. No such service exists unless a test binds one: a test
 * registers a Stub subclass as the service for the bind intent, and asInterface hands it back.
 */
package com.sonyericsson.hdmi.controlservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHDMIControlService extends IInterface {

    int getCurrentState() throws RemoteException;

    String getHdmiStatus() throws RemoteException;

    abstract class Stub extends Binder implements IHDMIControlService {

        private static final String DESCRIPTOR =
                "com.sonyericsson.hdmi.controlservice.IHDMIControlService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind the binder, or null when the binder holds no HDMI control service.
         */
        public static IHDMIControlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHDMIControlService) {
                return (IHDMIControlService) local;
            }
            // A remote binder gives null here, where an AIDL-made Stub would wrap it in a proxy.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
