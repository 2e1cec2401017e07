/*
 * Shows read-only account details: a short customer-service id derived from the app UUID, the user
 * id and the membership level. It refills them on every resume, so they follow the current
 * UserManager state each time the screen is shown.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.library.utils.AppUtils;

public class KidsUserInfoFragment extends KidsBaseUserFragment {
	private TextView mCustomerServiceId = null;
	private TextView mUserId = null;
	private TextView mVipGrade = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater
				.inflate(R.layout.fragment_parentcontrol_user_info,
						container, false);
		initView(root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps only the last 10 characters, upper-cased; a 36-character id yields its final 10.
		// Ids of 10 or fewer characters are shown unchanged and are not upper-cased.
		String custService = AppUtils.getAppUuid(getActivity());
		if (custService.length() > 10){
			custService = custService.substring(custService.length()-10, custService.length()).toUpperCase();
		}
		
		mCustomerServiceId.setText(custService);

		if(UserManager.hasPay() == true){
			mVipGrade.setText("高级会员");
		}else{
			mVipGrade.setText("普通会员");
		}
		mUserId.setText(UserManager.gSyreRioUserId + "");
	}

	private void initView(View view) {
		mCustomerServiceId = (TextView) view.findViewById(R.id.customer_service_id);
		mUserId = (TextView) view.findViewById(R.id.user_id);
		mVipGrade = (TextView) view.findViewById(R.id.vip_grade);
	}
}
