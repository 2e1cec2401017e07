/*
 * Feeds a list view of cartoon results. Each row shows a poster loaded through the shared Volley
 * image loader, the name, the episode count, tag text, an HTML description and a favourite button.
 * Callers replace the whole list through addAll and register an AddFavouriteListener. A tap on the
 * button hands that listener the item id, the add or remove choice and the button itself. Row text
 * and button sizes are design-pixel constants scaled by Globals.WIDTH over the design resolution,
 * while the poster is sized from the activity width read at construction.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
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

public class ResultByTagAdapter extends BaseAdapter {
    private static final String TAG = "ResultByTagAdapter";
    /**
     * Owned by the adapter and created empty in the constructor, so getCount returns 0 before the
     * first addAll.
     */
    private List<ColumnContentInfo> mCartoonelements;
    private Context mContext;
    private ImageLoader mImageLoader;
    private FilterCartoonActivity.AddFavouriteListener mAddfav;
    /**
     * Activity width read once at construction; only the poster uses it, and every other size uses
     * Globals.WIDTH.
     */
    private int mWidth;
    /**
     * Text sizes in design pixels, multiplied by Globals.WIDTH and divided by Globals.gResOriWidth
     * before use.
     */
    private static final float DEFAULT_TITLE_TEXT_SIZE = 40f;
    private static final float DEFAULT_INFO_TEXT_SIZE = 30f;
    private static final int DEFAULT_ADD_FAVORITIES_BUTTON_WIDTH_AND_HEIGHT = 63;
    private static final int DEFAULT_FABORITIES_BUTTON_RIGHT_MARGIN = 46;

    public ResultByTagAdapter(Context context) {
        mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        mWidth = Utils.getWidth((Activity) mContext);
        mCartoonelements = new ArrayList<ColumnContentInfo>();
        mImageLoader = VolleyManager.getInstance(context).getImageLoader();
    }

    public void addAll(Collection<? extends ColumnContentInfo> elements) {
        // Replaces rather than appends: earlier rows are dropped before the new ones are copied in
        // and the list is redrawn.
        mCartoonelements.clear();
        mCartoonelements.addAll(elements);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCartoonelements == null ? 0 : mCartoonelements.size();
    }

    @Override
    public Object getItem(int position) {
        return mCartoonelements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the content id, so the id follows the item rather than its row position.
        return mCartoonelements.get(position).getId();
    }

    /**
     * Holder kept as the row's tag so a recycled row skips the findViewById lookups and all the
     * sizing below.
     */
    class ViewNote {
        NetworkImageView siv_image;
        TextView tv_title;
        TextView tv_number;
        TextView tv_type;
        ImageButton ib_favourite;
        TextView tv_info;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View returnView = null;
        ViewNote note = null;
        // Only a RelativeLayout is reused, matching the root this adapter inflates and tags;
        // anything else gets a freshly built row.
        if (convertView != null && convertView instanceof RelativeLayout) {
            returnView = convertView;
            note = (ViewNote) convertView.getTag();
        } else {
            returnView = View.inflate(mContext, R.layout.cartoon_list_item, null);
            note = new ViewNote();
            note.siv_image = (NetworkImageView) returnView.findViewById(R.id.siv_image);
            note.siv_image.setDefaultImageResId(R.drawable.default_item_image);
            note.tv_title = (TextView) returnView.findViewById(R.id.tv_title);
            // Pixel size is 40 times the width ratio, so on a screen twice the design width the
            // title is 80px.
            note.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TITLE_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
            note.tv_number = (TextView) returnView.findViewById(R.id.tv_number);
            note.tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_INFO_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
            note.tv_type = (TextView) returnView
                    .findViewById(R.id.tv_type);
            note.tv_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_INFO_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
            TextView tv_number_tag = (TextView) returnView.findViewById(R.id.tv_number1);
            tv_number_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_INFO_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
            TextView tv_type_tag = (TextView) returnView.findViewById(R.id.tv_type1);
            tv_type_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_INFO_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
            note.ib_favourite = (ImageButton) returnView.findViewById(R.id.ib_favourite);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) note.ib_favourite.getLayoutParams();
            // The button is square: the width is computed here and the height is copied from it on
            // the next line.
            lp.width = (int) (Globals.WIDTH * DEFAULT_ADD_FAVORITIES_BUTTON_WIDTH_AND_HEIGHT / Globals.gResOriHeight);
            lp.height = lp.width;
            lp.rightMargin = (int) (Globals.WIDTH * DEFAULT_FABORITIES_BUTTON_RIGHT_MARGIN / Globals.gResOriWidth);
            note.ib_favourite.setLayoutParams(lp);
            note.tv_info = (TextView) returnView.findViewById(R.id.tv_info);
            note.tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_INFO_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
            // poster takes a third of the width with a 3:4 aspect ratio
            float neww = (float) mWidth * (1 / 3f);
            // For example, mWidth 1080 gives a poster of 360 by 480.
            float newh = neww * (4 / 3f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) neww, (int) newh);
            note.siv_image.setLayoutParams(params);
            LinearLayout infoLayout = (LinearLayout) returnView.findViewById(R.id.item_info_layout_id);
            RelativeLayout.LayoutParams infoLp = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
            // Info block takes the width left beside the poster, less its own margins, and its
            // height is the poster height less the button height.
            infoLp.width = (int) (Globals.WIDTH - neww - infoLp.leftMargin - infoLp.rightMargin);
            infoLp.height = (int) newh - lp.height;
            infoLayout.setLayoutParams(infoLp);
            LinearLayout.LayoutParams infolp = (LinearLayout.LayoutParams) note.tv_info.getLayoutParams();
            // Description is narrowed by half the button width; an info width of 600 with a 60px
            // button gives 570.
            infolp.width = (int) infoLp.width - lp.width / 2;
            note.tv_info.setLayoutParams(infolp);
            note.tv_info.setTextColor(mContext.getResources().getColor(R.color.filter_result_content_color));
            returnView.setTag(note);
        }
        final ViewNote holder = note;
        // Set on every bind, not only when the row is built, so the listener captures this call's
        // position even on recycled rows.
        note.ib_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int id = mCartoonelements.get(position).getId();
                boolean action;
                // A custom value of 0 means not yet favourited, so true is passed on; any other
                // value passes false.
                if (mCartoonelements.get(position).getCustom() == 0) {
                    action = true;
                } else {
                    action = false;
                }
                if (mAddfav != null) {
                    // With no listener set, the tap only records the statistic below.
                    mAddfav.dosomething(id, action, holder.ib_favourite);
                }
                StatUtils.syrerioUIStat("addkidslist", 1, 0, 0, 0, 0, 0, id, 0, 0, 0, 0, 0, 1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ColumnContentInfo element = mCartoonelements.get(position);
        Log.d(TAG, "图片:" + element.getImg());
        note.siv_image.setImageUrl(element.getImg(), mImageLoader);
        note.tv_title.setText(element.getName());
        note.tv_number.setText("共" + element.getNumber() + "集");
        note.tv_type.setText(element.getTagDesc());
        if (element.getCustom() == 0) {// 没有添加收藏
            note.ib_favourite.setBackgroundResource(R.drawable.cartoon_favourite_add);
        } else {//已添加收藏
            note.ib_favourite.setBackgroundResource(R.drawable.cartoon_favourite_has);
        }
        // The description is parsed as HTML, so its markup is rendered rather than shown as text.
        note.tv_info.setText(Html.fromHtml(element.getDesc()));
        return returnView;
    }

    /**
     * True only if every item has a non-zero custom flag; the loop stops at the first zero, and an
     * empty list gives true.
     */
    public boolean checkAll() {
        boolean isAll = true;
        for (ColumnContentInfo element : mCartoonelements) {
            if (element.getCustom() == 0) {
                isAll = false;
                break;
            }
        }
        return isAll;
    }

    /**
     * Returns the ids of all current items in list order, with duplicates kept, in a new list on
     * each call.
     */
    public List<Integer> getAlterVideoIds() {
        List<Integer> videoIds = new ArrayList<Integer>();
        for (ColumnContentInfo temp : mCartoonelements) {
            videoIds.add(temp.getId());
        }
        return videoIds;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setAddfavListener(FilterCartoonActivity.AddFavouriteListener addfav) {
        mAddfav = addfav;
    }
}
