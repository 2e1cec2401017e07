/*
 * Shows a full-screen, portrait-only recommendation screen: a list of recommendation groups plus
 * an overlay web page. The activity attaches a fragment that, if the network is up, shows a
 * progress dialog and submits a list-fetch task to a shared pool. The fragment's handler takes a
 * what-1 message holding the list and starts a second task that loads each entry's details; that
 * task posts what 4, which builds the adapter and closes the dialog. Links tapped in the web view
 * are intercepted: their query values go into globals and the URL path picks the detail page, the
 * player or another page. onResume also reads globals to reopen the player or a detail page.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.RecommendAdapter;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListRecommend;
import com.syrerio.mobile.kids.fin.app.obj.ListRecommendDetails;
import com.syrerio.mobile.kids.fin.app.obj.ListRecommendDetails1;
import com.syrerio.mobile.kids.fin.app.obj.getListRecommendDetail;
import com.syrerio.mobile.kids.fin.app.obj.getRecommendList;
import com.syrerio.mobile.kids.fin.app.thread.recommendThread;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 用于显示“乐看推荐”界面的Activity
 */
public class RecommendActivity extends FragmentActivity {

	public RecommendActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// No content view is set, so requesting the no-title feature here is still allowed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		// Only a fresh start adds the fragment; after recreation the fragment manager restores the
		// old one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			RecommendFragment details = new RecommendFragment();
			details.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commit();
		}
	}

	public static class RecommendFragment extends Fragment implements
			OnClickListener {
		
		/**
		 * Cached in onCreateView and used by the handler, click handlers and web client as the
		 * context.
		 */
		Activity activity;
		private ImageView pub_top_btn_right;
		private TextView title_text;
		RecommendAdapter adapter;
		ListView netListView;
		getRecommendList netRecommend;
		SyrerioProgressDialog PDLog;
		/**
		 * Action picked by the last intercepted link; assigned only when the URL contains one of
		 * the three action names, and kept between links.
		 */
		int key;
		WebView WebView_content;
		RelativeLayout webView;
		private RelativeLayout no_internt;
		/**
		 * Shared result holder: the what-1 branch stores the summary list in it, then the detail
		 * task adds the detail groups and their types.
		 */
		ListRecommendDetails1 listRecommendDetails1 = new ListRecommendDetails1();
		private Button retry_btn;
		
		/**
		 * Parallel lists: list1 at index i holds the type of the detail group at list index i.
		 */
		private List<List<ListRecommendDetails>> list = new ArrayList<List<ListRecommendDetails>>();
		private List<Integer> list1 = new ArrayList<Integer>();
		private ImageView finish;
		
		
		/**
		 * Built when the fragment is constructed on the main thread, so handleMessage runs on the
		 * UI thread and may touch the list view.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					netRecommend = (getRecommendList) msg.obj;
					listRecommendDetails1.setList1(netRecommend.getList());
					MyTool.getPool().submit(
							new recommendDetailsThread(netRecommend,listRecommendDetails1));
				}
				if (msg.what == 4) {
					// Same object the detail task filled and posted; this local hides the field of
					// the same name.
					ListRecommendDetails1 listRecommendDetails1 =  (ListRecommendDetails1) msg.obj;

					adapter = new RecommendAdapter(activity,
							listRecommendDetails1, WebView_content, webView);

					netListView.setAdapter(adapter);		
					// Dismiss errors are swallowed so a dialog whose window is already gone does
					// not crash the screen.
					if (PDLog != null) {
						PDLog.release();
						try {
							PDLog.dismiss();
						} catch (Exception e) {
						}
					}
				}
			}
		};

		/**
		 * Stores the index under "index"; the activity above does not call this and passes its
		 * intent extras instead.
		 */
		public static RecommendFragment newInstance(int index) {
			RecommendFragment f = new RecommendFragment();

			Bundle args = new Bundle();
			args.putInt("index", index);
			f.setArguments(args);

			return f;
		}

		@SuppressLint("NewApi")
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater
					.inflate(R.layout.recommend, container, false);
			activity=getActivity();
			webView = (RelativeLayout) v.findViewById(R.id.webView);
			WebView_content = (WebView) v.findViewById(R.id.recommend_webView);
			WebSettings webSettings = WebView_content.getSettings(); 
			
			webSettings.setSupportZoom(true); 
			//支持js
			webSettings.setJavaScriptEnabled(true);
			//设置出现缩放工具
			webSettings.setBuiltInZoomControls(true);
			//支持插件
			webSettings.setPluginsEnabled(true);
			
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			
			webSettings.setUseWideViewPort(true);
	        webSettings.setLoadWithOverviewMode(true);
			// No cache, plus clearing cache and history, makes each page load come from the
			// network.
			WebView_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			WebView_content.clearCache(true);
			WebView_content.clearHistory();
			// Navigation inside the page goes to the custom client below instead of loading
			// directly.
			WebView_content.setWebViewClient(new webViewClient());
			finish = (ImageView) v.findViewById(R.id.finish);
			finish.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only hides the overlay; the WebView keeps its current page.
					webView.setVisibility(View.GONE);
				}
			});
			initView(v);
			return v;
		}
		@Override
		public void onResume() {
			// playerTag 1 means the player should reopen with the global movie values; otherwise a
			// nonzero MOVIEID opens that movie's detail page.
			if(Globals.playerTag ==1){
                 Utils.leaveTo(1, ""+Globals.movieId, "1", Globals.idx, "1", ""+Globals.SyreRioUserId, "1", 1, "null", activity, Globals.FragmentTag, 1);
				} else {
					if(Globals.MOVIEID!=0){
						Globals.movieId = Globals.MOVIEID;
						Utils.goToDetail(activity, 0, 0);
					}
					// Cleared so the detail page opens only once per request.
					Globals.MOVIEID = 0;
				}
			// Reset so the next resume does not reopen the player.
			Globals.playerTag = 0;
			super.onResume();
		}
		
		private void initView(View v) {
			title_text = (TextView) v.findViewById(R.id.public_top_text);
			title_text.setText("乐看儿童动画");
			pub_top_btn_right = (ImageView) v
					.findViewById(R.id.pub_top_btn_right);
			no_internt = (RelativeLayout) v.findViewById(R.id.no_internt);
			retry_btn = (Button) v.findViewById(R.id.retry_btn);
			retry_btn.setOnClickListener(this);
			pub_top_btn_right.setOnClickListener(this);
			netListView = (ListView) v.findViewById(R.id.start_body);
			if (NetworkState.isNetworkAvailable(activity)) {
				PDLog = new SyrerioProgressDialog(activity);
				// The fetch runs on the pool; its result reaches the handler, which later closes
				// the dialog.
				MyTool.getPool().submit(new recommendThread(handler, activity));
				 MyTool.addStatistics1(activity, "channel","visit",
				 "androidphone-recommend");
				// show can throw if the activity window is not ready; the fetch continues anyway.
				try {
					PDLog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				no_internt.setVisibility(View.VISIBLE);
				netListView.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pub_top_btn_right:
				Utils.goToCollect(activity);
				break;
			case R.id.retry_btn:
				// Retry repeats the initial load and toggles the offline panel to match the
				// current network state.
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					netListView.setVisibility(View.GONE);
				} else {
					no_internt.setVisibility(View.GONE);
					netListView.setVisibility(View.VISIBLE);
					PDLog = new SyrerioProgressDialog(activity);
					MyTool.getPool().submit(
							new recommendThread(handler, activity));
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					no_internt.setVisibility(View.GONE);
					netListView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		/**
		 * Runs on the pool: for each summary entry it loads that entry's detail list by id and
		 * keeps only non-empty results.
		 */
		class recommendDetailsThread implements Runnable {
			/**
			 * One Message per task, sent exactly once at the end.
			 */
			Message msg = new Message();
			Load load = new Load();
			int i = 0;
			getListRecommendDetail data = new getListRecommendDetail();
			getRecommendList netRecommend;
			ListRecommendDetails1 listRecommendDetails1;

			public recommendDetailsThread(getRecommendList netRecommend,ListRecommendDetails1 listRecommendDetails1) {

				this.netRecommend = netRecommend;
				this.listRecommendDetails1 = listRecommendDetails1;

			}

			@Override
			public void run() {

				int size = netRecommend.getList().size();

				for (i = 0; i < size; i++) {

					data.setUrl(Globals.LeKanplatformUrl);
					data.setId(((ListRecommend) netRecommend.getList().get(i)).getId());
					// The same request object is reused; its URL and id are reset on each pass
					// before LoadData returns the filled result.
					data = (getListRecommendDetail) load.LoadData(data);

					// Skipping empty results shifts indexes: with three entries whose second is
					// empty, list gets two groups and list1 holds the types of entries 0 and 2.
					if (data.getList().size() != 0) {

						list.add(data.getList());
						list1.add(data.getType());

					}
				}

				listRecommendDetails1.setList(list);
				listRecommendDetails1.setList2(list1);

				if(listRecommendDetails1!=null){
					msg.what = 4;
					msg.obj = listRecommendDetails1;
					handler.sendMessage(msg);
				} else {
					msg.what=0;
					handler.sendMessage(msg);
				}

			}
		}
		class webViewClient extends WebViewClient {
			
			String movieid;
			String openUrl;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Takes the text after the first '?'; with no '?', indexOf gives -1, so the whole
            	// URL is parsed. For "x/initPlay_p.action?videoId=12&idx=3" the map gets
            	// videoId=12 and idx=3.
            	String str =url.substring(url.indexOf("?")+1, url.length());
            	String[] strs = str.split("&");
            	Set<Entry<String, String>> set;
        		Iterator<Entry<String, String>> iterator;
        		Entry<String, String> mapentry;
            	HashMap<String, String> map = new HashMap<String, String>();
            	for (int x=0; x<strs.length; x++) {
					String strs2[] = strs[x].split("=");
					// Pieces without exactly one '=', such as "flag" or "a=b=c", are dropped.
					if (strs2.length == 2) {
						System.out.println(strs2[0] + "  "+strs2[1]);
						map.put(strs2[0],strs2[1]);
					}
				}
            	set = map.entrySet();
    			iterator = set.iterator();
    			while (iterator.hasNext()) {
    				mapentry = (Entry<String, String>) iterator.next();
    				
    				if (mapentry.getKey().equals("videoId")) {
    					movieid = mapentry.getValue();
    					// videoId must be numeric; otherwise parseLong throws
    					// NumberFormatException.
    					Globals.movieId = Long.parseLong(movieid);
    				}

    				if (mapentry.getKey().equals("idx")) {
    					Globals.movieIdx = mapentry.getValue();
    				}

    				if (mapentry.getKey().equals("videoType")) {
    					Globals.videoType = mapentry.getValue();
    				}
    				if (mapentry.getKey().equals("openUrl")) {
    					// The target page gets the user id added before it is stored for action 3.
    					openUrl = Utils.getUrlAddUserId(mapentry.getValue());
    				}
    				
				}
    			// Checked in order, so the first matching action name wins.
    			if(url.indexOf("openMovieDetail.action")!=-1){
					key = 1;
				} else if (url.indexOf("initPlay_p.action")!=-1) {
					key = 2;
				} else if (url.indexOf("openUrlInBrowser.action")!=-1){
					key = 3;
				}
    			System.out.println("arg1======="+key);
				if (key == 1) {
					Utils.goToDetail(activity, 1, 0);
				} else if (key == 2) {
					// Playback needs a network connection; videoType must parse as an int, and
					// movieid holds the last videoId seen.
					if (!NetworkState.isNetworkAvailable(activity)) {
						Toast.makeText(activity, "网络连接失败", Toast.LENGTH_LONG)
								.show();
					} else {
						if(Globals.videoType != null){
						Utils.leaveTo(1, ""+movieid, "1", ""+Globals.movieIdx, "1", ""+Globals.SyreRioUserId, "1",Integer.parseInt(Globals.videoType) , "null", activity, 0, 0);
						}
					}

				} else if (key == 3){
					try {
						WebView_content.loadUrl(openUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
                // Returning true stops the WebView loading the tapped URL itself; only action 3
                // loads a new page, through loadUrl.
                return true;
            }
        }
	}
}
