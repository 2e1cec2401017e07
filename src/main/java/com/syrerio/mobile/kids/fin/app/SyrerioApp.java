/*
 * Application object that keeps the key-to-object map SyrerioActivity uses to save and recover
 * state. It also copies the installed version name into Globals.Version and, when the HDMI flag is
 * on, owns the HDMIManager that getHdmiState reads. res is created in onCreate, so setData and
 * getData work only after onCreate has run.
 */
package com.syrerio.mobile.kids.fin.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;

public class SyrerioApp extends Application{
    int ct;
    private HashMap<String, Object> res;
    private HDMIManager mg_hdmi;
    public String hdmi;
    /** update **/
    public boolean ver_force = false;
	public float ver_min = 1.00f;
	public String ver_info = "";
	public String ver_path;
	public String saveFile;
	public String ver_name;
    /** update apk **/
	public String savePath;
    
	public SyrerioApp() {
        Log.i("----application----", "construct");
	}
	
	public void onCreate() {
		super.onCreate();
		ct ++;
		try{
			PackageManager m = getPackageManager();
			PackageInfo i = m.getPackageInfo(getPackageName(), 0);
			Globals.Version = i.versionName;
	        Log.i("----application----", "create=" + ct + "--------ver---------" + Globals.Version);
		}catch(Exception e) {
			
		}
        res = new HashMap<String, Object>();

        /** start**/
        if (Globals.isSEMobileHDMI) {
            // mg_hdmi exists only under this flag, and getHdmiState checks the same flag before
            // touching it.
            mg_hdmi = new HDMIManager(this);
            startHdmiCheck();
            }
	}

	public void onTerminate() {
		super.onTerminate();
		stopHdmiCheck();
	}
	
	/** hdmi **/
	private void startHdmiCheck() {
		mg_hdmi.startCheck();
	}
	private void stopHdmiCheck() {
		mg_hdmi.stopCheck();
	}
	
	/** ui **/
    public void setData(String key, Object data) {
    	res.put(key, data);
    }
    public Object getData(String key)
    {
    	return res.get(key);
    }
    
    public int getHdmiState() {
    	if (Globals.isSEMobileHDMI) {
    		return mg_hdmi.checkHDMI();
    	} else {
    		return HDMIManager.HDMI_OFF;
    	}
    }
    
}
