/*
 * Binds cartoon rows from a list of ColumnContentInfo. getView inflates cartoon_list_item once per
 * row, sizes the poster and the text by screen width, then fills in the title, episode count, tag
 * description, HTML description and favourite toggle. addAll replaces the whole list and refreshes
 * the view. A tap on the favourite button passes the item id and an add flag to the listener set
 * through setAddfavListener, and records a UI statistic. getAlterVideoIds and checkAll report ids
 * and favourite state across the whole list.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.FilterCartoonActivity;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ResultByHotRecommendAdapter extends BaseAdapter {
    private static final String TAG = "ResultByHotRecommendAdapter";

    private List<ColumnContentInfo> mListResource;

    private Context mContext;
    private ImageLoader mImageLoader;
    private int mWidth;
    /**
     * Title and info text sizes in pixels at the gResOriWidth reference width; getView scales them
     * by Globals.WIDTH / gResOriWidth.
     */
    private static final float DEFAULT_TITLE_TEXT_SIZE = 40.0f;
    private static final float DEFAULT_INFO_TEXT_SIZE = 30.0f;

    // add favorites button attribute
    private final static int DEFAULT_ADD_FAVORITIES_BUTTON_WIDTH_AND_HEIGHT = 63;
    private final static int DEFAULT_FABORITIES_BUTTON_RIGHT_MARGIN = 46;

    /**
     * The context must be an Activity, because it is cast to read the screen width into mWidth;
     * any other Context type throws ClassCastException.
     */
    public ResultByHotRecommendAdapter(Context c) {
        mContext = c;
        mWidth = Utils.getWidth((Activity) mContext);
        mListResource = new ArrayList<ColumnContentInfo>();
        mImageLoader = VolleyManager.getInstance(c).getImageLoader();
    }

    @Override
    public int getCount() {
        return mListResource == null ? 0 : mListResource.size();
    }

    /**
     * Replaces the contents rather than appending: old items are cleared first, then the view is
     * told to redraw. A null collection makes ArrayList.addAll throw NullPointerException after
     * the list has already been cleared.
     */
    public void addAll(Collection<? extends ColumnContentInfo> collection) {
        mListResource.clear();
        mListResource.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Returns the ids in list order in a new list, so changing that list leaves the adapter
     * untouched; an empty adapter gives an empty list.
     */
    public List<Integer> getAlterVideoIds() {
        List<Integer> videoIds = new ArrayList<Integer>();
        for (ColumnContentInfo temp : mListResource)
            videoIds.add(temp.getId());

        return videoIds;
    }

    @Override
    public Object getItem(int position) {
        return mListResource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mListResource.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewNote viewNote;

        // Only a recycled RelativeLayout is reused through its ViewNote tag; anything else gets a
        // fresh inflate and the full sizing pass below.
        if (convertView != null && convertView instanceof RelativeLayout) {
            viewNote = (ViewNote) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.cartoon_list_item,
                    null);
            viewNote = new ViewNote();

            viewNote.siv_image = (NetworkImageView) convertView
                    .findViewById(R.id.siv_image);
            viewNote.siv_image.setDefaultImageResId(R.drawable.default_item_image);
            viewNote.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            // Scales the reference size by screen width: with Globals.WIDTH equal to gResOriWidth
            // the title stays at 40 px, and on a screen twice that width it becomes 80 px.
            viewNote.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Globals.WIDTH * DEFAULT_TITLE_TEXT_SIZE
                            / (float) Globals.gResOriWidth);

            viewNote.tv_number = (TextView) convertView
                    .findViewById(R.id.tv_number);
            viewNote.tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Globals.WIDTH * DEFAULT_INFO_TEXT_SIZE
                            / (float) Globals.gResOriWidth);
            viewNote.tv_number1 = (TextView) convertView
                    .findViewById(R.id.tv_number1);
            viewNote.tv_number1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Globals.WIDTH * DEFAULT_INFO_TEXT_SIZE
                            / (float) Globals.gResOriWidth);
            viewNote.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewNote.tv_type.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Globals.WIDTH * DEFAULT_INFO_TEXT_SIZE
                            / (float) Globals.gResOriWidth);
            viewNote.tv_type1 = (TextView) convertView
                    .findViewById(R.id.tv_type1);
            viewNote.tv_type1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Globals.WIDTH * DEFAULT_INFO_TEXT_SIZE
                            / (float) Globals.gResOriWidth);

            viewNote.ib_favourite = (ImageButton) convertView
                    .findViewById(R.id.ib_favourite);

            viewNote.tv_info = (TextView) convertView
                    .findViewById(R.id.tv_info);
            viewNote.tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Globals.WIDTH * DEFAULT_INFO_TEXT_SIZE
                            / (float) Globals.gResOriWidth);

            RelativeLayout.LayoutParams favouriteLayoutParams = (RelativeLayout.LayoutParams) viewNote.ib_favourite
                    .getLayoutParams();
            // The square button side is 63 scaled by Globals.WIDTH over gResOriHeight, while its
            // right margin is 46 scaled by Globals.WIDTH over gResOriWidth.
            favouriteLayoutParams.width = (int) (Globals.WIDTH
                    * DEFAULT_ADD_FAVORITIES_BUTTON_WIDTH_AND_HEIGHT / Globals.gResOriHeight);
            favouriteLayoutParams.height = favouriteLayoutParams.width;
            favouriteLayoutParams.rightMargin = (int) (Globals.WIDTH
                    * DEFAULT_FABORITIES_BUTTON_RIGHT_MARGIN / Globals.gResOriWidth);
            viewNote.ib_favourite
                    .setLayoutParams(favouriteLayoutParams);

            // The poster is a third of the screen width in a 3:4 portrait frame; for example,
            // mWidth 1080 gives 360 x 480 px.
            float imageWidth = (float) (mWidth * (1 / 3.0f));

            float imageHeight = imageWidth * (4 / 3.0f);
            RelativeLayout.LayoutParams layParams;
            layParams = new RelativeLayout.LayoutParams((int) imageWidth,
                    (int) imageHeight);
            viewNote.siv_image.setLayoutParams(layParams);

            LinearLayout linlaOrg = (LinearLayout) convertView
                    .findViewById(R.id.item_info_layout_id);
            RelativeLayout.LayoutParams lpa = (RelativeLayout.LayoutParams) linlaOrg
                    .getLayoutParams();

            // The info block takes the width left beside the poster (1080 - 360 with zero margins
            // gives 720), and its height is the poster height less the favourite button's height.
            lpa.width = (int) (Globals.WIDTH - imageWidth - lpa.leftMargin - lpa.rightMargin);
            lpa.height = (int) imageHeight - favouriteLayoutParams.height;
            linlaOrg.setLayoutParams(lpa);

            LinearLayout.LayoutParams layParam;

            layParam = (LinearLayout.LayoutParams) viewNote.tv_info
                    .getLayoutParams();
            // Narrows the description by half the favourite button width, using integer division
            // on that width.
            layParam.width = (lpa.width - favouriteLayoutParams.width / 2);
            viewNote.tv_info.setLayoutParams(layParam);
            convertView.setTag(viewNote);
        }

        // Set on every bind, not only at inflate, because a recycled row must point at its new
        // position. The handler reads the item at click time, so it sees whatever the list holds
        // at that index then.
        viewNote.ib_favourite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                int cid = mListResource.get(position).getId();
                boolean add = false;
                // A custom value of 0 matches the add drawable, so the tap passes add as true; any
                // other value passes false.
                if (mListResource.get(position).getCustom() == 0) {
                    add = true;
                }

                // The listener call is skipped when none is registered, but the statistic is
                // recorded either way.
                if (mAddfav != null)
                    mAddfav.dosomething(cid, add, viewNote.ib_favourite);
                StatUtils.syrerioUIStat("addkidslist", 1, 0, 0, 0, 0, 0, cid, 0, 0, 0, 0, 0, 1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ColumnContentInfo detailInfo = mListResource.get(position);

        viewNote.siv_image.setImageUrl(detailInfo.getImg(), mImageLoader);

        viewNote.tv_title.setText(detailInfo.getName());
        viewNote.tv_number1.setText("剧集 ：");
        viewNote.tv_type1.setText("类型 ：");
        viewNote.tv_number.setText(detailInfo.getNumber() + "集");

        viewNote.tv_type.setText(detailInfo.getTagDesc());

        // Uses the same custom test as the click handler, so the drawn icon and the flag the tap
        // sends stay in step.
        if (detailInfo.getCustom() == 0) {
            viewNote.ib_favourite
                    .setBackgroundResource(R.drawable.cartoon_favourite_add);
        } else {
            viewNote.ib_favourite
                    .setBackgroundResource(R.drawable.cartoon_favourite_has);
        }

        viewNote.tv_info.setText(Html.fromHtml(detailInfo.getDesc()));

        return convertView;
    }

    /**
     * Returns true only when no item has custom equal to 0, and stops at the first one that does;
     * an empty list returns true.
     */
    public boolean checkAll() {
        boolean bRes = true;
        for (ColumnContentInfo temp : mListResource)
            if (temp.getCustom() == 0) {
                bRes = false;
                break;
            }
        return bRes;
    }

    private FilterCartoonActivity.AddFavouriteListener mAddfav;

    public void setAddfavListener(FilterCartoonActivity.AddFavouriteListener l) {
        mAddfav = l;
    }

    /**
     * Holder for the row's child views, cached in the row tag so later binds skip findViewById and
     * resizing.
     */
    class ViewNote {
        NetworkImageView siv_image;
        TextView tv_title;
        TextView tv_number;
        TextView tv_type;
        TextView tv_number1;
        TextView tv_type1;
        ImageButton ib_favourite;
        TextView tv_info;
    }
}
