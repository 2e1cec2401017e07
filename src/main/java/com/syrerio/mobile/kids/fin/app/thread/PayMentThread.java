/*
 * Runnable that loads the current user's payment record from the API url. It copies the user type,
 * start time and end time into Globals, saves them through Utils.saveUserInfo with the given
 * context, and then posts the record to the handler as message 4. When the load returns null,
 * Globals and the saved data keep their old values and no message is sent.
 */
package com.syrerio.mobile.kids.fin.app.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.getUserPaymentAjax;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.Utils;

public class PayMentThread implements Runnable {
    private getUserPaymentAjax userPayment = new getUserPaymentAjax();
    private Load load = new Load();
    private Handler handler;
    private Context context;

    public PayMentThread(Handler handler, Context context) {
        super();
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        userPayment.setUrl(Globals.SyreRioApiUrl);
        userPayment.setUserId(Globals.SyreRioUserId);
        // The request object is replaced by the loaded result, so after this line userPayment is
        // either the response or null.
        userPayment = (getUserPaymentAjax) load.LoadData(userPayment);
        if (userPayment != null) {
            // Globals are updated before the save and before the message is sent, so the handler
            // already sees the new values when it receives message 4.
            Globals.syrerioUserType = userPayment.getUserType();
            Globals.syrerioStartTime = userPayment.getStartTime();
            Globals.lekanendTime = userPayment.getEndTime();
            Utils.saveUserInfo(context, Globals.SyreRioUserId,
                    Globals.syrerioUserType, Globals.syrerioStartTime,
                    Globals.lekanendTime);
            Message msg = new Message();
            msg.obj = userPayment;
            msg.what = 4;
            handler.sendMessage(msg);
        }
    }
}
