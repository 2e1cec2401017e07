/*
 * Lists a cartoon's seasons, one row each, with a season-name button above a grid of that season's
 * episodes. Each row's grid gets its own CartoonDetailItemAdapter. The lists come from a
 * CartoonDetails object: episodes per season, season video ids, season names and a pay-type map
 * keyed by video id. Tapping an episode sets Globals.movieId and Globals.idx. It then hands off to
 * the configure listener for playable items or to the payment listener for paid ones, and sends a
 * statistics event. clear() empties those lists and the data object's own lists, so the adapter
 * cannot be bound again afterwards.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.CartoonDetailsInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.CartoonDetails;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.syrerio.mobile.kids.fin.app.widgets.VipGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CartoonDetailAdapter extends BaseAdapter {
  
  private static final float DEFAULT_SEASON_TEXT_SIZE = 32; 
  private static final float DEFAULT_ITEM_TEXT_SIZE = 36;
  /**
   * Ratio of Globals.WIDTH to Globals.gResOriHeight, used for the season button and grid insets.
   */
  private float mWscale = 0;
    
  private OnCheckTagAndTimeLimitListener mOnCheckTagAndTimeLimitListener = null;
  private Activity mActivity;
  private CartoonDetails mData;
  /**
   * Held per instance, so clear() on one adapter nulls only its own inflater.
   */
  private LayoutInflater mInflater = null;
  
  /**
   * Episodes per season, indexed by row position like mList2.
   */
  private List<List<CartoonDetailsInfo>> mList = null;
  /**
   * Season names; its size is the row count.
   */
  private List<String> mList2 = null;
  /**
   * Video id per season; a tap on a row at or past its size does nothing.
   */
  private List<Long> mList1 = null;
  private List<Long> mList3 = null;
