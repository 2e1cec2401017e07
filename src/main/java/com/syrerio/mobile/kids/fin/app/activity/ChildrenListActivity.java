/*
 * Shows a grid of items fetched from a list URL, lets the user switch to an edit mode, mark cells,
 * and send a delete request built from the marked ids, after which the list is fetched again.
 * onCreate computes mWscale, sizes the header and buttons in initView, then initData shows the
 * progress dialog and calls getChildList. AFinalRequest is given mHandler and a message code, and
 * the handler's cases read arg1 as the status and obj as the list. The edit button has its id
 * swapped at runtime, so its next click goes to removeElement, whose success case triggers a
 * FLUSH_CHILD_LIST refetch. The progress dialog field is set to null after each dismiss and
 * recreated on demand before the next request.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ChildrenListActivity extends SyrerioBaseActivity implements
		View.OnClickListener {

	/**
	 * Sizes of the select and edit buttons in reference units; they are multiplied by mWscale, so
	 * a scale of 1.5 turns 223x78 into 334x117.
	 */
	private static final int DEFAULT_BUTTON_WIDTH = 223, DEFAULT_BUTTON_HEIGHT = 78;
	/**
	 * Reference width of the header bar, scaled by mWscale in initView.
	 */
	private static final float DEFAULT_SCREEN_WIDTH = 720.0f;
	private static final  int DEFAULT_ITEM_SELECTOR_WIDTH_HEIGHT = 38;
	/**
	 * Right and bottom margin of each cell's selector, scaled by the same width ratio as the
	 * selector itself.
	 */
	private static final  int DEFAULT_ITEM_SELECTOR_MARGIN = 10;
	private static final String TAG ="ChildrenListActivity";
	private ImageButton mIb_back, mIb_alter, mIb_select;	
	private GridView mGv_childrenlist;
	private SyrerioProgressDialog dialogSyrerioProgress;	
	private ImageLoader mImageLoader;
	private MyAdapter mAdapter;
	private LinearLayout mLl_button;
	private RelativeLayout mLl_layout;
	/**
	 * Set in onCreate before initView runs; while it is still 0, every scaled size would be 0.
	 */
	private float mWscale=0;
	/**
	 * Decides what the next tap on the select button does: true selects every item, false clears
	 * them. It flips after each tap.
	 */
	private boolean isAll = true;
	/**
	 * Read by the adapter's getView; once it is true, each drawn cell shows its selector.
	 */
	public boolean isCBVisible = false;
	private static final int GET_PROMOTION_LIST = 201;
	/**
	 * Given to the edit button when edit mode starts, so onClick routes that button's later clicks
	 * to the removal branch.
	 */
	private static final int ID_IB_REMOVE = 9991;
	private static final int GET_ALL_OR_CANLL_SELLECT_INFOS = 202;
	protected static final int FLUSH_CHILD_LIST = 203;
	  private Handler	mHandler = new Handler() {
    	    @Override
    	    public void handleMessage(Message msg) {
    	    	switch (msg.what) {
				// The break inside the success block skips the error handling below it, so a null
				// list or a nonzero arg1 both fall through to the error dialog.
				case GET_PROMOTION_LIST:
					// arg1 == 0 is treated as a successful response; any other value, or a missing
					// list, dismisses the progress dialog and shows an error.
					if(msg.arg1 == 0){
						ColumnContentList  getPromotionList = (ColumnContentList) msg.obj;
						if(getPromotionList != null ){
							mAdapter = new MyAdapter(getPromotionList.getList());
							mGv_childrenlist.setAdapter(mAdapter);
							if(!mAdapter.isEmpty()){
								// The button bar is shown only when there is at least one item.
								mLl_button.setVisibility(View.VISIBLE);
							}
							dialogSyrerioProgress.dismiss();
							dialogSyrerioProgress = null;
							// Drops any queued messages with the same code so a late duplicate
							// does not rebuild the adapter.
							removeMessages(GET_PROMOTION_LIST);
							break;
						}						
					}
					dismissProgressDialog();
					showNetworkErrorDialog();
					break;
				// On a successful delete, the dialog stays open and a refetch starts; the
				// FLUSH_CHILD_LIST case dismisses the dialog once the new list arrives.
				case GET_ALL_OR_CANLL_SELLECT_INFOS:
					if(msg.arg1 == 0){
						getChildList(FLUSH_CHILD_LIST);
						removeMessages(GET_ALL_OR_CANLL_SELLECT_INFOS);
					}else{
						dismissProgressDialog();
						showNetworkErrorDialog();
					}
					break;
				// Rebuilds the grid after a delete. The edit button keeps its remove id and image
				// and isCBVisible stays true, so the screen remains in edit mode.
				case FLUSH_CHILD_LIST:
					  ColumnContentList getPromotionList = (ColumnContentList) msg.obj;
						if(getPromotionList != null ){
							mAdapter = new MyAdapter(getPromotionList.getList());
							mGv_childrenlist.setAdapter(mAdapter);
						}
						// Uses the new adapter if one was built, otherwise the previous one; the
						// bar is hidden once nothing is left.
						if(mAdapter.isEmpty()){
							mLl_button.setVisibility(View.GONE);
						}
						dialogSyrerioProgress.dismiss();
						dialogSyrerioProgress = null;
						removeMessages(FLUSH_CHILD_LIST);
						// A fresh adapter starts with checkBoxNumber at 0, so a visible remove
						// button is disabled until something is marked again.
						if(mIb_alter.getVisibility() == View.VISIBLE && mAdapter.checkBoxNumber<=0)
						mIb_alter.setEnabled(false);
						return;
    	    	}
    	    }  
    	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		super.setContentView(R.layout.activity_childrenlist);			
		// Must run before initView, which multiplies every reference size by this ratio.
		mWscale = Globals.WIDTH / Globals.gResOriHeight;
		StatUtils.gLastContent = StatUtils.ActLastContent.LISTCHILDRENPAGE;
		initView();
		bindListener();
		initData();
		StatUtils.syrerioUIStat("listchildrenpage", 2, 0, 0, 0, 0, 0, 0L, 0L, 0, 
				  0, 0, 0, 1);
	}
	
	/**
	 * The casts assume each view's parent types in the layout; the header is sized to 720x96
	 * reference units and the back button to 76x57.
	 */
	protected void initView() {
		/**界面布局**/
		mLl_layout = (RelativeLayout) findViewById(R.id.ll_layout);
		LinearLayout.LayoutParams mLl_layout_params = (LinearLayout.LayoutParams) mLl_layout.getLayoutParams();
		mLl_layout_params.width = (int) (DEFAULT_SCREEN_WIDTH*mWscale);
		mLl_layout_params.height = (int) (96*mWscale);	
		mLl_layout.setLayoutParams(mLl_layout_params);
		/**返回**/
		mIb_back = (ImageButton) findViewById(R.id.ib_back);
		RelativeLayout.LayoutParams mImageView_params = (RelativeLayout.LayoutParams) mIb_back.getLayoutParams();
		mImageView_params.width = (int) (76*mWscale);
		mImageView_params.height = (int) (57 *mWscale);
		mIb_back.setLayoutParams(mImageView_params);		
		/**全选**/
		mIb_select = (ImageButton) findViewById(R.id.ib_select);
		LinearLayout.LayoutParams selectLp = (LinearLayout.LayoutParams) mIb_select.getLayoutParams();
		selectLp.width = (int) (DEFAULT_BUTTON_WIDTH*mWscale);
		selectLp.height = (int) (DEFAULT_BUTTON_HEIGHT*mWscale);
		mIb_select.setLayoutParams(selectLp);		
		/**编辑**/
		mIb_alter = (ImageButton) findViewById(R.id.ib_alter);
		LinearLayout.LayoutParams alterLp = (LinearLayout.LayoutParams) mIb_alter.getLayoutParams();
		alterLp.width = (int) (DEFAULT_BUTTON_WIDTH*mWscale);
		alterLp.height = (int) (DEFAULT_BUTTON_HEIGHT*mWscale);
		mIb_alter.setLayoutParams(alterLp);
		mGv_childrenlist = (GridView) findViewById(R.id.gv_childrenlist);	
		mLl_button = (LinearLayout) findViewById(R.id.ll_button);
		// The dialog is created here and may be replaced later, because each dismiss sets the
		// field to null.
		dialogSyrerioProgress = new SyrerioProgressDialog(this);
		dialogSyrerioProgress.setCanceledOnTouchOutside(false);		
	}

	protected void bindListener() {
		mIb_back.setOnClickListener(this);
		mIb_select.setOnClickListener(this);		
		mIb_alter.setOnClickListener(this);					
	}

	/**
	 * The select button stays hidden until edit mode starts; the empty view is shown while the
	 * adapter has no items.
	 */
	protected void initData() {		
		mIb_select.setVisibility(View.GONE);
		mGv_childrenlist.setEmptyView(findViewById(R.id.tv_empty));
		if (dialogSyrerioProgress == null) {
			dialogSyrerioProgress = new SyrerioProgressDialog(this);															
		}
		dialogSyrerioProgress.show();
		getChildList(GET_PROMOTION_LIST);
	}

	/**
	 * The code is passed through as the message code, so the same fetch serves both the first load
	 * and the refresh after a delete.
	 */
	private void getChildList(int code) {
		if(Utils.isNetworkAvailable(this)){
			new AFinalRequest(SyrerioKidsUrls.getChildCartoonListUrl(), ColumnContentList.class, mHandler, code);
			Log.d(TAG,Globals.LeKanplatformUrl + "/getPromotionInfo?userId=" + Globals.SyreRioUserId +"&version="
				    + Globals.Version + "&site=" + Globals.Site + "&id=2819");
		}else{
			// When offline, no request is made and the error dialog is shown at once.
			dismissProgressDialog();
			showNetworkErrorDialog();
		}
	
	}

	/**
	 * The null check allows repeated calls, and nulling the field makes the next request build a
	 * new dialog.
	 */
	private void dismissProgressDialog() {
		if (dialogSyrerioProgress != null) {
			dialogSyrerioProgress.dismiss();
			dialogSyrerioProgress = null;
		}
	}

	@Override
	public void onClick(View v) {
	    NBSEventTraceEngine.onClickEventEnter(v, this);
		// Switches on the view's current id, which for the edit button changes from ib_alter to
		// ID_IB_REMOVE after the first tap.
		switch (v.getId()) {		
			case R.id.ib_back:
				StatUtils.syrerioUIStat("return", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 
						  0, 0, 0, 1);
				finish();
				break;
			case R.id.ib_alter:
				StatUtils.syrerioUIStat("listchildrenedit", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 
						  0, 0, 0, 1);
				mIb_alter.setId(ID_IB_REMOVE);
				mIb_alter.setImageResource(R.drawable.selector_remove);
				// Stays disabled until a selector is checked or select-all turns it on.
				mIb_alter.setEnabled(false);
				mIb_select.setVisibility(View.VISIBLE);
				isCBVisible = true;
				// Redraws the cells so getView sees isCBVisible and shows the selectors.
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.ib_select:				
				// With isAll true every map entry becomes selected and the remove button is
				// enabled; with false all entries are cleared and it is disabled.
				mAdapter.selectAll(isAll);
				if(isAll){
					 mIb_alter.setEnabled(true);
				}else{
					 mIb_alter.setEnabled(false);
				}
				 mAdapter.notifyDataSetChanged();
				isAll = !isAll;
				break;
			case ID_IB_REMOVE:
				 removeElement(false);									
				break;
			default:
				break;
		}	
	    NBSEventTraceEngine.onClickEventExit();
	}
	/**
	 * 控制
	 * @param control:true 收藏 control:false 删除
	 */
	private void removeElement(boolean control){
		// The id list comes from the adapter's selection map; with nothing selected, the method
		// returns before showing the dialog.
		List<Long> videoIds = mAdapter.getVideoIds();
		if (videoIds==null||videoIds.size() == 0) {
			return;
		}

		if (dialogSyrerioProgress == null) {
			dialogSyrerioProgress = new SyrerioProgressDialog(this);
		}
		dialogSyrerioProgress.show();
		// The two branches differ only in the action word passed to the URL builder; both reply
		// with GET_ALL_OR_CANLL_SELLECT_INFOS.
		if(control){
			new AFinalRequest(SyrerioKidsUrls.getChildListActionUrl("add",
					VideoIdsToStr(videoIds)), ColumnContentList.class,
					mHandler, GET_ALL_OR_CANLL_SELLECT_INFOS);
		}else{
			new AFinalRequest(SyrerioKidsUrls.getChildListActionUrl("del",
					VideoIdsToStr(videoIds)), ColumnContentList.class,
					mHandler, GET_ALL_OR_CANLL_SELLECT_INFOS);
		}		
	}

	/**
	 * Joins the ids with commas and no spaces, so [5, 12, 40] becomes "5,12,40".
	 */
	private String VideoIdsToStr(List<Long> videoIds) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < videoIds.size(); i++) {
			if (i == 0) {
				result.append(videoIds.get(i));
			} else {
				result.append(",");
				result.append(videoIds.get(i));
			}
		}
		return result.toString();
	}
	/**
	 * Holds the item list plus a selection map keyed by each item's vid and a counter that decides
	 * whether the remove button is enabled.
	 */
	class MyAdapter extends BaseAdapter {
		  private List<ColumnContentInfo> list;
		  private int width;
		  private float density;
	      /**
	       * Filled once, on the first inflated cell, with every vid set to false; items that share
	       * a vid share one entry.
	       */
	      private Map<Long,Boolean> checkboxValueMap = new HashMap<Long,Boolean>();
	      List<Long> videoIds = new ArrayList<Long>();
	      public boolean isAlso = false;
	      private int checkBoxNumber = 0;
	/**
	 * Reads the screen width and density for cell sizing and sets the activity's image loader used
	 * by each cell.
	 */
	public MyAdapter(List<ColumnContentInfo> list){
		this.list = list;
		width =  Utils.getWidth(ChildrenListActivity.this);
		density = Utils.getDensity(getApplicationContext());
		mImageLoader = VolleyManager.getInstance(ChildrenListActivity.this).getImageLoader();		
	}
	
	/**
	 * Ids come out in HashMap iteration order, not in grid order.
	 */
	public List<Long> getVideoIds(){
		// The videoIds field is cleared on every call, so it holds only the ids selected now.
		videoIds.clear();
		for (Map.Entry<Long, Boolean> entry : checkboxValueMap.entrySet()) {
			if(entry.getValue())
				videoIds.add(entry.getKey());
			
		}
		return videoIds;
	}
	@Override
		public int getCount() {
		return  list!=null ? list.size():0;
		}

		/**
		 * The grid never asks for items; taps are handled by listeners set on each cell.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position,View convertView, ViewGroup parent) {
			ViewNote note;
			
			// Only a recycled RelativeLayout is reused; anything else is inflated again with a new
			// holder.
			if (convertView == null || !(convertView instanceof RelativeLayout)) {
				convertView = View.inflate(getApplicationContext(), R.layout.childrenlist_item, null);
				//view holder
				note = new ViewNote();
				note.rl_item_layout = (RelativeLayout)convertView.findViewById(R.id.rl_item_layout);
				note.collection_item_edit_id = (RelativeLayout)convertView.findViewById(R.id.collection_item_edit_id);
				note.siv_image = (NetworkImageView) convertView.findViewById(R.id.siv_image);
				note.siv_image.setDefaultImageResId(R.drawable.default_item_image);
				note.cb_select = (ImageView) convertView.findViewById(R.id.cb_select);
				RelativeLayout.LayoutParams cb_selectParams = (RelativeLayout.LayoutParams) note.cb_select.getLayoutParams();
				// Selector is 42 reference units square, scaled by the same width ratio as the
				// screen's buttons.
				cb_selectParams.width = (int)(42*(Globals.WIDTH/Globals.gResOriHeight));
				cb_selectParams.height = (int)(42*(Globals.WIDTH/Globals.gResOriHeight));
				cb_selectParams.rightMargin = (int) (Globals.WIDTH*DEFAULT_ITEM_SELECTOR_MARGIN/Globals.gResOriHeight);
				cb_selectParams.bottomMargin = (int)(Globals.WIDTH*DEFAULT_ITEM_SELECTOR_MARGIN/Globals.gResOriHeight);
				note.cb_select.setLayoutParams(cb_selectParams);
			
	            convertView.setTag(note);
				// Three columns share the width minus 30dp of spacing, at a 3:4 ratio: width 1080
				// and density 3 give (1080-90)/3 = 330 by 440.
				float layoutWidth = (width - 30*density)/3;
				float layoutHeight =200*layoutWidth/150;
				AbsListView.LayoutParams params = new AbsListView.LayoutParams((int)layoutWidth, (int)layoutHeight);
				note.rl_item_layout.setLayoutParams(params);
				// isAlso is set inside the loop, so an empty list leaves it false.
				if(!isAlso){	
					for (int i = 0; i < list.size(); i++) {
						checkboxValueMap.put(list.get(i).getVid(), false);
						isAlso = true;
					}
				}
			} else {
				note = (ViewNote) convertView.getTag();
			}
		    // Only turns the selector on; nothing here hides it again.
		    if(isCBVisible){
		        note.cb_select.setVisibility(View.VISIBLE);
		    }
			final ColumnContentInfo element = list.get(position);
			note.siv_image.setImageUrl(element.getImg(), mImageLoader);
			note.rl_item_layout.setOnClickListener(new View.OnClickListener() {
			    @Override
				public void onClick(View view) {
			           NBSEventTraceEngine.onClickEventEnter(view, this);
					// Opens the detail screen only outside edit mode, i.e. while the select button
					// is hidden.
					if(mIb_select.getVisibility() != View.VISIBLE){
						Intent it = new Intent(ChildrenListActivity.this, ParentMovieInfoActivity.class);
						it.putExtra("vid", String.valueOf(element.getVid()));
						it.putExtra("imagePath", element.getImg());
						startActivity(it);	
					}
					 NBSEventTraceEngine.onClickEventExit();
				}
			});
			//相应cb的选中点击;
			note.cb_select.setTag(note.collection_item_edit_id);
			note.cb_select.setOnClickListener(new View.OnClickListener() {							
	    	    @Override
	    		public void onClick(View v) {
	    	        NBSEventTraceEngine.onClickEventEnter(v, this);
	    			// The new checked state is the inverse of the view's selected state before the
	    			// tap.
	    			boolean bSelected = v.isSelected();
	    			v.setSelected(!bSelected);
	    			boolean ischecked;
	    			if(bSelected){
	    				ischecked = false;
	    			}else{
	    				ischecked = true;
	    			}
	    			//记录cb选中状态
	    			checkboxValueMap.put(element.getVid(), ischecked);
	    			RelativeLayout trans = (RelativeLayout) ((ImageView)v).getTag();
	    			if(trans != null)
	    			{
	    				if (ischecked) {
	    					trans.setVisibility(View.VISIBLE);
	    				} else {
	    					trans.setVisibility(View.GONE);
	    				}
	    			}
                    // checkBoxNumber counts clicks, and selectAll resets it to the number of map
                    // entries or zero; any value of zero or below disables the remove button.
                    if(ischecked){	                    	
                     	checkBoxNumber++;
	                    if(checkBoxNumber>0){
	                    	mIb_alter.setEnabled(true);
	                    }	                                        
	                    
	                }else{
	                	 checkBoxNumber--;
	                    if(checkBoxNumber == 0 || checkBoxNumber< 0){
	                    	 mIb_alter.setEnabled(false);                    	                     	                    	
	                     }                    
	                 }
	    			NBSEventTraceEngine.onClickEventExit();
	    		}
	    	});	
			// Restores a recycled cell's selector from the map, so it matches the item now shown
			// there.
			if(checkboxValueMap.containsKey(element.getVid()))
            {
				note.cb_select.setSelected(checkboxValueMap.get(element.getVid()));
            }
			return convertView;
		}
		/**
		 * Sets every map entry and resets the counter to the map size or 0; if no cell has been
		 * inflated yet, the map is empty and the count is 0.
		 */
		public void selectAll(boolean isAll){
			for (Map.Entry<Long, Boolean> entry : checkboxValueMap.entrySet()) {
			      entry.setValue(isAll);
			}
			checkBoxNumber = isAll ? checkboxValueMap.size() : 0;
		}

	 }
	/**
	 * view holder
	 *
	 */
	static class ViewNote{

		/**
		 * Views looked up once per inflated cell and reused through the cell's tag.
		 */
		NetworkImageView siv_image;
		RelativeLayout collection_item_edit_id;
		RelativeLayout rl_item_layout;
		ImageView cb_select;
	}
}
