/*
 * Lays out a three-column list of cartoon entries in which each ColumnContentInfo becomes a
 * section label, an empty placeholder cell or a titled poster, chosen by its id. Cell sizes and
 * margins are computed once in the constructor by scaling fixed design-pixel measurements by
 * Globals.WIDTH over Globals.gResOriWidth. getView applies those sizes to a recycled view through
 * its ViewHolder. setItemImage then loads the poster through the shared Volley image loader, using
 * the view's tag to skip reloading a URL it already shows.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.utils.Utils;

import java.util.List;

public class AllCartoonAdapter extends SyrerioBaseAdapter {
  private static final String TAG = "AllCartoonAdapter";

  private Context mContext = null;
  private List<ColumnContentInfo> mAllCartoonList = null;
  private LayoutInflater mInflater = null;
  private RelativeLayout mFirstItem = null;

  /**
   * Pixel sizes derived once in getItemSize; later changes to Globals.WIDTH are not picked up by
   * an existing adapter.
   */
  private int mMargin = 0;
  private int mBottomMargin = 0;
  private int mLabelWidth = 0;
  private int mLabelHeight = 0;
  private int mPosterWidth = 0;
  private int mPosterHeight = 0;
  private int mTitleHeight = 0;
  private float mTitleSize = 0;

  /**
   * Measurements in design pixels, multiplied by Globals.WIDTH / Globals.gResOriWidth before use;
   * for example, with WIDTH twice gResOriWidth the 63 px title height becomes 126 px.
   */
  private static final float DEFAULT_ITEM_TITLE_SIZE = (float)36.0;
  private static final int DEFAULT_LABEL_IMAGE_WIDTH = 268;
  private static final int DEFAULT_LABEL_IMAGE_HEIGHT = 77;
  private static final int DEFAULT_TITLE_WIDTH = 333;
  private static final int DEFAULT_TITLE_HEIGHT = 63;
  private static final float DEFAULT_SCREEN_WIDTH = (float)720.0;
  private static final int DEFAULT_ITEM_VERTICAL_MARGIN = 32;
  private static final int DEFAULT_ITEM_HORIZONTALMARGIN = 20;
    private boolean mIsFling=false;
  /**
   * Caches the child views of one inflated item so a recycled row needs no further findViewById
   * calls.
   */
  class ViewHolder {
    RelativeLayout frame;
    RelativeLayout container;
    NetworkImageView poster;
    TextView title;
  }

  /**
   * With a null context nothing is stored and every size stays 0.
   */
  public AllCartoonAdapter(Context context, List<ColumnContentInfo> list) {
    super();
    if (null != context) {
      mContext = context;
      mAllCartoonList = list;
      mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      getItemSize();
    }
  }
  
  /**
   * Keeps the caller's list reference rather than a copy, so clear() later empties that same list.
   */
  public void updateList(List<ColumnContentInfo> list) {
	  mAllCartoonList = list;
	  this.notifyDataSetChanged();
  }

  /**
   * Empties and drops the list it was given, so the caller's list is left empty as well.
   */
  public void clear() {

    mContext = null;
    mInflater = null;

    if (null != mAllCartoonList) {
        mAllCartoonList.clear();
        mAllCartoonList = null;
    }

    if (null != mFirstItem) {
    	mFirstItem.removeAllViews();
    	mFirstItem = null;
    }
  }

  @Override
  public int getCount() {
    return (null != mAllCartoonList) ? mAllCartoonList.size(): 0;
  }

  @Override
  public Object getItem(int position) {
      // Positions at or past the end of the list fall back to the base adapter's getItem.
      return ((null != mAllCartoonList) && (position < mAllCartoonList.size())) ? mAllCartoonList.get(position) : super.getItem(position);
  }

  @Override
  public long getItemId(int position) {
    if ((null != mAllCartoonList) && (position < mAllCartoonList.size())) {
        ColumnContentInfo info = (ColumnContentInfo)mAllCartoonList.get(position);
        // Only positive ids are real entries; label and placeholder rows (ids 0, -1, -2) use the
        // base adapter's id instead.
        return isRealColumnInfo(info) ? info.getId() : super.getItemId(position);
    } else {
        return super.getItemId(position);
    }
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    RelativeLayout contentView = (RelativeLayout) convertView;
    ViewHolder holder = null;
    // Inflate and size the title only for a fresh view, since the title height and text size are
    // fixed for the adapter's lifetime.
    if (null == contentView) {
      if (0 == position && null != mFirstItem) {
        contentView = mFirstItem;
      } else {
        contentView = (RelativeLayout) mInflater.inflate(R.layout.item_all_cartoon, null);

        holder = new ViewHolder();
        holder.frame = (RelativeLayout) contentView.findViewById(R.id.rl_all_cartoon_item_frame_id);
        holder.container = (RelativeLayout) contentView.findViewById(R.id.rl_all_cartoon_item_container_id);
        holder.poster = (NetworkImageView) contentView.findViewById(R.id.liv_all_cartoon_item_poster_id);
        holder.title = (TextView) contentView.findViewById(R.id.tv_all_cartoon_item_title_id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
        lp.height = mTitleHeight;
        holder.title.setLayoutParams(lp);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);

        contentView.setTag(holder);
      }
    } else {
      holder = (ViewHolder) contentView.getTag();
    }

    // When no entry exists the view is returned without being rebound.
    ColumnContentInfo info = (ColumnContentInfo) getItem(position);
    if (null != info) {
        long id = info.getId();

        int width = 0;
        int height = 0;

        int topmargin = 0;
        int bottommargin = 0;
        int leftmargin = 0;

        String strUrl = null;
        int defaultid = 0;

        // A recycled view may still show an earlier title, so the title is hidden first and shown
        // again only for a poster with a non-empty name.
        holder.title.setVisibility(View.GONE);

        // Id 0 is a label row that gets a top gap unless it is the very first item.
        if (0 == id) {
            //Set label size
            width = (int)(Globals.WIDTH * (DEFAULT_LABEL_IMAGE_WIDTH) / Globals.gResOriWidth);
            height = (int)(Globals.WIDTH * (DEFAULT_LABEL_IMAGE_HEIGHT) / Globals.gResOriWidth);
            //Place the label in a suitable position
            topmargin = (0 == position) ? 0 : (mBottomMargin);
            bottommargin = 0;
        } else if (-1 == id) {
            //Set label size
            width = (int)(Globals.WIDTH * (DEFAULT_LABEL_IMAGE_WIDTH) / Globals.gResOriWidth);
            height = (int)(Globals.WIDTH * (DEFAULT_LABEL_IMAGE_HEIGHT) / Globals.gResOriWidth);
            //Place the label in a suitable position
            topmargin = (position < 3) ? 0 : (mBottomMargin);
            bottommargin = 0;
        } else if (-2 == id) {
            //Set placeholder size
            width = mPosterWidth;
            height = mPosterHeight;
            topmargin = 0;
            bottommargin = mBottomMargin;
        } else {
            defaultid = R.drawable.poster_default_bg;
            //Set poster size
            width = mPosterWidth;
            height = mPosterHeight;
            //Set margins 
            topmargin = 0;
            bottommargin = mBottomMargin;
            // Only real posters get a column-dependent left margin; labels and placeholders keep
            // 0.
            leftmargin = getItemLeftMargin(position);
            //Set the poster title
            String strTitle = info.getName();
            if (null != strTitle && strTitle.length() > 0) {
                holder.title.setVisibility(View.VISIBLE);
                // Fits the name to the poster width before showing it.
                CharSequence tmpTitle = Utils.getMeasuredCharSequence(strTitle, holder.title.getPaint(), mPosterWidth);
                holder.title.setText(tmpTitle);
            }
        }

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        lp1.width = width;
        lp1.height = height;
        lp1.topMargin = topmargin;
        lp1.bottomMargin = bottommargin;
        holder.container.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.frame.getLayoutParams();
        lp2.width = width;
        // The frame grows by the container's top and bottom margins so the margins fall inside it.
        lp2.height = height + bottommargin + topmargin;
        lp2.leftMargin = leftmargin;
        holder.frame.setLayoutParams(lp2);
        strUrl = info.getImg();
        // While mIsFling is set, only the default resource is shown and no network load starts.
        if(mIsFling){
            holder.poster.setImageResource(defaultid);
        } else {
            setItemImage(holder.poster, strUrl, defaultid, width, height);
        }
    }

    return contentView;
  }

    public void setFling(boolean bFling) {
        mIsFling = false;
    }

    private void setItemImage(NetworkImageView iv, String strUrl, int defaultid, int width, int height) {
    // The tag holds the last URL requested for this view.
    Object item = iv.getTag();
    String tmpurl = (null != item) ? item.toString() : null;

    if (null != strUrl) {
        // An empty URL clears the image; the same URL, ignoring case, returns early so the loaded
        // bitmap is kept.
        if (strUrl.equalsIgnoreCase("")) {
            iv.setImageDrawable(null);
            return;
        } else if (null != tmpurl && strUrl.equalsIgnoreCase(tmpurl)) {
            return;
        }
    }

    // A null URL also reaches this point; the view is cleared and reset before the new request, so
    // an image from a recycled row is not shown meanwhile.
    iv.setImageDrawable(null);
    iv.setDefaultImageResId(defaultid);
    iv.setScaleType(ImageView.ScaleType.FIT_XY);
    iv.setImageUrl(strUrl, VolleyManager.getInstance(mContext).getImageLoader());
    iv.setTag(strUrl);
  }

  private int getItemLeftMargin(int position) {
    // The column is position % 3, and the margin is mMargin, two thirds of it, or one third of it;
    // with mMargin 20 these are 20, 13 and 6.
    return (int)((1 - (float)((position % 3) / 3.0)) * mMargin);
  }

  private boolean isRealColumnInfo(ColumnContentInfo info) {
     // True only for a non-null entry with an id above zero.
     return (null != info && info != null && info.getId() > 0) ? true : false;
  }

  
  private void getItemSize() {
        mMargin = (int)(Globals.WIDTH * (DEFAULT_ITEM_HORIZONTALMARGIN) / Globals.gResOriWidth);
        mBottomMargin = (int)(Globals.WIDTH * (DEFAULT_ITEM_VERTICAL_MARGIN) / Globals.gResOriWidth);
        // Three posters share the width with four gaps of mMargin; for example, 720 px wide with
        // mMargin 20 gives (720 - 80) / 3 = 213.
        mPosterWidth = (int)((Globals.WIDTH - 4 * mMargin) / (float)3.0);
      // Keeps a 286:380 poster aspect; a 286 px wide poster is 380 px high.
      mPosterHeight = (int)(mPosterWidth * 380 / (float)286);
      mLabelWidth = (int)(Globals.WIDTH / (float)3);
      mLabelHeight = (int)(mLabelWidth * (DEFAULT_LABEL_IMAGE_HEIGHT) / (float)(DEFAULT_LABEL_IMAGE_WIDTH));

      // Title strip height keeps the 333:63 design ratio relative to the poster width.
      mTitleHeight = (int)(mPosterWidth * (DEFAULT_TITLE_HEIGHT) / (float)(DEFAULT_TITLE_WIDTH));
      
      // Text size in pixels, which is why getView passes COMPLEX_UNIT_PX.
      mTitleSize = (float)(DEFAULT_ITEM_TITLE_SIZE * Globals.WIDTH / Globals.gResOriWidth);

  }
}
