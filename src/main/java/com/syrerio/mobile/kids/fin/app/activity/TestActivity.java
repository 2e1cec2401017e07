/*
 * Test screen with one button that opens the player timer configuration dialog. The dialog is
 * seeded with mConfigure, and its listener writes the chosen value back, so reopening the dialog
 * shows the last selection.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.dialog.PlayerTimerConfigureDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TestActivity extends SyrerioBaseActivity {
    /**
     * The last value reported as timeSec, starting at 0 until a choice is made.
     */
    private int mConfigure = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        
        Button bt = (Button) findViewById(R.id.bt_test_id);
        bt.setOnClickListener(mOnClickListener);
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the click, so the trace engine records the dialog
            // opening as one click event.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            showPlayerTimerConfigureDialog();
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    
    private void showPlayerTimerConfigureDialog() {
        PlayerTimerConfigureDialog dialog = new PlayerTimerConfigureDialog(this, mConfigure);
        dialog.setOnPlayerTimerConfigureListener(mOnPlayerTimerConfigureListener);
        dialog.show();
    }
    
    private PlayerTimerConfigureDialog.OnPlayerTimerConfigureListener mOnPlayerTimerConfigureListener = 
            new PlayerTimerConfigureDialog.OnPlayerTimerConfigureListener() {
        
        @Override
        public void onConfigure(int timeSec) {
            mConfigure = timeSec;
        }
    };
}
