/*
 * Shows a fixed purchase-help page in a WebView with JavaScript on and zoom off, plus a back
 * button that records a statistic and calls the activity's onBackPressed. onResume and onPause
 * report the page to MobclickAgent, and each resume also records a page statistic.
 */
package com.syrerio.mobile.kids.fin.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class PayHelpFragment extends BaseFragment {
    
	/**
	 * Loaded once, when the view is created.
	 */
	private static final String HTTP_SYRERIO_PAYHELP_HTML = "http://res2.kidsvideo.example/webview/kids/OrderingGuide/index_android.html";

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mBaseView = View.inflate(this.getActivity(), R.layout.fragment_payhelp, null);

		WebView webview=(WebView)findViewById(R.id.help_web);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		// Overview mode fits the page's content to the WebView's width.
		webSettings.setLoadWithOverviewMode(true);
		ImageView about_back=(ImageView)findViewById(R.id.about_back);
		about_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The enter and exit calls bracket the click for tracing.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// 统计购买说明界面的后退按钮点击
				StatUtils.syrerioUIStat("return", 1 , 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 1);
				// Back goes through the activity, so it behaves like the system back key.
				getActivity().onBackPressed();
				NBSEventTraceEngine.onClickEventExit();
			}
			
		});
		String url = HTTP_SYRERIO_PAYHELP_HTML;
		webview.loadUrl(url);
		return mBaseView;
	}

	/**
	 * The page loads in initView, so nothing is fetched here.
	 */
	@Override
	protected void initData() {
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onResume() {

		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(getActivity());
		// 统计购买说明的统计
		StatUtils.syrerioUIStat("payhelppage", 2 , 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 1);
	}
	
	@Override
	public void onPause() {

		super.onPause();
        MobclickAgent.onPause(getActivity());
	}
	
	public static PayHelpFragment newInstance() {
		PayHelpFragment fragment = new PayHelpFragment();
		return fragment;
	}
}