private SparseIntArray mPayTypeList = null;
  
  private int mList_size = 0;
  private int mList1_size = 0;
  private int mList2_size = 0;
  private int mList3_size = 0;
  
  /**
   * Episode list of the row last bound or clicked; it is shared between getView and the click
   * handlers.
   */
  private List<CartoonDetailsInfo> mListmovie = null;
  
  /**
   * Replaced on every bind, so it refers only to the grid adapter created last.
   */
  private CartoonDetailItemAdapter mAdapter;

  /**
   * The data and each of its four lists must be non-null, since size() is called on each; their
   * references are kept, not copied.
   */
  public void updateCartoonList(CartoonDetails data){
    mData = data;
    mList = data.getList();
    mList1 = data.getList1();
    mList2 = data.getList2();
    mList3 = data.getList3();
    mList_size = mList.size();
    mList1_size = mList1.size();
    mList2_size = mList2.size();
    mList3_size = mList3.size();
    
    mPayTypeList = data.getPayTypeList();
    
    this.notifyDataSetChanged();
  }
  
  /**
   * Same non-null preconditions as updateCartoonList.
   */
  public CartoonDetailAdapter(Handler handler,Activity activity, CartoonDetails data) {    
    mWscale = Globals.WIDTH/Globals.gResOriHeight;
    mActivity = activity;
    mData = data;
    mList = mData.getList();
    mList1 = data.getList1();
    mList2 = data.getList2();
    mList3 = data.getList3();    
    mPayTypeList = data.getPayTypeList();
    mList_size = mList.size();
    mList1_size = mList1.size();
    mList2_size = mList2.size();
    mList3_size = mList3.size();
        
    mInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
  
  /**
   * Besides dropping its own references, this empties the lists shared with the data object and
   * nulls them on it.
   */
  public void clear(){
    mOnCheckTagAndTimeLimitListener = null;
    mActivity = null;
    mInflater = null;
    
    if(null != mPayTypeList) {
    	mPayTypeList.clear();
    	mPayTypeList = null;
    }
    
	if (null != mList) {
	    mList.clear();
	    mList = null;
	}
	if (null != mList1) {
	    mList1.clear();
	    mList1 = null;
	}
	if (null != mList2) {
	    mList2.clear();
	    mList2 = null;
	}
	if(null != mList3){
	    mList3.clear();
	    mList3 = null;
	}

	if (null != mListmovie) {
		mListmovie.clear();
		mListmovie = null;
	}

	if (null != mAdapter) {
		mAdapter.clear();
		mAdapter = null;
	}

	if (null != mData) {
		mData.setList(null);
		mData.setList0(null);
		mData.setList1(null);
		mData.setList2(null);
		mData.setList3(null);
	    mData = null;
	}
	
	// Only the holder from the most recent bind is released here.
	if (null != holder) {
		holder.season_name = null;
		
		if (null != holder.netGridView) {
			holder.netGridView.setAdapter(null);
	    	holder.netGridView.removeAllViewsInLayout();
	    	holder.netGridView = null;
	    }
		
		
		holder = null;
	}
	
  }
  
  class DetailViewHolder{    
    VipGridView netGridView;
    Button season_name;
  }
  
  public void setOnPaymentListener(OnPaymentListener l) {
  	mOnPaymentListener = l;
  }
  
  @Override
  public int getCount() {
	    // Row count comes from season names, so mList must hold an entry for every one of these
	    // positions.
	    return mList2_size;
  }
  
  /**
   * Overwritten on each bind, so clearFocus, requestFocus and clear act on the row bound last.
   */
  DetailViewHolder holder = null;
  private OnPaymentListener mOnPaymentListener = null;
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
      return oldGetView(position, convertView);
  }
  private View oldGetView(final int position, View convertView) {
      final int pos = position;
      if(convertView == null){
        holder = new DetailViewHolder();
        convertView = mInflater.inflate(R.layout.cartoon_details_list_item, null);
        
        holder.season_name = (Button)convertView.findViewById(R.id.season_name);
        // The 10 and 22 px paddings leave 256 - 32 = 224 px of text width, the width used below to
        // fit the season name.
        int left = (int)(10*mWscale);
        int right = (int)(22*mWscale);
        holder.season_name.setPadding(left,0,right,0);
        
        RelativeLayout.LayoutParams lp_season_name = (RelativeLayout.LayoutParams) holder.season_name.getLayoutParams();
        lp_season_name.width = (int)(256*mWscale); //256
        lp_season_name.height = (int)(59*mWscale); //59
        holder.season_name.setLayoutParams(lp_season_name);
        holder.season_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,((float)(DEFAULT_SEASON_TEXT_SIZE*Globals.WIDTH/Globals.gResOriHeight)));
        
        holder.netGridView = (VipGridView)convertView.findViewById(R.id.start_body);
        holder.netGridView.setHorizontalSpacing((int)(20*Globals.WIDTH/Globals.gResOriWidth));
        holder.netGridView.setVerticalSpacing((int)(52*Globals.WIDTH/Globals.gResOriWidth));       
        
        convertView.setTag(holder);
      }
      else{
        holder = (DetailViewHolder) convertView.getTag();
      }          
      
      if ((null != mData) && (mList != null) && (mList.size() > 0)) {
    	int marginTop = 0;  
    	int marginLeft = (int)(11 * mWscale);
    	
        RelativeLayout details_season_item = (RelativeLayout)convertView.findViewById(R.id.details_season_item_id);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)details_season_item.getLayoutParams();
        lp.topMargin = (0 == position) ? ((int)(48 * Globals.WIDTH/Globals.gResOriWidth)) : 0;   
        // The row's left margin subtracts the grid's own 11-unit inset so that the two together
        // equal 19 design pixels.
        lp.leftMargin = (int)(19*Globals.WIDTH/Globals.gResOriWidth-11*mWscale);
        lp.rightMargin = (int)(19*Globals.WIDTH/Globals.gResOriWidth);
        details_season_item.setLayoutParams(lp);
        
        mListmovie = mList.get(position);
        
        if (null != mList2 && mList2.size() > position) {
        	String strSeasonName = mList2.get(position);
            if (!TextUtils.isEmpty(strSeasonName)) {
            	CharSequence tmpSeasonName = Utils.getMeasuredCharSequence(strSeasonName, holder.season_name.getPaint(), 224*mWscale);
                holder.season_name.setText(tmpSeasonName);
                holder.season_name.setVisibility(View.VISIBLE);
                
                // The grid is pushed down only when a season name is shown; INVISIBLE still
                // reserves the button's space.
                marginTop = (int)(30 * mWscale);
            } else {
            	holder.season_name.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.season_name.setVisibility(View.INVISIBLE);
        }
        RelativeLayout.LayoutParams lpItems = (RelativeLayout.LayoutParams)holder.netGridView.getLayoutParams(); 
        lpItems.leftMargin = marginLeft;
        lpItems.topMargin = marginTop;
        holder.netGridView.setLayoutParams(lpItems);
        
        if (0 != mList_size) {
        	// A fully transparent selector removes the grid's press highlight.
        	holder.netGridView.setSelector(new ColorDrawable(0));

            mAdapter = new CartoonDetailItemAdapter(mActivity, mListmovie);
            
            // Screen width less 38 and 40 scaled design pixels, split three ways; when WIDTH
            // equals gResOriWidth at 720 this gives (720 - 78) / 3 = 214, stored in the grid's
            // tag.
            int width = (int)((Globals.WIDTH - Globals.WIDTH * 38 / Globals.gResOriWidth
                      - Globals.WIDTH * 40 / Globals.gResOriWidth) / (float)3);
            holder.netGridView.setTag(Integer.valueOf(width));
            
            holder.netGridView.setAdapter(mAdapter);
        }
      }

        // Set on every bind so the handler captures this row's pos; position inside it is the
        // episode index within the grid.
        holder.netGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              NBSEventTraceEngine.onItemClickEnter(view, position, this);
      		
			if(Utils.isNetworkAvailable(mActivity)){
				if(!Utils.isFastDoubleClick()){
					// Reloaded from the clicked row because other binds may have changed
					// mListmovie since this row was shown.
					mListmovie = mList.get(pos);
		
					CartoonDetailsInfo info = mListmovie.get(position);
					if (null != info) {
					    if (pos < mList1_size) {
							//online or offline
							int playable = info.getPlayAble();
							int idx = info.getIdx();
							Long vid = mList1.get(pos);
							int payType = 0;
							Globals.movieId = vid;
							
							if(mPayTypeList != null) {
								// SparseIntArray returns 0 for a video id with no entry, so such a
								// video counts as pay type 0.
								payType=mPayTypeList.get(vid.intValue());
								Log.d("CartoonDetailAdapter", "onItemClick! mPayTypeList=" + mPayTypeList + ", videoId=" + vid + ", payType=" + payType);
							}
							Globals.idx = String.valueOf(idx);
							Log.d("CartoonDetailAdapter", "onItemClick! vid=" + Globals.movieId + ", idx=" + Globals.idx + ", payType=" + payType);
											
						    // Playable values other than 1 and 2 start nothing, but the statistics
						    // below are still sent.
						    if(playable == 1){ //online
						    	if (!NetworkState.isNetworkAvailable(mActivity)) {
						    		Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
						    	} else {
						    		mOnCheckTagAndTimeLimitListener.onConfigure(Globals.movieId,
						    				mListmovie.get(position).getIdx(),
						    				mListmovie.get(position).getTagID());
						    	}
						    } else if (playable == 2) { //needs payment
						    	Globals.gSyrerioPageToPay = "detailspage";
						    	if(mOnPaymentListener != null) {
						    		mOnPaymentListener.onPay(Globals.movieId, idx, mListmovie.get(position).getTagID(), payType);
						    	}
						    }
							
						    // Pay type 1 reports the pay-dialog event; any other type reports an
						    // episode choice.
						    if(payType == 1) {
						    	StatUtils.sendStat2(StatUtils.getOpenSerialsPayDialogUrl());
						    }else {
						    	StatUtils.syrerioUIStat("episodechoice",
						    			1, 0, 0, 0, 0, 0, Globals.movieId,
						    			0L, idx, 0, 
						    			0, 0, 2);
						    }
						} 
					}	
				}
				
			} else {
				Toast.makeText(mActivity, R.string.noNetWork, Toast.LENGTH_LONG).show();
			}
			
			NBSEventTraceEngine.onItemClickExit();
          }
        });
      
      return convertView;
  }
  public void clearFocus() {  	  
	  // Uses the holder from the last bound row.
	  if (null != holder.netGridView)
		  holder.netGridView.clearFocus();
  }
  
  public void requestFocus() {
	  if (null != holder.netGridView)
		  holder.netGridView.requestFocus();
  }
  
  @Override
  public Object getItem(int position) {      
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
  
  /**
   * 设置每个剧集的单击事件
   */
  public void setOnCheckTagAndTimeLimitListener(OnCheckTagAndTimeLimitListener l) {
	  mOnCheckTagAndTimeLimitListener = l;
  }
  
  public interface OnCheckTagAndTimeLimitListener {
	  public void onConfigure(Long vid,int idx,int tagID);
  }
  
  public interface OnPaymentListener {
  	void onPay(long vid, int idx, int tagID, int payType);
  }
}
