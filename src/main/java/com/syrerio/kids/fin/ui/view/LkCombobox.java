/*
 * A popup window that lists rows built from a list of string maps through a SimpleAdapter and
 * reports a tapped row to a registered listener. The five-argument constructor stores the list and
 * the key-to-view mapping, sets the popup height from the screen width, then builds the ListView
 * that becomes the content. Callers change the list they passed in and then call
 * updateComBoboxList so the rows are redrawn.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.library.utils.AppUtils;

import java.util.List;
import java.util.Map;

public class LkCombobox extends PopupWindow {

    public static final String KEYWORD = "keyword";
    private Context mContext;
    private ListView mListView;
    private SimpleAdapter mThinkWordAdapter;
    private List<Map<String, String>> mThinkWordList;
    private int mItemLayout;
    private String[] mFrom;
    private int[] mTo;
    private OnComboboxItemClickListener mListener;

    public LkCombobox(Context context) {
        super(context);
    }
    public LkCombobox(Context mContext, List<Map<String, String>> list, int itemLayout, String[] from, int[] to) {
        super(mContext);
        this.mContext = mContext;
        this.mThinkWordList = list;
        this.mItemLayout = itemLayout;
        this.mFrom = from;
        this.mTo = to;
        // Height is the screen width divided by the number of rows to fit: a width of 1920 gives
        // 960 by default, or 384 when the platform value is "4".
        int hitNum = 2;
        int height = AppUtils.SCREEN_WIDTH/hitNum;
        if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
            hitNum = 5;
            height = AppUtils.SCREEN_WIDTH/hitNum;
        }
    	setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.kids_select_anim_search_popupwindow_bg));
        setOutsideTouchable(false);
        setHeight(height);
        initListView();
    }

    public LkCombobox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initListView() {
        mListView = new ListView(mContext);
        mListView.setDividerHeight(0);
        mListView.setBackgroundResource(R.drawable.kids_select_anim_search_popupwindow_bg);
        // Taps are ignored until a listener is set; with one, the popup closes first and then the
        // listener gets the row view and its position.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                if (isShowing()) {
                    dismiss();
                }
                mListener.onComboboxItemClickHandle(view,position);
            }
        });
        // mFrom keys and mTo view ids pair by index, so both arrays must have the same length.
        mThinkWordAdapter = new SimpleAdapter(mContext, mThinkWordList,
                mItemLayout, mFrom, mTo);
        mListView.setAdapter(mThinkWordAdapter);
        setContentView(mListView);
    }

    public void setOnComBoBoxItemClick(OnComboboxItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Rows come from the list given to the constructor, so call this after changing that list's
     * contents.
     */
    public void updateComBoboxList() {
        mThinkWordAdapter.notifyDataSetChanged();
    }

    @FunctionalInterface
    public interface OnComboboxItemClickListener {
        void onComboboxItemClickHandle(View v, int position);
    }

}
