/*
 * Shows a grid of stickers loaded in the background, with two tabs (all stickers and the user's
 * own) and a retry button on the offline panel. Each trigger checks the network, shows a progress
 * dialog and submits a pasterThread to the shared pool, passing the `bool` tab flag. Results come
 * back through `handler`, which rebuilds the grid and wires item taps to a detail dialog. `init`
 * runs once, at the end of onCreate after all listeners are set, and loads the user's own stickers
 * unless the user id is -1.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.SyrerioActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.pasterAdapter;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListBadge;
import com.syrerio.mobile.kids.fin.app.obj.getBadgeList;
import com.syrerio.mobile.kids.fin.app.thread.pasterThread;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.RecycleBitmapInLayout;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PasterActivity extends SyrerioActivity {
	Activity activity;
	Context context;
	pasterAdapter adapter;
	RelativeLayout no_internt,paster_title;
	Button retry_btn;
	GridView netGridView;
	ImageButton allPaster,myPaster,callBack;
	ImageView imageView;
	private TextView title;
	LinearLayout paster_bottom;
	SyrerioProgressDialog PDLog;
	AlertDialog dlg;
	
    Load load=new Load();
    /**
     * Holds the list currently bound to the grid; the item-click listener reads this field at tap
     * time, so it must keep matching the adapter's data.
     */
    List<ListBadge> listpaster = new ArrayList<ListBadge>();
    /**
     * Buffer for the filtered subset; after filtering, `listpaster` points at this same object, so
     * a later `listpaster.clear()` also empties it.
     */
    List<ListBadge> listpaster1 = new ArrayList<ListBadge>();
    /**
     * True selects the all-stickers tab and false the user's own; it goes to pasterThread and is
     * read again by the retry button to restore the tab highlight.
     */
    private boolean bool=true;
    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, which is the order kept here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paster);
		activity=this;
		context=getApplicationContext();

		// Registers with AppManager; onDestroy removes it again through finishActivity.
		AppManager.getAppManager().addActivity(activity);
		MyTool.addStatistics(context, "channel", "visit",   "android-phone-sticker");
		
		imageView=(ImageView) findViewById(R.id.imageView);
		paster_title=(RelativeLayout) findViewById(R.id.paster_title);
		netGridView=(GridView) findViewById(R.id.paster_start_body);
		allPaster=(ImageButton) findViewById(R.id.allPaster);
		myPaster=(ImageButton) findViewById(R.id.myPaster);
		no_internt = (RelativeLayout) findViewById(R.id.no_internt);
		retry_btn = (Button) findViewById(R.id.retry_btn);
		paster_bottom=(LinearLayout) findViewById(R.id.paster_bottom);
		
		title = (TextView) findViewById(R.id.public_top_text);
		title.setText("贴纸");
        callBack=(ImageButton) findViewById(R.id.pub_top_btn_left);
        callBack.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			activity.finish();
    		}
    	});
       
		allPaster.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is set first so the thread submitted below and any later retry both see
				// the all-stickers choice.
				bool=true;
				myPaster.setSelected(false);
				allPaster.setSelected(true);
				allPaster.setBackgroundResource(R.drawable.allpaster_focus);
				myPaster.setBackgroundResource(R.drawable.paster_my);
				// Offline: hide the grid, empty-state image and bottom bar, and show only the
				// no-network panel with its retry button.
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					netGridView.setVisibility(View.GONE);
					imageView.setVisibility(View.GONE);
					paster_bottom.setVisibility(View.GONE);
				} else {
					MyTool.addStatistics(context, "channel", "visit",   "android-phone-sticker-all");
					no_internt.setVisibility(View.GONE);
					PDLog = new SyrerioProgressDialog(activity);
					PDLog.show();
					// The current Globals.SyreRioUserId is read at submit time, not cached.
					MyTool.getPool().submit(new pasterThread(handler,Globals.SyreRioUserId,context,bool));
				}
				
			}
		});
		
		myPaster.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flow as the all tab, but with the flag false.
				bool=false;
				allPaster.setSelected(false);
				myPaster.setSelected(true);
				myPaster.setBackgroundResource(R.drawable.mypaster_focus);
				allPaster.setBackgroundResource(R.drawable.paster_all);
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					netGridView.setVisibility(View.GONE);
					imageView.setVisibility(View.GONE);
					paster_bottom.setVisibility(View.GONE);
				} else {
					MyTool.addStatistics(context, "channel", "visit",   "android-phone-sticker-mysticker");
					no_internt.setVisibility(View.GONE);
					PDLog = new SyrerioProgressDialog(activity);
					PDLog.show();
					MyTool.getPool().submit(new pasterThread(handler,Globals.SyreRioUserId,context,bool));
				}
			}
		});
		 retry_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Restores the highlight from `bool`; only the false branch also swaps the
					// background drawables.
					if (bool) {
						myPaster.setSelected(false);
						allPaster.setSelected(true);
					}else {
						myPaster.setSelected(true);
						allPaster.setSelected(false);  
						myPaster.setBackgroundResource(R.drawable.mypaster_focus);
						allPaster.setBackgroundResource(R.drawable.paster_all);
					}
					
					if (!NetworkState.isNetworkAvailable(activity)) {
						no_internt.setVisibility(View.VISIBLE);
						netGridView.setVisibility(View.GONE);
						imageView.setVisibility(View.GONE);
						paster_bottom.setVisibility(View.GONE);
					} else {
						PDLog = new SyrerioProgressDialog(activity);
						PDLog.show();
	                    MyTool.getPool().submit(new pasterThread(handler,Globals.SyreRioUserId,context,bool));
						no_internt.setVisibility(View.GONE);
						// The grid is made visible before any result arrives; the handler may hide
						// it again if the returned list is empty.
						netGridView.setVisibility(View.VISIBLE);
					}
				}
			});
        
    	init();
    }
    
    
    

	private void init(){
        // With a user id of -1 nothing is fetched and only the empty-state image and bottom bar
        // show; otherwise the user's own stickers (false) are requested and that tab is marked
        // selected.
        if (Globals.SyreRioUserId!=-1) {
        	imageView.setVisibility(View.GONE);
			paster_bottom.setVisibility(View.GONE);
        	 if (!NetworkState.isNetworkAvailable(activity)) {
     			no_internt.setVisibility(View.VISIBLE);
     			netGridView.setVisibility(View.GONE);
     		} else {
    			PDLog = new SyrerioProgressDialog(activity);
    			PDLog.show();
    			MyTool.getPool().submit(new pasterThread(handler,Globals.SyreRioUserId,context,false));
    			myPaster.setSelected(true);
    			allPaster.setSelected(false);
     		}
		}else {
			imageView.setVisibility(View.VISIBLE);
			paster_bottom.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.gc();
		// Pairs with MobclickAgent.onResume in onResume for Umeng session tracking.
		MobclickAgent.onPause(this);
	}
	
	//按键后退键
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK){
			activity.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
	protected void onDestroy() {
    	// The progress dialog is dismissed and released here so it does not outlive the activity
    	// if a load is still pending.
    	if (null != PDLog) {
			PDLog.dismiss();
			PDLog.release();
			PDLog = null;
		}
		if (null != netGridView) {
			// Hands the grid to RecycleBitmapInLayout with false before the views are torn down.
			RecycleBitmapInLayout boy = new RecycleBitmapInLayout(false);
			boy.recycle(netGridView);
		}
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}
    //接收异步加载的贴纸列表并刷新界面
    Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// what 1 carries a getBadgeList in obj and a mode key in arg1; any other value only
			// closes the progress dialog.
			if (msg.what == 1)
			{
				getBadgeList glist = (getBadgeList) msg.obj;
				int key = msg.arg1;
				if (glist != null)
				{
					// Clearing happens before the new list is assigned, so it empties whatever the
					// previous message left in `listpaster`, possibly `listpaster1` itself.
					listpaster.clear();
					listpaster1.clear();
					listpaster = glist.getList();
					// Key 1 keeps only entries whose availability flag is 1; for example flags
					// 1,0,1,0,0 leave two stickers in the grid.
					if (key==1) {
						int i=0;
						for (ListBadge lb : listpaster) {
					        if (lb.getBadgeAvlible() == 1) {
					        	listpaster1.add(lb);
					        }
					        i++;
					    }
					    listpaster=listpaster1;  
					}
					int badge_Size = listpaster.size();
					
					if (PDLog != null) {        				
						// Release comes before dismiss, and a failing dismiss is swallowed so the
						// handler still goes on to update the views.
						PDLog.release();
						try {
							PDLog.dismiss();
						} catch (Exception e) {
						}
					}
					// An empty result, including one emptied by the key-1 filter, shows the
					// empty-state image and bottom bar instead of the grid.
					if (badge_Size == 0) {
						imageView.setVisibility(View.VISIBLE);
						paster_bottom.setVisibility(View.VISIBLE);
						netGridView.setVisibility(View.GONE);
					} else {
						imageView.setVisibility(View.GONE);
						paster_bottom.setVisibility(View.GONE);
						netGridView.setVisibility(View.VISIBLE);
						paster_title.setVisibility(View.VISIBLE);
						// A new adapter is built for each result and given the same key, so the
						// grid and the dialog follow the same mode.
						adapter = new pasterAdapter(PasterActivity.this ,
								listpaster,key);
						adapter.notifyDataSetChanged();
						netGridView.setAdapter(adapter);
					
						netGridView
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent,
											View view, int position,
											long id) {
										// Ignores taps while the activity is closing, since a
										// dialog cannot be shown then.
										if (isFinishing()) {
											return;
										}
										if (listpaster.get(position)==null) {
											return;
										}else {
											Dialog(listpaster,position,key);
										}
										
									}
									private void Dialog(
											final List<ListBadge> listpaster,final int position,final int key){
										// The dialog is stored in `dlg` so the close button can
										// dismiss it.
										dlg = new AlertDialog.Builder(activity).create();
										
										// `context` is the application context set in onCreate, so
										// this check passes once onCreate has run; the window
										// content is replaced only after show() so it takes the
										// place of the AlertDialog's default layout.
										if (context != null) {
											dlg.show();
										}
										Window window = dlg.getWindow();
										window.setContentView(R.layout.dialog_paster);
										TextView paster_text = (TextView) window.findViewById(R.id.paster_text);
										TextView paster_info=(TextView) window.findViewById(R.id.paster_info);
										ImageView paster_lock = (ImageView)window.findViewById(R.id.paster_lock);
										ImageView paster_get = (ImageView)window.findViewById(R.id.paster_get);
										ImageView paster_close = (ImageView)window.findViewById(R.id.paster_close);
										
										SmartImageView image = (SmartImageView)window.findViewById(R.id.paster_image);
										paster_text.setText(listpaster.get((int) position).getName());
										paster_info.setText(listpaster.get((int) position).getInfo());
										// Key 1 hides both the lock and get icons; otherwise an
										// availability flag of 1 shows the get icon and any other
										// value shows the lock.
										if (key==1) {
											paster_lock.setVisibility(View.GONE);
											paster_get.setVisibility(View.GONE);
										} else {
											if (listpaster.get((int) position).getBadgeAvlible()==1) {
												paster_lock.setVisibility(View.GONE);
												paster_get.setVisibility(View.VISIBLE);
											}else {
												paster_lock.setVisibility(View.VISIBLE);
												paster_get.setVisibility(View.GONE);
											}
										}
											
										Integer img = R.drawable.paster_loading;
										// The image is requested at 140 density-scaled pixels
										// square; at density 2.0 that is 280 by 280, and the
										// int-to-string-to-int round trip yields the same
										// truncated value. paster_loading is the placeholder.
										image.setImage(new WebImage(listpaster.get(position).getImg(),Integer.parseInt((int) (140.0F * Utils.getDensity(context))+""),Integer.parseInt((int) (140.0F * Utils.getDensity(context))+"")),img);											
										
										paster_close.setOnClickListener(new android.view.View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
													// Both dismiss and cancel are called on the same
													// dialog.
													dlg.dismiss();		
													dlg.cancel();
											}
										});
									}
								});
					}
				}
			} else {
				// A failed or unrecognised message just stops the progress indicator and leaves
				// the current grid as it was.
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
}
