/*
 * Lays out one list row per entry of list1: each row shows that entry's title image above a
 * single-row GridView of the matching inner list from list, which VipDetailAdapter fills. The row
 * widens its inner layout to fit every item side by side, and screen density sets the cell size. A
 * tap on a grid cell first checks the network, then routes by the item's type to the detail page,
 * playback or payment, reading and writing the shared Globals. The fields listmovie, size, bean
 * and iType are working slots that both getView and the click handler overwrite.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListFree;
import com.syrerio.mobile.kids.fin.app.obj.ListFreeDetails;
import com.syrerio.mobile.kids.fin.app.obj.ListFreeDetails1;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;

import java.util.List;

public class VipAdapter extends BaseAdapter{
	private Activity activity;
	private static LayoutInflater inflater=null;
	Handler handler;
	ListFreeDetails1 listFreeDetails1;
	 VipDetailAdapter adapter;
	 List<ListFreeDetails> listmovie;
	 List<List<ListFreeDetails>> list = null;
	   List<ListFree> list1 = null;
	   int size = 0;
	   int list1_size = 0;
	   int list_size = 0;
	   int iType = 0;
	   ListFreeDetails bean=null;
	    
	/**
	 * The list sizes are read once here, so later changes to the lists inside listFreeDetails1 do
	 * not change getCount or the bounds checks.
	 */
	public VipAdapter(Handler handler, Activity activity,ListFreeDetails1 listFreeDetails1){
		   this.activity=activity;
		   this.handler = handler;
		   this.listFreeDetails1 = listFreeDetails1;
		   list = listFreeDetails1.getList();
		   list1 = listFreeDetails1.getList1();
		   list1_size = listFreeDetails1.getList1().size();
		   list_size = listFreeDetails1.getList().size();
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	   }
	@Override
	public int getCount() {
		return list1_size;
	}

	@Override
	public Object getItem(int arg0) {
		return list1.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
	       VipViewHolder holder; 
	        if(convertView==null){
	            holder=new VipViewHolder();
	            vi = inflater.inflate(R.layout.vip_item, null); 
			    holder.title_image = (SmartImageView)vi.findViewById(R.id.title_image);
			    holder.netGridView = (GridView)vi.findViewById(R.id.start_body);
			   vi.setTag(holder);
	        }else{
	            holder=(VipViewHolder)vi.getTag();
	        }
	      
			   // Rows are filled only when both lists are non-empty. position indexes both list
			   // and list1, so list must hold at least as many entries as list1 or list.get
			   // throws.
			   if(listFreeDetails1!=null&&list_size!=0&&list1_size!=0){
				   listmovie=list.get(position);
				   String image_url=list1.get(position).getImg();
				   size= listmovie.size();
				   // The banner is requested at 127 by 32 density units, e.g. 254 by 64 pixels at
				   // density 2. Parsing the string form just yields the same int.
				   holder.title_image.setImage(new WebImage(image_url, Integer.parseInt((int)(127*Utils.getDensity(activity))+""), Integer.parseInt((int)(32 * Utils.getDensity(activity))+"")));
				   int itemWidth=0;
				   LinearLayout linearLayout=(LinearLayout)vi.findViewById(R.id.layout_webnav_vip);
				   // Item width and row height step down with density; below 1.5 the 1.5 sizes are used.
				   if(Utils.getDensity(activity)>=3){
					  itemWidth=349;
					  linearLayout.setLayoutParams(new LinearLayout.LayoutParams(size*itemWidth,480));    
	              }else if(Utils.getDensity(activity)>=2){
	           	       itemWidth=233;	  	  
	           	       linearLayout.setLayoutParams(new LinearLayout.LayoutParams(size*itemWidth,320));   

	              }else{
	           	      itemWidth=155;	  	 	  
	           	      linearLayout.setLayoutParams(new LinearLayout.LayoutParams(size*itemWidth,245));  
	              }
				   
	                // At density 2 with 4 items, the inner layout becomes 932 by 320 pixels and
	                // the grid has 4 columns of 233, so all items share one row.
	                holder.netGridView.setColumnWidth(itemWidth);
	                holder.netGridView.setNumColumns(size);
				   adapter = new VipDetailAdapter(activity, listmovie);
				   holder.netGridView.setAdapter(adapter);
			   }
			   // A new listener is attached on every getView call so that it captures this row's
			   // position. post is the tapped cell within the row.
			   holder.netGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	   			@Override
	   			public void onItemClick(AdapterView<?> parent, View arg1,
	   					int post, long arg3) {
	   				if (NetworkState.isNetworkAvailable(activity)) {
	   					// position is checked against the list_size snapshot and post against the
	   					// current inner list size. A tap outside either range is ignored.
	   					if(list_size!=0&&position<list_size){  //动态加载，出现空数据
		   					listmovie = list.get(position);
		   					if(listmovie!=null){
		   						size =listmovie.size();
		   						if(size!=0&&post<size){  //动态加载，出现空数据
		   							bean=listmovie.get(post);
		   							iType=bean.getItype();
		   							// Any type other than 2, 3 or 5 also falls through with no
		   							// action.
		   							if(iType==1){  //查看更多，先不做
		   								
		   							}else if(iType==2){  //跳转到详情页面
		   								Globals.movieId = listmovie.get(post).getVid();
		   								Utils.goToDetail(activity, post, 3);
		   							}else if(iType==3){   //跳转到播放页面
		   								
										// Records the click with a one-based slot number, so the
										// first cell reports 1. It then leaves for playback with
										// the item's vid, vidx and vtype and the current user id.
										Utils.addStatistics1(activity, "channel", "click", "androidphone-vip-poster", post + 1,
												Globals.movieId);
		   								 Utils.leaveTo(1, listmovie.get(post).getVid()
		   	        							+ "", "1", listmovie.get(post).getVidx()
		   	        							+ "", "1", Globals.SyreRioUserId + "", "1", listmovie
		   	        							.get(post).getVtype(), "null", activity, 3, 0);   	        			
		   							}else if(iType==5){    //跳转到支付页面
		   								Utils.goToPay(activity, 3);   
		   		    					// Payment leaves no movie selected in Globals.
		   		    					Globals.movieId = 0;
		   							}
		   						}
		   					}
	   					}
	   				}else{
	   					Toast.makeText(activity, R.string.noNetWork, Toast.LENGTH_LONG).show();
	   				}
	   			}
	   		});
			return vi;
	}
	
	class VipViewHolder { 
        SmartImageView title_image;
        GridView netGridView;
        LinearLayout free_item_ll;
	}
}
