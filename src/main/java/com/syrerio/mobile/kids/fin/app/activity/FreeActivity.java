/*
 * Hosts a single FreeFragment that lists free cartoons. The fragment submits a freeThread to
 * MyTool's pool, and its handler receives message 1 with a getFreeList. From that list it records
 * each item's free type into listFreeDetails1 and submits a freeDetailsThread. Message 4 then
 * brings back a ListFreeDetails1, which becomes a FreeAdapter for the list, and the progress
 * dialog opened at the start is closed. When the device is offline, a retry button starts the same
 * sequence again.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.FreeAdapter;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListFreeDetails;
import com.syrerio.mobile.kids.fin.app.obj.ListFreeDetails1;
import com.syrerio.mobile.kids.fin.app.obj.getFreeList;
import com.syrerio.mobile.kids.fin.app.thread.freeDetailsThread;
import com.syrerio.mobile.kids.fin.app.thread.freeThread;
import com.syrerio.mobile.kids.fin.app.tool.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费动画的fragment 容器activity
 *
 */
public class FreeActivity extends FragmentActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        // The fragment is added only on first creation. After a state restore the fragment manager
        // brings back the existing one, and adding again would stack two.
        if (savedInstanceState == null) {
        	FreeFragment details = new FreeFragment();
            details.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commit();
        }
	}
	
	public static class FreeFragment extends Fragment implements OnClickListener{
		ListView netListView; 
		  private TextView title_text;
		  private RelativeLayout no_internt;
		  private Button retry_btn;
		  private ImageView pub_top_btn_right;
		SyrerioProgressDialog PDLog;
		List<List<ListFreeDetails>> list = new ArrayList<List<ListFreeDetails>>();
		/**
		 * Parallel to netFree's list: entry i is the free type of item i.
		 */
		List<Integer> list1 = new ArrayList<Integer>();
		Activity activity;
		 ListFreeDetails1 listFreeDetails1 = new ListFreeDetails1();
		getFreeList netFree = new getFreeList();
		FreeAdapter adapter;
		Load load = new Load();
		int size =0;
		/**
		 * Runs on the main thread. Message 1 starts the second fetch stage, and message 4 shows
		 * its result.
		 */
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1){
					netFree = (getFreeList) msg.obj;
					if(netFree != null && netFree.getList() != null){
						
						size = netFree.getList().size();
						
						// For a list of three items, list1 receives three free types in the same
						// order before being stored as list2.
						listFreeDetails1.setList1(netFree.getList());
						for (int i = 0; i < size; i++) {
							list1.add(netFree.getList().get(i).getFreeType());
						}
						listFreeDetails1.setList2(list1);
						
						MyTool.getPool().submit(new freeDetailsThread(handler,netFree,listFreeDetails1));
					}
					
				}
				
				if(msg.what==4){
					// This local variable shadows the field; only the object from the message is
					// used to build the adapter.
					ListFreeDetails1 listFreeDetails1 = (ListFreeDetails1)msg.obj;
					adapter = new FreeAdapter(handler,activity,listFreeDetails1);
					netListView.setAdapter(adapter);
						if(PDLog!=null){
							PDLog.release();
							try {
								PDLog.dismiss();
							} catch (Exception e) {}
						}
					
				}
				
			}
		};
		
		
		
		
		
		 /**
		  * Stores index in the arguments. FreeActivity builds the fragment directly and does not
		  * use this factory.
		  */
		 public static FreeFragment newInstance(int index) {
			FreeFragment f = new FreeFragment();
	        Bundle args = new Bundle();
	        args.putInt("index", index);
	        f.setArguments(args);
	        
	        return f;
	    }

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			 View v = inflater.inflate(R.layout.free, container, false);  
	     	
	     	activity = getActivity();
	     	title_text = (TextView) v.findViewById(R.id.public_top_text);
	     	title_text.setText("免费动画");
	     	pub_top_btn_right = (ImageView) v.findViewById(R.id.pub_top_btn_right);
	     	no_internt = (RelativeLayout) v.findViewById(R.id.no_internt);
		  	retry_btn = (Button) v.findViewById(R.id.retry_btn);
	     	pub_top_btn_right.setOnClickListener(this);
	     	retry_btn.setOnClickListener(this);
	     	
	     	netListView = (ListView)v.findViewById(R.id.start_body);
	     	
			// When offline, the no-network panel is shown and nothing is fetched. The dialog is
			// created only on the fetch path.
			if(!(NetworkState.isNetworkAvailable(activity))){
				no_internt.setVisibility(View.VISIBLE);
			}else{
				PDLog = new SyrerioProgressDialog(activity);
				MyTool.getPool().submit(new freeThread(handler,activity));
				MyTool.addStatistics1(activity,"channel","visit","androidphone-free");
				try {
					PDLog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			return v;
		}
		
		@Override
		public void onResume() {
			// playerTag 1 sends the app on through Utils.leaveTo using the stored globals.
			// Otherwise a non-zero MOVIEID opens that detail page once, because it is cleared
			// right after.
			if(Globals.playerTag ==1){
				Utils.leaveTo(1,Globals.movieId+"","1",Globals.idx,"1",Globals.SyreRioUserId +"","1",1,"null",activity,Globals.FragmentTag,1);
			}else{
				if(Globals.MOVIEID !=0){
					Globals.movieId =Globals.MOVIEID ;
					Utils.goToDetail(activity,0,2);
				}
				Globals.MOVIEID =0;
			}
			// Reset on every resume, so leaveTo fires only for the resume right after playerTag
			// was set.
			Globals.playerTag=0;
			super.onResume();
		}

		/**
		 * The right button opens the collection screen. Retry checks the network again, then
		 * either shows the offline panel or restarts the fetch and shows the list.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pub_top_btn_right:
				Utils.goToCollect(activity);
				break;
				
			case R.id.retry_btn:
				if(!(NetworkState.isNetworkAvailable(activity))){
					no_internt.setVisibility(View.VISIBLE);
					netListView.setVisibility(View.GONE);
				}else{
					PDLog = new SyrerioProgressDialog(activity);
					MyTool.getPool().submit(new freeThread(handler,activity));
					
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
		
	}
}
