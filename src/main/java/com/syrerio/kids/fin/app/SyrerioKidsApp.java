/*
 * Application startup resolves the platform id into Globals.CK_PLATFORM. It then initializes
 * payment, screen casting on non-TV devices, and analytics plus Weibo sharing on a background
 * thread. The platform value must be set first because every later branch and getIntentFilter read
 * it.
 */
package com.syrerio.kids.fin.app;

import android.content.Intent;
import android.content.IntentFilter;

import com.syrerio.kids.fin.payment.PaymentManager;
import com.syrerio.kids.fin.wifidisplay.lecast.LelinkHelper;
import com.syrerio.library.core.SyrerioBaseApp;
import com.syrerio.library.utils.AppUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.umeng.commonsdk.UMConfigure;

public class SyrerioKidsApp extends SyrerioBaseApp {
    private static final String TAG = "SyrerioKidsApp";


    @Override
    public void onCreate() {
        super.onCreate();

        Globals.CK_PLATFORM = AppUtils.getCkPlatformId(SyrerioKidsApp.this);

        int deviceType = 1;
        // TV maps to device type 2, phone and tablet to 1. Only non-TV devices create the
        // LelinkHelper instance.
        if(Globals.CK_PLATFORM.equalsIgnoreCase(Globals.CK_PLATFORM_TV)){
            deviceType = 2;
        }else{
            LelinkHelper.getInstance(getApplicationContext());
            deviceType = 1;
        }

            PaymentManager.initPay(this);
        // Copied into a final local so the lambda can capture it.
        final int finalDeviceType = deviceType;
        new Thread(() -> {
                int deviceType1 = finalDeviceType;
                UMConfigure.init(SyrerioKidsApp.this, deviceType1, null);


                // Only phone and tablet install the Weibo SDK, each with its own app key; TV skips
                // it.
                if(Globals.CK_PLATFORM.equalsIgnoreCase(Globals.CK_PLATFORM_PHONE)){
                    WbSdk.install(SyrerioKidsApp.this, new AuthInfo(SyrerioKidsApp.this, "YOUR_WEIBO_APP_KEY_PHONE", "http://stats.example:9090/", ""));
                }else if (Globals.CK_PLATFORM.equalsIgnoreCase(Globals.CK_PLATFORM_TABLET)){
                    WbSdk.install(SyrerioKidsApp.this, new AuthInfo(SyrerioKidsApp.this, "YOUR_WEIBO_APP_KEY_TABLET", "http://stats.example:9090/", ""));
                }
            }
        ).start();
    }

    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter intentFilter = super.getIntentFilter();
        // Only on TV does the inherited filter also take ACTION_CLOSE_SYSTEM_DIALOGS broadcasts.
        if (Globals.CK_PLATFORM.equalsIgnoreCase(Globals.CK_PLATFORM_TV)) {
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }

        return intentFilter;
    }

}
