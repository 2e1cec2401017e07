/*
 * Hosts the payment list. It places a PayListCenterFragment into the fl_content container through
 * a UIManager, and sets a result for the caller as soon as it is created.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.fragment.PayListCenterFragment;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.UIManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PayListActivity extends SyrerioBaseActivity implements
		View.OnClickListener {

	private UIManager mUiManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_paylist);
		mUiManager = new UIManager(R.id.fl_content, this);
		initView(savedInstanceState);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatUtils.syrerioUIStat("paymentpage", 2, 0, 0, 0, 0, 0, 0L, 0L, 0, 0,
				0, 0, 1);
	}
	
	private void initView(Bundle savedInstanceState) {

		// A saved state means the activity is being recreated, so the fragment is added only on a
		// fresh start and one instance is placed.
		if (null == savedInstanceState) {
			mUiManager.add(PayListCenterFragment.newInstance(), null, false,
					false);
		}
	}

	private void initData() {
		Intent data = new Intent();
		data.putExtra("data_paylist", 1111);
		// Set during onCreate, so the caller gets code 569 with data_paylist 1111 whenever this
		// activity finishes, unless later code replaces the result.
		this.setResult(569, data);
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Gives other code the same UIManager bound to fl_content that placed the fragment.
	 */
	public UIManager getUiManager() {
		return this.mUiManager;
	}

}
