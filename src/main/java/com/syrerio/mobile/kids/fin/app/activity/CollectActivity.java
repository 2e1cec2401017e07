/*
 * Shows the signed-in user's saved videos as a grid of poster images. onResume starts an ageThread
 * whose result comes back to the handler as message 1. That branch mirrors the returned list into
 * the local CollectListDao table, reads it back into list2, and loads and scales each poster on a
 * worker thread, which posts message 2 so the CollectAdapter is built on the main thread. Message
 * 4 carries a collect result; a status of 1 clears the user's local rows and fetches the list
 * again. The right title button switches the static CollectAdapter.key between 2 and 1 and
 * rebuilds the grid from the local table.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.SyrerioActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.CollectAdapter;
import com.syrerio.mobile.kids.fin.app.db.CollectListBean;
import com.syrerio.mobile.kids.fin.app.db.CollectListDao;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListMovie;
import com.syrerio.mobile.kids.fin.app.obj.collect;
import com.syrerio.mobile.kids.fin.app.obj.getMovieList;
import com.syrerio.mobile.kids.fin.app.obj.getTVInfo;
import com.syrerio.mobile.kids.fin.app.thread.ageThread;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends SyrerioActivity{
	private RelativeLayout collect;
	collect coll;
	Bitmap bit;
	private List<Bitmap> listBitmap2;
	private ImageView pub_top_btn_right;
	private ImageView pub_top_btn_left;
	public GridView gridView; 
	private TextView title_text;
	ImageView collect_delete;
	getTVInfo tvInfo;
	getMovieList movieList;
	private ArrayList<CollectListBean> list2;
	private CollectListDao dao;
	CollectAdapter adapter;
	private File cacheDir;
	private SyrerioProgressDialog PDLog;
	int iscollected;
	public String[] MovieImages;
    String[] MovieName;
    private ImageView favor_static_img;
    long[] MovieID;
    int flag = 2;
	/**
	 * Passed as the last ageThread argument on both fetch paths, in onResume and after a
	 * successful delete.
	 */
	int Flag = 3;
	List<ListMovie> listmovie = new ArrayList<ListMovie>();
	/**
	 * Edit-mode flag for the right button; true goes with CollectAdapter.key 2 and false with key
	 * 1.
	 */
	boolean isshow=false;
	int size;
	private Activity activity;
	Load load = new Load();
	/**
	 * One bean is reused for every saveList call in message 1, so each row's fields are
	 * overwritten and saved before the next row is written.
	 */
	CollectListBean collectListBean = new CollectListBean();
	/**
	 * Becomes 1 after a successful delete, so that the message 1 that follows the refetch shows
	 * the success toast.
	 */
	int status=0;
	View v;
	
	/**
	 * Created on the activity's main thread, so every branch runs there. The worker threads reach
	 * the UI only by posting message 2.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==4){
				coll = (collect)msg.obj;
				if(coll!=null){
					
					// Status 1 means the delete succeeded. The user's local rows are wiped first
					// so that the refetch rebuilds the table from the server list.
					if(coll.getStatus() ==1){
						status=1;
						if(NetworkState.isNetworkAvailable(activity)){
							
							dao.DelectAllList(Globals.SyreRioUserId);
							new Thread(new ageThread(handler,0,0,activity,Flag)).start();
							
						}else{
							Toast.makeText(activity, R.string.no_internt, Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
					}
					
				}
			}else if(msg.what ==2){
				// list2 was set in message 1 or by the right button before the worker started.
				// Null means the table was never read, so no adapter is built.
				if (list2 != null) {
					listBitmap2 = (List<Bitmap>) msg.obj;
					gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
					adapter = new CollectAdapter(activity,listBitmap2,list2,handler,cacheDir,gridView);
					gridView.setAdapter(adapter);
					if(listBitmap2 != null){
						// Only this field is cleared; the adapter was already given the list.
						listBitmap2 = null;
					}
				}
			}else if(msg.what ==1){
				
				if(status==1){
					Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
				}
				
				if(activity!=null){
					dao = CollectListDao.getInstance(activity);
				}

				// A user id of 0 means nobody is signed in, as in onResume. With a non-null result
				// the old rows are deleted so that the save loop below leaves an exact copy of the
				// server list.
				if(dao!=null&&Globals.SyreRioUserId!=0&&msg.obj!=null){
					dao.DelectAllList(Globals.SyreRioUserId);
				}
				// Closes the dialog opened in onResume. A failing dismiss, for example after the
				// window is gone, is ignored.
				if(PDLog!=null){
					PDLog.release();
					try {
						PDLog.dismiss();
					} catch (Exception e) {}
					
				}
				movieList = (getMovieList)msg.obj;
				// Index into the three parallel arrays. It advances once per movie, so entry i of
				// each array describes the same movie.
				int i=0;
				if(movieList!=null){
					listmovie = movieList.getList();
					size = listmovie.size();
					Log.i("AA", size+"");
					MovieImages = new String[size];
                    MovieName = new String[size];
                    MovieID = new long[size];
    				if(size>0){
    					for(ListMovie p:listmovie){
    						MovieImages[i]=p.getImg();
    						MovieName[i]=p.getName();
    						MovieID[i]=p.getId();
    						collectListBean.setUserId(Globals.SyreRioUserId);
        					collectListBean.setVideoId(MovieID[i]);
        					collectListBean.setVideoImagePath(MovieImages[i]);
        					collectListBean.setName(MovieName[i]);
        					if(dao!=null){
        						dao.saveList(collectListBean);
        					}
        					i++;
    					}
    					
    				}
    				
    				// An empty list shows the placeholder image and hides the edit button, because
    				// there is nothing to edit.
    				if(size>0){
    					collect.setVisibility(View.VISIBLE);
    					favor_static_img.setVisibility(View.GONE);
    					pub_top_btn_right.setVisibility(View.VISIBLE);
    				}else{
    					favor_static_img.setVisibility(View.VISIBLE);
    					pub_top_btn_right.setVisibility(View.GONE);
    				}
				
					// The grid is fed from the local table, not directly from movieList, so it
					// shows exactly what was just saved.
					if(dao!=null&&Globals.SyreRioUserId!=0){
						list2 = (ArrayList<CollectListBean>)dao.queryAllList(Globals.SyreRioUserId);
						
					}
					
					// Poster loading runs off the main thread, and the finished list comes back as
					// message 2.
					new Thread(new Runnable() {
			            public void run() {
			            	List<Bitmap> listBitmap2 = new ArrayList<Bitmap>();
		            		if(list2 != null){
		            			for (CollectListBean listFree : list2) {
		            				// Rows with no image path, or whose image fails to load, are
		            				// skipped. The bitmap list can therefore be shorter than
		            				// list2.
		            				if(listFree.getVideoImagePath() != null){
		            					
		            					Bitmap bit = Utils.getImage(listFree.getVideoImagePath(),cacheDir);
		            					System.out.println("bt ================"+bit);
		            					if(bit != null){
		            						// Target size by screen density. For example, density
		            						// 2.0 fails the >=3 test and passes >=2, giving
		            						// 220x306. A density below 1.5 keeps the bitmap at its
		            						// loaded size.
		            						if(Utils.getDensity(activity)>=3){
		            							
		            							bit = Utils.scaleBitmap(bit, 286, 380);
		    								}else if(Utils.getDensity(activity)>=2){
		    									bit = Utils.scaleBitmap(bit, 220, 306);
		    								}else if(Utils.getDensity(activity)>=1.5){
		    									bit = Utils.scaleBitmap(bit, 187, 255);
		    								}
											
											listBitmap2.add(bit);
		            					}
		            				}
								}
		            		}
		            	
		            		System.out.println("bw0000 ================"+listBitmap2.size());
		            		Message msg = new Message();
							msg.what = 2; 
							msg.obj =  listBitmap2;
							handler.sendMessage(msg);	
			            }
			        }).start();
				}
				
			}
			

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.collect);
		this.activity = this;
		// Registers with AppManager; onDestroy removes it again.
		AppManager.getAppManager().addActivity(activity);
		System.out.println("CollectActivity is onCreate");
		
		title_text = (TextView) findViewById(R.id.public_top_text);
        title_text.setText("我的收藏");
        favor_static_img = (ImageView) findViewById(R.id.favor_static_img);
        
        collect = (RelativeLayout) findViewById(R.id.collect);
        pub_top_btn_right = (ImageView) findViewById(R.id.pub_top_btn_right);
        pub_top_btn_right.setBackgroundResource(R.drawable.collect_edit_btn_default);
        
        pub_top_btn_left = (ImageView) findViewById(R.id.pub_top_btn_left);
		pub_top_btn_left.setBackgroundResource(R.drawable.pub_top_back_btn);
		pub_top_btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
        
        gridView = (GridView)findViewById(R.id.collect_gd);
        // Toggles edit mode and redraws the grid so the adapter picks up the new key.
        pub_top_btn_right.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
            	if(!isshow){
            		CollectAdapter.key=2;
            		pub_top_btn_right.setBackgroundResource(R.drawable.collect_sure_btn_default);
            	}else{
            		pub_top_btn_right.setBackgroundResource(R.drawable.collect_edit_btn_default);
            		CollectAdapter.key=1;
            	}
            	// Flipped after key is set, so the next click takes the other branch.
            	isshow = isshow?false:true;
            	
            	// Reads the saved rows again, then repeats the same poster-loading work as message
            	// 1.
            	if(dao!=null&&Globals.SyreRioUserId!=0){
    				list2 = (ArrayList<CollectListBean>)dao.queryAllList(Globals.SyreRioUserId);
    				
    			}
				
            	new Thread(new Runnable() {
		            public void run() {
		            	List<Bitmap> listBitmap2 = new ArrayList<Bitmap>();
	            		if(list2 != null){
	            			for (CollectListBean listFree : list2) {
	            				if(listFree.getVideoImagePath() != null){
	            					
	            					Bitmap bit = Utils.getImage(listFree.getVideoImagePath(),cacheDir);
	            					if(bit != null){
	            						if(Utils.getDensity(activity)>=3){
	            							
	            							bit = Utils.scaleBitmap(bit, 286, 380);
	    								}else if(Utils.getDensity(activity)>=2){
	    									bit = Utils.scaleBitmap(bit, 220, 306);
	    								}else if(Utils.getDensity(activity)>=1.5){
	    									bit = Utils.scaleBitmap(bit, 187, 255);
	    								}
										listBitmap2.add(bit);
	            					}
	            				}
							}
	            		}
	            	
	            		Message msg = new Message();
						msg.what = 2; 
						msg.obj =  listBitmap2;
						handler.sendMessage(msg);	
		            }
		        }).start();
            }
        });
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches only when the device is online and a user is signed in. When signed out, the
		// empty placeholder is shown instead.
		if(NetworkState.isNetworkAvailable(activity)){
			if(Globals.SyreRioUserId!=0){
				new Thread(new ageThread(handler,0,0,activity,Flag)).start();
				
				favor_static_img.setVisibility(View.GONE);
				// Any earlier dialog is closed before it is replaced, so repeated resumes leave
				// only one on screen.
				if (PDLog != null) {
					PDLog.dismiss();
				}
				PDLog = new SyrerioProgressDialog(activity);
				try {
					PDLog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else{
				collect.setVisibility(View.GONE);
				favor_static_img.setVisibility(View.VISIBLE);
				pub_top_btn_right.setVisibility(View.GONE);
			}
			
		}else{
			Toast.makeText(activity, R.string.no_internt, Toast.LENGTH_LONG).show();
		}
		
        // Message 1 is handled on the main thread after onResume returns, so cacheDir is set
        // before any poster worker reads it.
        cacheDir = new File(Environment.getExternalStorageDirectory(), "cache");
		if(!(cacheDir.exists())){
			cacheDir.mkdirs();
		}
		
		System.out.println("CollectActivity is onResume");
		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Requests a garbage collection when leaving the screen. The analytics pause call balances
		// the one in onResume.
		System.gc();
		MobclickAgent.onPause(this);
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean result;
        // Back finishes the activity and consumes the key. Every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
			activity.finish();						
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
    }
	
	@Override
	protected void onDestroy() {
		System.out.println("CollectActivity is destory");
		// key is static and outlives this activity. Resetting it to 1 makes the next grid start
		// out of edit mode.
		CollectAdapter.key=1;
		if(listmovie != null){
			listmovie = null;
		}
		if(bit != null){
			bit.recycle();
			bit = null;
		}
		AppManager.getAppManager().finishActivity(activity);
		super.onDestroy();
	}
	
	
}
