/*
 * Feeds a looping carousel of NetworkImageView pages from a list of ColumnContentInfo. getCount
 * reports Integer.MAX_VALUE and every position is reduced modulo the list size, so paging never
 * reaches an end. Pages removed by destroyItem are pushed onto a soft-referenced stack, and
 * instantiateItem draws from that stack before it builds a new view. A page whose item is found
 * carries that item as its tag. The shared click listener reads that tag to log stats and send a
 * switch broadcast.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SyrerioViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "SyrerioViewPagerAdapter";
    
    private Context mContext = null;
    private List<ColumnContentInfo> mList = null;
    private SparseArray<NetworkImageView> mImageViewList = null;
    /**
     * A stack of pages removed by destroyItem, newest first. The soft references let the garbage
     * collector reclaim pages under memory pressure.
     */
    private List<SoftReference<NetworkImageView>> mCache = null;
    
    /**
     * The list size captured when a list is set, used to wrap positions. A null list leaves the
     * previous value in place.
     */
    private int mCount = 0;
    private long mColumnId = 0;
    
    public SyrerioViewPagerAdapter(Context context, long columnId, List<ColumnContentInfo> list) {
        
        mContext = context;
        mColumnId = columnId;
        mList = list;
        
        if (mList != null) {
            mImageViewList = new SparseArray<NetworkImageView>();
            mCount = list.size();
        }
    }
    
    /**
     * The count is Integer.MAX_VALUE, and positions wrap modulo the list size. For example, with 3
     * items, position 7 shows item 7 % 3 = 1.
     */
    @Override
    public int getCount() {
        
        // 实现轮播的关键。
        return Integer.MAX_VALUE;
    }

    /**
     * Matches the page's tag text against the list's image URLs and returns the first matching
     * index. When nothing matches it returns -1, which PagerAdapter treats as POSITION_UNCHANGED.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object != null) {
            NetworkImageView v = (NetworkImageView) object;
            
            Object tag = v.getTag();
            if (tag != null) {
                String str = tag.toString();
                return getItemPositionFromUrl(str);
            }
        }

        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == arg1);
    }

    /**
     * The removed page is kept for reuse, not dropped, so instantiateItem can take it back from
     * the cache.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((NetworkImageView) object);
            setViewToCache((NetworkImageView) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A recycled page, or null when the cache is empty or the reference was cleared, is
        // rebound to this position's image.
        NetworkImageView image = (NetworkImageView) getView(position, getViewFromCache(), container);
        
        ColumnContentInfo info = getInfo(position);
        if (info != null) {
            // The URL tag set by getView is replaced here with the item itself, which the click
            // listener reads.
            image.setTag(info);
        }
        
        image.setOnClickListener(mOnClickListener);
        container.addView(image);
        
        return image;
    }
    
    /**
     * Replaces the list and column id and asks the pager to redraw. A null list keeps the previous
     * mCount and mImageViewList.
     */
    public void updateAdapter(long columnId, List<ColumnContentInfo> list) {
        
        mColumnId = columnId;
        mList = list;
        
        if (mList != null) {
            mImageViewList = new SparseArray<NetworkImageView>();
            mCount = list.size();
        }
        
        notifyDataSetChanged();
    }
    
    public ColumnContentInfo getInfo(int position) {
        
        ColumnContentInfo info = null;
        if (mList != null && mList.size() > 0) {
            // The same modulo wrap as getView, so the page image and its tag come from the same
            // item.
            int p = position % mList.size();
            info = mList.get(p);
        }
        
        return info;
    }
    
    /**
     * Pops the newest cached page. A cleared soft reference is removed too, and null is returned
     * so the caller builds a new view.
     */
    private NetworkImageView getViewFromCache() {
        
        SoftReference<NetworkImageView> refer = null;
        NetworkImageView view = null;
        
        if (mCache != null && mCache.size() > 0) {
            refer = mCache.get(0);
            if (refer != null) {
                view = refer.get();
            }
            mCache.remove(0);
        }
        
        return view;
    }
    
    private void setViewToCache(NetworkImageView view) {
        
        if (view != null) {
            if (mCache == null) {
                mCache = new ArrayList<SoftReference<NetworkImageView>>();
            }
            
            SoftReference<NetworkImageView> refer = new SoftReference<NetworkImageView>(view);
            // Both branches insert at the head, so the cache always acts as a last-in, first-out
            // stack.
            if (mCache.size() > 0) {
                mCache.add(0, refer);
            }
            else {
                mCache.add(refer);
            }
        }
    }
    
    /**
     * Builds a full-size FIT_XY page with the carousel placeholder only when no view is passed in.
     * It then loads the wrapped item's image if that item has a URL.
     */
    private View getView(int position, View convertView, ViewGroup parent) {
        
        NetworkImageView image = (NetworkImageView) convertView;
        if (image == null) {
            image = new NetworkImageView(mContext);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            image.setDefaultImageResId(R.drawable.carousel_default);
        }
        
        if (mCount > 0) {
            int index = position % mCount;
            String strUrl = getImageUrl(index);
            // With an empty URL the page keeps whatever image and tag it had before, which a
            // recycled page may carry over from its earlier use.
            if (!TextUtils.isEmpty(strUrl)) {
                image.setImageUrl(strUrl, VolleyManager.getInstance(mContext).getImageLoader());
                image.setTag(strUrl);
            }
        }
        
        return image;
    }
    
    private NetworkImageView getImageViewFromList(int position) {
        
        NetworkImageView image = null;
        if (mImageViewList != null && mCount > 0) {
            int key = position % mCount;
            image = mImageViewList.get(key);
            if (image == null) {
                
                image = new NetworkImageView(mContext);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                String strUrl = getImageUrl(key);
                
                image.setDefaultImageResId(R.drawable.carousel_default);
                if (!TextUtils.isEmpty(strUrl)) {
                    
                    image.setImageUrl(strUrl, 
                            VolleyManager.getInstance(mContext).getImageLoader());
                    image.setTag(strUrl);
                
                    mImageViewList.append(key, image);
                }
            }
        }
        
        return image;
    }

    private NetworkImageView createImageView(int position) {

        NetworkImageView image = null;
        if (mImageViewList != null && mCount > 0) {
            int key = position % mCount;
            image = new NetworkImageView(mContext);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            image.setDefaultImageResId(R.drawable.carousel_default);
            String strUrl = getImageUrl(key);
            
            if (strUrl != null) {
                image.setImageUrl(strUrl, VolleyManager.getInstance(mContext).getImageLoader());
                image.setTag(strUrl);
                mImageViewList.append(position, image);
            }
        }

        return image;
    }
    
    private void removeDuplicateImageInList(int position) {
        
        if (mImageViewList != null) {
            
            int index = mImageViewList.indexOfKey(position);
            if (index >= mCount) {
                mImageViewList.remove(position);
            }
        }
    }
    
    /**
     * Takes an already-wrapped index and returns null when the list is missing or the index is
     * past its end.
     */
    private String getImageUrl(int position) {
        
        String strUrl = null;
        if (mList != null && position < mList.size()) {
            strUrl = mList.get(position).getImg();
        }
        
        return strUrl;
    }
    
    private int getItemPositionFromUrl(String strUrl) {
        
        int position = -1;
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                
                // The comparison ignores case; an item with a null image URL never matches.
                if (strUrl.equalsIgnoreCase(mList.get(i).getImg())) {
                    position = i;
                    break;
                }
            }
        }
        
        return position;
    }
    
    /**
     * One listener is shared by all pages. It acts only on pages whose tag was set to a
     * ColumnContentInfo in instantiateItem.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            
            ColumnContentInfo info = (ColumnContentInfo) v.getTag();
            if (info != null) {
                Log.d(TAG, "onClick: id=" + info.getId() + 
                        ", vid=" + info.getVid() + 
                        ", type=" + info.getType() + 
                        ", iType=" + info.getIType() + 
                        ", img=" + info.getImg());
                
                // 统计1:大图点击事件
                Globals.gSyrerioPageToPay = "KidsHomeBigImageColumn";
                // The page-to-pay marker is set before the stat is sent and before the switch
                // broadcast goes out.
                sendClickEventStat(info);
                
                Utils.sendSwitchBroadcast(mContext, info);
            }

            NBSEventTraceEngine.onClickEventExit();
        }
    };
    
    /**
     * Sends a column click stat with the item's one-based position in the current list.
     */
    private void sendClickEventStat(ColumnContentInfo info) {
        
        int idx = 0;
        if (mList != null && info != null) {
            // indexOf returns -1 for an item no longer in the list, which becomes 0 after the +1
            // below.
            idx = mList.indexOf(info);
        }
        
        StatUtils.syrerioUIStat("column", 1, 0, 0, 0, 1, idx + 1, info.getId(), 
                0, 0, 0, (int) mColumnId, 0, 2);
    }
}
