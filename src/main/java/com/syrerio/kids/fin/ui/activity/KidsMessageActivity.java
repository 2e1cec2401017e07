/*
 * Hosts the message list fragment and handles a picked message by closing, handing the message to
 * KidsUtility.onSelectMessage and sending a click stat with the message type.
 */
package com.syrerio.kids.fin.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.jsonbean.KidsParentUserMessageData;
import com.syrerio.kids.fin.ui.fragment.KidsMessageFragment;
import com.syrerio.kids.fin.utils.KidsUtility;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;

public class KidsMessageActivity extends FragmentActivity implements KidsMessageFragment.SelectMessageListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_parent_message);
        // After recreation the fragment manager restores the fragment, so adding it again would
        // make a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.kids_parent_message_activity, new KidsMessageFragment())
                    .commit();
        }
    }

    @Override
    public void onSelectMessage(KidsParentUserMessageData.UserMessageBean userMessageBean) {
        // finish only marks the activity to close; the two calls below still run with this
        // activity as context.
        finish();
        KidsUtility.onSelectMessage(KidsMessageActivity.this, userMessageBean);
        SyrerioUserBehaviorStat.sendMessagePageItemClickStat(userMessageBean.getMsgType(), 0, 0, 0);
    }

}
