/*
 * Adapts a ColumnContentList into fixed-size items whose look depends on the list's type. Type 4
 * shows a centred character image on a background with no title. Type 5 shows history items whose
 * title carries an episode label. Any other type shows a poster with a title and a free badge.
 * measureItem derives the item size from the type and from the ratio of Globals.WIDTH to
 * Globals.gResOriWidth, and it runs again in updateList so the size follows the new type. getView
 * inflates and sizes a new row once and caches its children in a ViewHolder tag, then restyles and
 * rebinds the row on every call.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.utils.Utils;

import java.util.List;

/**
 * Kids column item adapter
 */
public class SyrerioHorizontalListAdapter extends BaseAdapter {

    private static final String TAG = "SyrerioHorizontalListAdapter";
    
    // 默认Item宽度
    public static final int DEFAULT_CHARACTER_ITEM_WIDTH = 297;
    // 默认Item高度
    public static final int DEFAULT_CHARACTER_ITEM_HEIGHT = 315;
    
    /**
     * Design size of the square free badge, scaled by mScale in getView.
     */
    private static final int DEFAULT_FREE_WIDTH = 104;  // 免费标志
    private static final int DEFAULT_FREE_HEIGHT = 104; // 免费标志
    
    // 正片默认
    private static final float DEFAULT_POSTER_TITLE_SIZE = 36.0f;
    private static final int DEFAULT_POSTER_TITLE_WIDTH = 333;
    private static final int DEFAULT_POSTER_TITLE_HEIGHT = 63;
    
    // 历史默认
    private static final float DEFAULT_HISTORY_TITLE_SIZE = 36.0f;
    private static final float DEFAULT_HISTORY_INDEX_SIZE = 27.0f;
    /**
     * Also used as the design width of a history item in measureItem, so history titles are
     * ellipsized to that width.
     */
    private static final int DEFAULT_HISTORY_TITLE_WIDTH = 508;
    private static final int DEFAULT_HISTORY_TITLE_HEIGHT = 63;
    
    private Context mContext = null;
    /**
     * When this is null, mInfoList is null too, and getCount returns 0.
     */
    private ColumnContentList mColumnList = null;
    private List<ColumnContentInfo> mInfoList = null;
    private LayoutInflater mInflater = null;
    // 不同类型的item有不同的表现
    // 非正片只有图片，正片有图片和名字
    private int mType = 0;
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    /**
     * Ratio of Globals.WIDTH to Globals.gResOriWidth, recomputed by measureItem. Every design size
     * in this class is multiplied by it.
     */
    private float mScale = 0.0f;

    public SyrerioHorizontalListAdapter(Context context, ColumnContentList l) {
        
        mContext = context;
        mColumnList = l;
        if (mColumnList != null) {
            mInfoList = mColumnList.getList();
            mType = mColumnList.getType();
        }
        
        // The inflater must exist before getView is called.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sizes are computed last because they depend on the mType read from the list just above.
        measureItem();
    }
    
