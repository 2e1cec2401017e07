/*
 * Static helpers that open the page for a parent message: an in-app web view, the payment page or
 * the system browser, chosen by message type in onSelectMessage. Each helper starts an activity
 * from the given Activity.
 */
package com.syrerio.kids.fin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.jsonbean.KidsParentUserMessageData;
import com.syrerio.library.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KidsUtility {

    private static final String TAG = "KidsUtility";

    private static final int OPENWEBVIEWTYPE = 1;
    private static final int OPENPAYMEBNTTYPE = 2;
    private static final int OPENBROWSERTYPE = 3;

    /**
     * Throws even when reached through reflection, so the class is never instantiated.
     */
    private KidsUtility() {
        throw new AssertionError();
    }

    /**
     * open internet webview
     *
     * @param url
     */
    public static void openWebBrowser(Activity activity, final String url) {

        // An empty URL opens nothing.
        if (url.length() == 0) {
            return;
        }
        Intent i = null;

        i = new Intent("com.syrerio.kids.fin.intent.action.WEBVIEW");
        i.putExtra("webUrl", url);
        // Full-screen mode and the slide transition both depend on the same platform comparison
        // with "4".
        i.putExtra("isFullScreen", Globals.CK_PLATFORM.equalsIgnoreCase("4"));
        activity.startActivity(i);
        if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
        	// overridePendingTransition applies to the startActivity call just made, so it has to
        	// follow that call.
        	activity.overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
		}
    }

    /**
     * open payment page to topup.
     *
     * @param activity
     */
    public static void openPaymentPage(Activity activity) {
        Intent i = new Intent("com.syrerio.kids.fin.intent.action.PAYMENT");
        activity.startActivity(i);
    }

    /**
     * open android internet browser.
     *
     * @param url
     */
    public static void openExternalBrowser(Activity activity, final String url) {

        // take the embedded openUrl parameter when present
        String mUrl = url;
        String patternStr = "openUrl=(.*)&id=(\\d+)";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(mUrl);
        if (matcher.find()) {
            String valUrl = matcher.group(1);
            if (valUrl != null) {
                mUrl = valUrl;
            }
            LogUtils.v(mUrl);
        }

        Uri uri = Uri.parse(mUrl);
        // ACTION_VIEW lets the system choose an app that handles the URI.
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(it);
    }

    /**
     * select open
     *
     * @param activity
     * @param userMessageBean
     */
    public static void onSelectMessage(Activity activity, KidsParentUserMessageData.UserMessageBean userMessageBean) {
        // Types 1, 2 and 3 map to the web view, the payment page and the external browser; any
        // other type does nothing.
        switch (userMessageBean.getMsgType()) {

            case OPENWEBVIEWTYPE:
                openWebBrowser(activity, userMessageBean.getUrl());
                break;
            case OPENPAYMEBNTTYPE:
                openPaymentPage(activity);
                break;
            case OPENBROWSERTYPE:
                openExternalBrowser(activity, userMessageBean.getUrl());
                break;
        }
    }
}
