/*
 * Shows a full-screen splash with a looping loading animation while it gathers permissions, checks
 * for updates and fetches the server's interface configuration, then opens the kids center page
 * and finishes itself. Control runs in a chain: runtime permissions, then the write-settings
 * grant, then UpdateManager, then the interface request. That request's response rewrites shared
 * URL and privilege fields in SyrerioKidsUrls, Globals and KidsCommercialsManager. A delayed
 * handler message races the response, and two flags let whichever finishes second start the home
 * page, so it opens no earlier than the delay and only after the data is stored. A denied storage
 * permission or a forced update finishes the app instead.
 */
package com.syrerio.kids.fin.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.app.UpdateManager;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.commercials.KidsCommercialsManager;
import com.syrerio.kids.fin.jsonbean.GetInterfaceJsonData;
import com.syrerio.kids.fin.jsonbean.InterfacePrivilegeValve;
import com.syrerio.kids.fin.jsonbean.InterfaceUrl;
import com.syrerio.kids.fin.payment.Payment;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;
import com.syrerio.library.utils.NetworkUtils;
import com.syrerio.library.utils.StorageUtils;
import com.syrerio.library.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends KidsBaseActivity {

    private static final String TAG = "SplashActivity";

    /**
     * What-code of the delayed message that ends the minimum splash time; handleMessage acts only
     * on this value.
     */
    private static final int MESSAGE_START_HOME_PAGE = 1;

    /**
     * Milliseconds used both as the minimum time on the splash and as the wait before
     * re-requesting interface data after a failure while connected.
     */
    private static final int START_HOME_DELAY = 3000;

    //progress icon size
    private static final int LOADING_IMAGE_HEIGHT = 99;
    private static final int LOADING_IMAGE_WIDTH = 98;
    private static final int LOADING_IMAGE_TOP_MARGIN = 1088;

    private static final int TEST_IMAGE_HEIGHT = 480;
    private static final int TEST_IMAGE_WIDTH = 874;

    /**
     * Looked up lazily by startProgress on its first start call; while it is still null, a stop
     * call does nothing.
     */
    ImageView mProgressView = null;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores any other
     * code.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1101;
    /**
     * Request code for the system write-settings screen; its result is only logged, and the flow
     * resumes through onResume instead.
     */
    private static final int WRITE_SETTINGS_REQUEST_CODE = 1102;

    /**
     * Set when the write-settings screen was opened; onResume clears it before continuing, so a
     * later resume does not start the update check a second time.
     */
    private boolean mCompletePermissionCheckAfterResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("VIENNETTA-onCreate:time=" + System.currentTimeMillis());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Scheduled before any permission or network work, so the minimum splash time counts from
        // creation; the message may fire before or after the interface data arrives.
        mHandler.sendEmptyMessageDelayed(MESSAGE_START_HOME_PAGE, START_HOME_DELAY);

        Payment.connect(this);
        Payment.checkUpdate(this);
        
        // May return at once while a system permission dialog or settings screen is open; the flow
        // then continues from a callback or from onResume.
        checkRunTimePermission();

        UserManager.getInstance();//init user manager
        UserManager.getUserInfo(this);
        NetworkUtils.enableToUseMobileNetwork();
        startProgress(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reached after the user comes back from the write-settings screen; the grant is not
        // re-checked here, and the flow continues as if it had been given.
        if (mCompletePermissionCheckAfterResume) {
            LogUtils.d("onResume: writeSettings return, we asume permission gained!!! ");
            mCompletePermissionCheckAfterResume = false;
            onPermissionsCheckResult(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted for the write-settings screen; onResume carries the flow on.
        if (requestCode == WRITE_SETTINGS_REQUEST_CODE) {
            LogUtils.d("onActivityResult: requestCode=" + requestCode
                    + ", resultCode=" + resultCode + ", data=" + data);
        } else if (requestCode == 8000) { //OPEN_DOCUMENT_TREE_CODE
            startToCheckUpdates();
            if (data != null && data.getData() != null) {
                LogUtils.d("OPEN_DOCUMENT_TREE_CODE: uri=" + data.getData());
            }
        }
    }

    @Override
    protected void onNetworkConnectionChanged(boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);

        // The flag is set only when an interface request failed while offline, so a reconnect with
        // no pending failure does nothing; clearing it first makes each such failure trigger one
        // retry.
        if (isConnected && mWaitForNetworkConnection) {
            mWaitForNetworkConnection = false;
            // network reconnected, continue to update
            getSyrerioInterface();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Stays false for an unknown request code; when grantResults is null nothing further is
        // called from here.
        boolean is_permissions_ok = false;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                if (grantResults != null) {
                    int request_count = grantResults.length;
                    int i;
                    // stop at the storage permission; passing without it counts as granted
                    for (i = 0; i < request_count; i++) {
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                LogUtils.d("permission " + permissions[i]
                                        + " granted, don't care other permissions.");
                                is_permissions_ok = true;
                            }
                            break;
                        }
                    }
                    // Worked case: permissions {WRITE, READ} with results {granted, denied} break
                    // at i = 1, which differs from the count of 2, so the app finishes. With READ
                    // absent from the list, the loop ends at i == count and the check passes.
                    if (!is_permissions_ok) {
                        is_permissions_ok = (i == request_count);
                    }

                    if (is_permissions_ok) {
                        // Only read storage decides; denials of camera, audio, phone state or
                        // write storage are not looked at. A false return means the settings
                        // screen was opened, so the next step waits for onResume.
                        if (requestWriteSettingPermission()) {
                            onPermissionsCheckResult(is_permissions_ok);
                        } else {
                            // will continue the check after onResume
                            mCompletePermissionCheckAfterResume = true;
                        }
                    } else {//permission denied
                        onPermissionsCheckResult(is_permissions_ok);
                    }
                }
            }

            break;
        }
    }

    /**
     * Starts or stops the frame animation of the loading_id image; the drawable is cast to
     * AnimationDrawable, so that view needs an animation-list drawable.
     */
    private void startProgress(boolean isStart) {
        if (isStart) {
            if (mProgressView == null) {
                mProgressView = (ImageView) findViewById(R.id.loading_id);
            }

            AnimationDrawable aDrawable = (AnimationDrawable) mProgressView.getDrawable();
            if (aDrawable != null) {
                aDrawable.start();
            }
        } else {
            if (mProgressView != null) {
                AnimationDrawable aDrawable = (AnimationDrawable) mProgressView.getDrawable();
                if (aDrawable != null) {
                    aDrawable.stop();
                }
            }
        }
    }

    /**
     * Collects the five permissions not yet granted and asks for all of them in one request, whose
     * answer arrives in onRequestPermissionsResult. Below API 23, or when all five are already
     * held, it goes straight to the write-settings step.
     */
    private void checkRunTimePermission() {
        boolean bAskForPermission = false;
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsList = new ArrayList<String>();
            String permissions[] = null;
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }

            int permissionCount = permissionsList.size();
            if (permissionCount > 0) {
                permissions = new String[permissionCount];
                permissionsList.toArray(permissions);
                LogUtils.d("checkRunTimePermission: permissions=" + permissions + ", count=" + permissionCount);
                bAskForPermission = true;
                requestPermissions(permissions, MY_PERMISSIONS_REQUEST);
            }
        }

        if (!bAskForPermission) {
            if (requestWriteSettingPermission()) {
                onPermissionsCheckResult(true);
            } else {
                // will continue the check after onResume
                mCompletePermissionCheckAfterResume = true;
            }
        }
    }

    /**
     * Returns true when writing system settings is allowed, which is always the case below API 23.
     * Otherwise it opens the system screen for this package and returns false, and callers then
     * wait for onResume.
     */
    private boolean requestWriteSettingPermission() {
        boolean is_write_settings_ok = true;
        if (Build.VERSION.SDK_INT >= 23) {
            is_write_settings_ok = Settings.System.canWrite(this);
            if (!is_write_settings_ok) {//permission denied
                LogUtils.d("requestWriteSettingPermission: permission denied!!!");
                is_write_settings_ok = false;
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, WRITE_SETTINGS_REQUEST_CODE);
            }

        }

        return is_write_settings_ok;
    }

    /**
     * Single branch point of the permission flow: success moves on to the update check, failure
     * closes the app.
     */
    private void onPermissionsCheckResult(boolean is_permissions_ok) {
        if (is_permissions_ok) {
            startToCheckUpdates();
        } else {
            finishApp();
        }
    }

    /**
     * On API 24 and up it asks the storage volume holding the external folder for an access
     * intent. It falls back to the generic tree picker when the API is older, the volume is
     * unknown or no intent is made. The result comes back to onActivityResult under code 8000,
     * which then starts the update check.
     */
    private void showOpenDocumentTree() {
        Intent intent = null;
        String external_path = StorageUtils.getExternalStorageFolderFile();

        if (Build.VERSION.SDK_INT >= 24) {//Build.VERSION_CODES.N
            StorageManager sm = this.getSystemService(StorageManager.class);
            LogUtils.d("showOpenDocumentTree: external path=" + external_path);
            StorageVolume volume = sm.getStorageVolume(new File(external_path));
            if (volume != null) {
                intent = volume.createAccessIntent(external_path);
            }
        }

        if (intent == null) {
            // fall back to the generic document tree picker
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra("android.os.storage.extra.DIRECTORY_NAME", external_path);
        }

        startActivityForResult(intent, 8000);
    }

    /**
     * The listener maps the update result to one of three outcomes: 0 ends the app, 1 goes on to
     * the interface request, and any other value leaves the splash waiting.
     */
    private void startToCheckUpdates() {
        UpdateManager syrerioUpdateMgr = 
                UpdateManager.getInstance(this);
        syrerioUpdateMgr.setOnUpdateListener(new UpdateManager.OnUpdateListener() {
            @Override
            public void onResult(int result) {
                if (result == 0) {
                    LogUtils.d("update force app quit!!!");
                    finishApp();
                } else if (result == 1) {
                    LogUtils.d("update continue...");
                    getSyrerioInterface();
                } else {//waiting for update
                    // While suspended no interface request is made, so neither path to the home
                    // page can complete; the timer only sets mIsStartingTimeOut.
                    mIsSuspendForUpdate = true;
                    LogUtils.w("suspend, waiting for udate...");
                }
            }
        });
        syrerioUpdateMgr.start();
    }

    /**
     * Builds a request for the interface URL that expects GetInterfaceJsonData and passes the
     * response to onGetInterface; the request tag comes from SyrerioKidsUrls.
     */
    private void getSyrerioInterface() {
        String getSyrerioInterfaceUrl = SyrerioKidsUrls.getSyrerioInterfaceUrl();
        LogUtils.d("getSyrerioInterface:url=" + getSyrerioInterfaceUrl);
        HttpRequestParams httpParams = new HttpRequestParams(getSyrerioInterfaceUrl,
                null, GetInterfaceJsonData.class, 1, true);
        httpParams.setRequestTag(SyrerioKidsUrls.getSyrerioInterfaceUrlTag());

        //do network access
        new HttpConnectionManager(this, httpParams, new HttpConnectionManager.OnResponseListener() {
            @Override
            public void onResponse(HttpResponseParams responseParams) {
                LogUtils.d("onResponse: responseParams=" + responseParams);
                onGetInterface(responseParams);
            }
        });
    }

    private boolean mIsSuspendForUpdate = false;
    /**
     * Set by onGetInterface when the data arrives before the timer fires; the timer then starts
     * the home page.
     */
    private boolean mIsReadyForHomePage = false;
    /**
     * Set by the timer when the data is not yet in; onGetInterface then starts the home page
     * itself.
     */
    private boolean mIsStartingTimeOut = false;
    /**
     * Set when a request failed while offline; onNetworkConnectionChanged retries once and clears
     * it.
     */
    private boolean mWaitForNetworkConnection = false;
    /**
     * Applies the interface response to shared state, or schedules a retry when no data came back.
     * A null responseParams is handled like a failed response and logged with code 0 and an empty
     * message.
     */
    private void onGetInterface(HttpResponseParams responseParams) {
        GetInterfaceJsonData jsonData = null;
        int responseCode = 0;
        String responseMsg = "";
        if (responseParams != null) {
            jsonData = (GetInterfaceJsonData) responseParams.getResponseData();
            responseMsg = responseParams.getResponseMessage();
            responseCode = responseParams.getResponseCode();
        }

        if (jsonData != null) {
            InterfaceUrl urls = jsonData.getUrl();
            InterfacePrivilegeValve privilege_valve = jsonData.getPrivilegeValves();

            // The privilege flags change only when the response carries them; otherwise their
            // earlier values stay.
            if (privilege_valve != null) {
                Globals.gParentControlIsNotFree = privilege_valve.isParentalcontrol();
                Globals.gParenmemberOrder = privilege_valve.isMemberOrder();
            }

            if (urls != null) {
                // The API URL is set first because URL_QUERYVIDEO and URL_INSERTUSERWATCH below
                // are built from the new value, e.g. an API value formatted to A gives A +
                // "/queryVideoFiles.action".
                SyrerioKidsUrls.gSyreRioApiUrl = StringUtils.formatUrlFromString(urls.getApi());
                SyrerioKidsUrls.gSyreRioPlatformUrl = StringUtils.formatUrlFromString(urls.getPlatform());
                String statistic_url = urls.getStatistics();
                // URL_ANY keeps its previous value when no statistics URL comes back; otherwise
                // the raw, unformatted value gets a fixed port, so S becomes S:9090/.
                if (!TextUtils.isEmpty(statistic_url)) {
                    SyrerioKidsUrls.URL_ANY = statistic_url + ":9090/";
                }

                SyrerioKidsUrls.URL_QUERYVIDEO = SyrerioKidsUrls.gSyreRioApiUrl + "/queryVideoFiles.action";
                SyrerioKidsUrls.URL_INSERTUSERWATCH = SyrerioKidsUrls.gSyreRioApiUrl + SyrerioKidsUrls.URL_INSERTUSERWATCH_PATH;

                SyrerioKidsUrls.gLakanAdvStatUrl = StringUtils.formatUrlFromString(urls.getStatistics());
                SyrerioKidsUrls.gLakanAdvReportUrl = StringUtils.formatUrlFromString(urls.getAd());

                // Ad mode, test file and DNS servers are updated only when urls is present,
                // although they are read from jsonData itself.
                KidsCommercialsManager.gSyrerioAdvMode = jsonData.isAdMode();

                SyrerioKidsUrls.SYRERIO_PLAYBACK_TEST_FILE = jsonData.getTestFile();
                SyrerioKidsUrls.SYRERIO_DNS_SERVERS = jsonData.getDNSServers();

                LogUtils.d("onGetInterface: insertuserwatch=" + SyrerioKidsUrls.URL_INSERTUSERWATCH);
            }

            // Called only on success, after the shared URL fields above have been rewritten.
            UserManager.getInstance().updateUserInfo(this);

            LogUtils.d("onGetInterface: timeStamp=" + System.currentTimeMillis()
                    + ", mIsStartingTimeOut=" + mIsStartingTimeOut);

            // Second half of the race with the timer: if the delayed message already fired, go
            // home now; otherwise leave a flag for the timer to act on.
            if (mIsStartingTimeOut) {
                startHomeAndSelfFinish();
            } else {
                mIsReadyForHomePage = true;
            }
        } else {
            LogUtils.e("could not get interface data, responseCode=" + responseCode
                    + ", msg=" + responseMsg);
            
            // After a connection loss the request is retried on reconnection. A failure while still
            // connected is retried after START_HOME_DELAY, so the splash goes on once the server
            // answers.
            if (!NetworkUtils.isNetworkConnected(this)) {
                mWaitForNetworkConnection = true;
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSyrerioInterface();
                    }
                }, START_HOME_DELAY);
            }
        }
    }

    /**
     * Records in Globals that the splash was shown before starting the kids center page, then
     * finishes so this activity leaves the back stack.
     */
    private void startHomeAndSelfFinish() {
        AppUtils.getSystemBarsHeight(this);
        LogUtils.d("VIENNETTA-startHomeAndSelfFinish:time=" + System.currentTimeMillis());

        Globals.gHasSplash = true;
        startKidsCenterPage();

        finish();
    }

    /**
     * Created in a field initializer, so it uses the looper of the thread that constructs the
     * activity; it carries both the home-page timer message and the delayed retry runnables.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MESSAGE_START_HOME_PAGE is handled here; posted retry runnables run without
            // reaching this method.
            switch (msg.what) {
                case MESSAGE_START_HOME_PAGE:
                    if (mIsReadyForHomePage) {
                        startHomeAndSelfFinish();    
                    } else {
                        // The interface data has not arrived yet. onGetInterface checks this flag
                        // and starts the home page itself once the data is in. Until then the
                        // app stays on the splash.
                        mIsStartingTimeOut = true;
                        LogUtils.d("App starting time out!!!");
                    }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending retry of the interface request ends with the splash.
        mHandler.removeCallbacksAndMessages(null);
        UpdateManager.recycle();
    }
}