    @Override
    public int getCount() {
        return (mInfoList != null ? mInfoList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null rather than throwing, and getView then skips binding.
        return (mInfoList != null && mInfoList.size() > position ? mInfoList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's vid, or 0 when the position is past the end.
        return (mInfoList != null && mInfoList.size() > position ? mInfoList.get(position).getVid() : 0);
    }
    
    /**
     * Swaps in a new list, recomputes the item size for its type and redraws. A null l empties the
     * adapter, but mType keeps its last value.
     */
    public void updateList(ColumnContentList l) {

        if (mColumnList != null) {
            mColumnList = null;
            mInfoList = null;
        }
        
        mColumnList = l;
        if (mColumnList != null) {
            mInfoList = mColumnList.getList();
            mType = mColumnList.getType();
        }
        
        // This must come before notifyDataSetChanged, so that rows built during the redraw use the
        // new sizes.
        measureItem();
        
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    
        RelativeLayout item = null;
        // A position of -1 only resets a recycled row's background and hides its free badge. It
        // binds no data, and with no convertView it returns null.
        if (position == -1) {
            if (convertView != null) {
                item = (RelativeLayout) convertView;
                
                // reset 
                item.setBackgroundResource(0);
                ViewHolder holder = (ViewHolder) item.getTag();
                if (holder != null) {
                    holder.free.setVisibility(View.GONE);
                }
            }
        }
        else {
            item = (RelativeLayout) convertView;

            ViewHolder holder = null;
            if (item == null) {
                item = (RelativeLayout) mInflater.inflate(R.layout.layout_column_item, null);
                
                RelativeLayout container = (RelativeLayout) item.findViewById(R.id.rl_kids_column_item_container_id);
                RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) container.getLayoutParams();
                containerLp.width = mItemWidth;
                containerLp.height = mItemHeight;
                // The container's params, resized to mItemWidth×mItemHeight, are given to the root
                // view, so every row gets the computed item size.
                item.setLayoutParams(containerLp);
                
                holder = new ViewHolder();
                
                holder.image = (NetworkImageView) item.findViewById(R.id.liv_kids_column_item_image_id);
                
                holder.free = (ImageView) item.findViewById(R.id.iv_kids_column_item_free_id);
                RelativeLayout.LayoutParams freeLp = (RelativeLayout.LayoutParams) holder.free.getLayoutParams();
                freeLp.width = (int) (DEFAULT_FREE_WIDTH * mScale);
                freeLp.height = (int) (DEFAULT_FREE_HEIGHT * mScale);
                holder.free.setLayoutParams(freeLp); 
                
                holder.title = (TextView) item.findViewById(R.id.tv_kids_column_item_title_id);
                item.setTag(holder);
            }
            else {
                holder = (ViewHolder) item.getTag();
            }

            // Styling runs on every bind, not only at inflation. A recycled row therefore always
            // gets the look of the current type.
            if (mType == 4) {
                item.setBackgroundResource(R.drawable.character_bg);

                holder.title.setBackgroundResource(0);
                // 非正片不需要title
                holder.title.setVisibility(View.GONE);
    
                RelativeLayout.LayoutParams characterLp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                characterLp.width = (int) (DEFAULT_CHARACTER_ITEM_WIDTH * mScale);
                // The height keeps the 315:297 design ratio to the width. For example, an mScale
                // of 1.0 gives 297×315.
                characterLp.height = (int) (characterLp.width * DEFAULT_CHARACTER_ITEM_HEIGHT / (float) DEFAULT_CHARACTER_ITEM_WIDTH);
                characterLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.image.setLayoutParams(characterLp);
            }
            else {
                item.setBackgroundResource(0);
                holder.title.setVisibility(View.VISIBLE);
                
                RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
                float titleSize = DEFAULT_POSTER_TITLE_SIZE * mScale;
                // History titles get a taller background and no fixed text size here, because
                // getHistoryTitle sets the sizes through spans.
                if (mType == 5) {
                    // 历史节目衬底加分集
                    holder.title.setBackgroundResource(R.drawable.history_title_bg);
                    titleLp.height = (int) (DEFAULT_HISTORY_TITLE_HEIGHT * mScale);
                }
                else {
                    holder.title.setBackgroundResource(R.drawable.poster_title_bg);
                    titleLp.height = (int) (DEFAULT_POSTER_TITLE_HEIGHT * mScale);
                    
                    float size = DEFAULT_POSTER_TITLE_SIZE * mScale;
                    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    
                    // 正片默认图片
                    holder.image.setDefaultImageResId(R.drawable.poster_default_bg);
                }
                holder.title.setLayoutParams(titleLp);
            }
            
            ColumnContentInfo info = (ColumnContentInfo) getItem(position);
            if (info != null) {
                
                if (mType == 5) {
                    // 历史节目需要显示集数标志
                    if (TextUtils.isEmpty(info.getName())) {
                        // 正常的信息为空，不显示任何内容
                        holder.title.setText("");
                    }
                    else {
                        // The name plus the episode label is cut with an end ellipsis to fit
                        // mItemWidth pixels measured with the title's paint.
                        CharSequence showTitle = TextUtils.ellipsize(getHistoryTitle(info.getName(), info.getVidx()), 
                                holder.title.getPaint(), mItemWidth, TextUtils.TruncateAt.END);

                        holder.title.setText(showTitle);
                    }

                    // An empty image URL shows the history placeholder in place of a network load.
                    if (TextUtils.isEmpty(info.getImg())) {
                        holder.image.setDefaultImageResId(R.drawable.history_default_bg);
                    }
                    else {
                        holder.image.setImageUrl(info.getImg(), VolleyManager.getInstance(mContext).getImageLoader());
                    }
                }
                else {
                    // Character and poster rows both set the title, although character rows keep
                    // the title hidden.
                    CharSequence showTitle = Utils.getMeasuredCharSequence(info.getName(), 
                            holder.title.getPaint(), mItemWidth);
                    
                    holder.title.setText(showTitle);
                    if (mType == 4) {
                        // 图片异常的时候处理
                        if (TextUtils.isEmpty(info.getImg())) {
                            holder.image.setDefaultImageResId(R.drawable.character_bg);
                        }
                        else {
                            holder.image.setImageUrl(info.getImg(), VolleyManager.getInstance(mContext).getImageLoader());
                        }
                    }
                    else {
                        // 图片异常的时候处理
                        if (TextUtils.isEmpty(info.getImg())) {
                            holder.image.setDefaultImageResId(R.drawable.poster_default_bg);
                        }
                        else {
                            holder.image.setImageUrl(info.getImg(), VolleyManager.getInstance(mContext).getImageLoader());
                        }
                        
                        // Only poster rows set the badge visibility: shown for getFree() == 1,
                        // hidden otherwise.
                        if (info.getFree() == 1) {
                            holder.free.setVisibility(View.VISIBLE);
                        }
                        else {
                            holder.free.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        
        return item;
    }

    /**
     * Picks the item size by type from design units. For example, a poster list with an mScale of
     * 0.5 gets 166×221 items, after 333 × 0.5 and 442 × 0.5 are truncated to ints.
     */
    private void measureItem() {

        mScale = Globals.WIDTH / Globals.gResOriWidth;
        if (mType == 4) {
            mItemWidth = (int) (322.0f * mScale);
            mItemHeight = (int) (355.0f * mScale);
        }
        else if (mType == 5) {
            mItemWidth = (int) (DEFAULT_HISTORY_TITLE_WIDTH * mScale);
            mItemHeight = (int) (354.0f * mScale);
        }
        else {
            mItemWidth = (int) (DEFAULT_POSTER_TITLE_WIDTH * mScale);
            mItemHeight = (int) (442.0f * mScale);
        }
    }

    /**
     * Joins the name, two spaces and the formatted episode label, then gives the name and the rest
     * two different absolute pixel sizes.
     */
    private Spannable getHistoryTitle(String strTitle, int idx) {

        int begin = 0;
        // The label span starts right after the name, so the two separator spaces take the smaller
        // index size. For a 3-character name, characters 0–3 get titleSize and everything from 3
        // on gets indexSize.
        int indexBegin = strTitle.length();
        // The label comes from the episode_index_label string resource, formatted with idx.
        String indexStr = mContext.getResources().getString(R.string.episode_index_label, idx);

        String totalTitle = new StringBuilder(strTitle).append("  ").append(indexStr).toString();

        int titleSize = (int) (DEFAULT_HISTORY_TITLE_SIZE * mScale);
        int indexSize = (int) (DEFAULT_HISTORY_INDEX_SIZE * mScale);

        Spannable stringSpan = new SpannableString(totalTitle);
        int totalLength = totalTitle.length();
        stringSpan.setSpan(new AbsoluteSizeSpan(titleSize, false), begin, 
                indexBegin, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (totalLength > indexBegin) {
            stringSpan.setSpan(new AbsoluteSizeSpan(indexSize, false), indexBegin, 
                    totalLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return stringSpan;
    }

    /**
     * Child views found once per inflated row and stored as its tag.
     */
    class ViewHolder {
        
        ImageView free;
        NetworkImageView image;
        TextView title;
    }
}
