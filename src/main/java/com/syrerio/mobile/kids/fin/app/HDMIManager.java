package com.syrerio.mobile.kids.fin.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.sonyericsson.hdmi.controlservice.IHDMIControlService;

/**
 * Polls the HDMI control service once a second on the main-thread Handler and caches the last
 * state and status text.
 */
public class HDMIManager {
	public static final int HDMI_NULL = -1;
	public static final int HDMI_OFF = 1;
	public static final int HDMI_ON = 6;
	public int state = HDMI_NULL;
	public String hdmistate = "wait";
	private boolean toCheck = false;
	Toast t;
	/**
	 * Set and cleared by the connection callbacks; doCheck skips polling while it is null, for
	 * example before the bind completes.
	 */
	private IHDMIControlService mService; 
	private boolean mIsServiceStarted;
	private Application app;
	
	public HDMIManager(Application application) {
		app = application;
	}

    private ServiceConnection mServiceConnection = new ServiceConnection() 
            {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) 
                {
                    // This is called when the connection with the service has been
                    // established, giving us the service object we can use to
                    // interact with the service.  We are communicating with our
                    // service through an IDL interface, so get a client-side
                    // representation of that from the raw service object. 
                    mService = IHDMIControlService.Stub.asInterface(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName className) 
                {
                    // This is called when the connection with the service has been
                    // unexpectedly disconnected -- that is, its process crashed. 
                    mService = null;
                }
            };

    Handler hd = new Handler();
	
	Runnable checktask = new Runnable() {
		@Override
		public void run() {
			// Reposts itself only while toCheck is true, so stopCheck ends the loop at its next
			// tick.
			if (toCheck) {
				doCheck();
				hd.postDelayed(checktask, 1000);
			}
		}
	};

	/**
	 * Polling starts before the bind completes; the early ticks do nothing until mService arrives.
	 */
	public void startCheck() {
		toCheck = true;
		startHdmiCtrlService();
		hd.post(checktask);
	}

	public void stopCheck() {
		toCheck = false;
		stopHdmiCtrlService();
		
	}
	private void doCheck() {
		try {
			if (mService != null) {
				int s = mService.getCurrentState();
				state = s;
				hdmistate = mService.getHdmiStatus();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        
	}
    private void startHdmiCtrlService()
    {
        // Guards against binding twice with the same connection.
        if (mIsServiceStarted)
        {
            Log.e("HDMILogger", "HdmiCtrlService already started");
            return;
        }
        try
        {
            Intent bindServiceIndent = new Intent("com.sonyericsson.hdmi.controlservice.IHDMIControlService");
            app.bindService(bindServiceIndent, mServiceConnection, Context.BIND_AUTO_CREATE);
            // Only marked as started if bindService did not throw, so stop will not unbind a
            // connection that was never bound.
            mIsServiceStarted = true;
        }
        catch (SecurityException localSecurityException)
        {
            Log.e("HDMILogger", "bindService() failed." + localSecurityException);
            return;
        }
    }
    
    private void stopHdmiCtrlService()
    {
        if (mIsServiceStarted)
        {
            app.unbindService(mServiceConnection);
            mIsServiceStarted = false;
            return;
        }
    }

	/**
	 * Collapses the state to two values: the never-polled HDMI_NULL and any state equal to
	 * HDMI_OFF read as off, and every other value reads as on.
	 */
	public int checkHDMI() {
		if(state == HDMI_NULL || state == HDMI_OFF)
			return HDMI_OFF;
		else
			return HDMI_ON;
	}
}
