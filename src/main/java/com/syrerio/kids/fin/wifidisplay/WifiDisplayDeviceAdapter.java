/*
 * Shows a list of screen-cast receivers as a RecyclerView: a title row with the current Wi-Fi
 * SSID, one row per LelinkServiceInfo device, a search button row, and a tips row at the end.
 * Callers push state through the update and set methods, and each of them calls
 * notifyDataSetChanged so every row is bound again. Rows are built in code, except device rows,
 * which are inflated from a layout. Clicking a device row reports its adapter position and device
 * to the OnItemClickListener, and clicking the button row calls onSearch. A device row shows a
 * check mark when isSelected matches it against mSelectInfo.
 */
package com.syrerio.kids.fin.wifidisplay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRouter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiDisplayDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "WifiDisplayDeviceAdapter";
    private static final int MSG_UPDATE_LIST = 7020;
    /**
     * These pixel sizes are computed once, when the class is loaded, from Globals.gScale, so a
     * later change of gScale does not resize them. For example, with gScale 1.5 the title height
     * is (int) 97.5 = 97 px.
     */
    private static final int TITLE_HEIGHT = (int) (65 * Globals.gScale);
    private static final int TITLE_LEFT_MARGIN = (int) (18 * Globals.gScale);
    private static final int SEARCHING_HEIGHT = (int) (119 * Globals.gScale);
    private static final int SEARCHING_PROGRESS_WIDTH_HEIGHT = (int) (56 * Globals.gScale);
    private static final int INFO_DIVIDER_HEIGHT = (int) (40 * Globals.gScale);
    private static final int TIPS_TOP_MARGIN = (int) (29 * Globals.gScale);
    private static final int TIP_HORIZONTAL_MARGIN = (int) (100 * Globals.gScale);
    private static final int TIP_HORIZONTAL_MARGIN_LAND = (int) (78 * Globals.gScale);
    private static final int TIPS_IMAGE_TOP_MARGIN = (int) (54 * Globals.gScale);
    private static final int TIPS_IMAGE_WIDTH = (int) (585 * Globals.gScale);
    private static final int TIPS_IMAGE_HEIGHT = (int) (236 * Globals.gScale);
    private static final int TIPS_IMAGE_WIDTH_PORT = (int) (840 * Globals.gScale);
    private static final int TIPS_IMAGE_HEIGHT_PORT = (int) (345 * Globals.gScale);
    private static final int ITEM_HEIGHT = (int) (106 * Globals.gScale);
    private static final int ITEM_LEFT_MARGIN = (int) (20 * Globals.gScale);
    private static final int SELECTION_WIDTH = (int) (48 * Globals.gScale);
    private static final int SELECTION_HEIGHT = (int) (42 * Globals.gScale);
    private static final int TIP_LABEL_TOP_MARGIN = (int) (25 * Globals.gScale);
    private static final float NAME_TEXT_SIZE = (int) (48 * Globals.gScale);
    private static final float TITLE_TEXT_SIZE = 42 * Globals.gScale;
    private static final float SEARCH_TEXT_SIZE = 54 * Globals.gScale;
    private static final float TIPS_LABEL_TEXT_SIZE = 57 * Globals.gScale;
    private static final float TIPS_TEXT_SIZE = 48 * Globals.gScale;

    private List<MediaRouter.RouteInfo> mRoutes = null;
    /**
     * The device the UI treats as chosen. isSelected compares each row's device against it, by uid
     * or by ip plus name, not by object identity.
     */
    private LelinkServiceInfo mSelectInfo = null;
    /**
     * Starts as an empty string, so the title can be formatted before any SSID arrives.
     */
    private String mSsid = "";
    private boolean mIsSearching = false, mIsLandMode = false;
    private WifiDisplayDeviceAdapter.OnItemClickListener mOnItemClickListener = null;
    /**
     * Created in the constructor and only cleared and refilled after that; it holds the device
     * rows between the title row and the button row.
     */
    private List<LelinkServiceInfo> mDevices = null;

    public WifiDisplayDeviceAdapter() {
        mDevices = new ArrayList<>();
    }

    public enum ITEM_TYPE {
        TITLE_BAR,
        DEVICE_ITEM,
        BUTTON,
        INFO
    }

    /**
     * onItemClick is fired by device rows with their adapter position and LelinkServiceInfo, and
     * onSearch is fired by the button row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object object);

        void onSearch();
    }

    /**
     * Copies the given devices into the adapter's own list, so later changes to the caller's list
     * are not seen until this is called again; a null argument leaves no device rows.
     */
    public void updateAdapter(List<LelinkServiceInfo> servieInfos) {
        LogUtils.d("updateAdapter: infos=" + servieInfos);
        mDevices.clear();
        if (servieInfos != null) {
            mDevices.addAll(servieInfos);
        }
        LogUtils.d("updateAdapter: mDevices=" + mDevices);
        notifyDataSetChanged();
    }

    public void updateWifiSsid(String ssid) {
        mSsid = ssid;
        notifyDataSetChanged();
    }

    /**
     * Changes the button row between a running progress animation with searching text and a
     * research prompt on the next bind.
     */
    public void updateSearchingState(boolean isSearching) {
        mIsSearching = isSearching;
        notifyDataSetChanged();
    }

    /**
     * Switches the tips row between portrait and landscape image sizes and margins on the next
     * bind.
     */
    public void setLandMode(boolean mode) {
        mIsLandMode = mode;
        notifyDataSetChanged();
    }

    public LelinkServiceInfo getSelectInfo() {
        return mSelectInfo;
    }

    /**
     * Redraws all rows so the check mark moves to the rows that now match the given device;
     * passing null clears every check mark.
     */
    public void setSelectInfo(LelinkServiceInfo info) {
        mSelectInfo = info;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(WifiDisplayDeviceAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * With N devices there are N + 3 rows. For N = 2 that is 5 rows: 0 title, 1 and 2 devices, 3
     * button, 4 info.
     */
    @Override
    public int getItemCount() {
        // title bar, search button and info rows plus one row per device
        int count = 3;

        if (mDevices != null) {
            count += mDevices.size();
        }

        LogUtils.d("getItemCount: count=" + count);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE.DEVICE_ITEM.ordinal();

        int count = getItemCount();
        // The title test comes first, and the info and button tests are counted from the end. With
        // no devices the count is 3, so position 1 becomes the button and position 2 the info row,
        // leaving no device rows.
        if (position == 0) {
            type = ITEM_TYPE.TITLE_BAR.ordinal();
        } else if (position == count - 1) {
            type = ITEM_TYPE.INFO.ordinal();
        } else if (position == count - 2) {
            type = ITEM_TYPE.BUTTON.ordinal();
        }
        return type;
    }

    /**
     * The view type is an ITEM_TYPE ordinal from getItemViewType. Each type gets its own holder
     * class, and onBindViewHolder casts to that class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM_TYPE.TITLE_BAR.ordinal()) {
            TextView title = new TextView(parent.getContext());
            holder = new WifiDisplayDeviceAdapter.TitleViewHolder(title);
        } else if (viewType == ITEM_TYPE.BUTTON.ordinal()) {
            RelativeLayout layout = new RelativeLayout(parent.getContext());
            holder = new WifiDisplayDeviceAdapter.ButtonViewHolder(layout);
        } else if (viewType == ITEM_TYPE.INFO.ordinal()) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            holder = new WifiDisplayDeviceAdapter.InfoViewHolder(layout);
        } else if (viewType == ITEM_TYPE.DEVICE_ITEM.ordinal()) {
            // The device layout's container_id, name_id and selection_id views must sit inside
            // RelativeLayouts, because DeviceViewHolder casts their layout params to
            // RelativeLayout.LayoutParams.
            RelativeLayout layout = (RelativeLayout) View.inflate(parent.getContext(), R.layout.layout_wifi_display_device_item, null);
            holder = new WifiDisplayDeviceAdapter.DeviceViewHolder(layout);
        }

        return holder;
    }

    /**
     * The listener is handed to the button and device holders on every bind, so a listener set
     * after the rows were created still takes effect once they are bound again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtils.d("Element " + position + " set.");
        int type = getItemViewType(position);
        if (type == ITEM_TYPE.TITLE_BAR.ordinal()) {
            ((WifiDisplayDeviceAdapter.TitleViewHolder) holder).updateTitle(mSsid);
        } else if (type == ITEM_TYPE.BUTTON.ordinal()) {
            ((WifiDisplayDeviceAdapter.ButtonViewHolder) holder).updateButtonState(mIsSearching);
            ((WifiDisplayDeviceAdapter.ButtonViewHolder) holder).setOnItemClickListener(mOnItemClickListener);
        } else if (type == ITEM_TYPE.INFO.ordinal()) {
            ((WifiDisplayDeviceAdapter.InfoViewHolder) holder).updateImageLayoutParams(mIsLandMode);
        } else if (type == ITEM_TYPE.DEVICE_ITEM.ordinal()) {
            ((WifiDisplayDeviceAdapter.DeviceViewHolder) holder).setOnItemClickListener(mOnItemClickListener);
            // The device is looked up by position - 1, and its selection state is worked out
            // afresh on each bind.
            LelinkServiceInfo info = (LelinkServiceInfo) getItem(position);
            if (info != null) {
                ((WifiDisplayDeviceAdapter.DeviceViewHolder) holder).updateDeviceInfo(position, info);
                ((WifiDisplayDeviceAdapter.DeviceViewHolder) holder).updateSelection(isSelected(info));
            }
        }
    }

    /**
     * Row ids are positional, so the same device gets a different id when rows before it are added
     * or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps an adapter position to a device by skipping the title row. Position 1 gives
     * mDevices.get(0); positions 0 and those past the last device give null.
     */
    private Object getItem(int position) {
        LelinkServiceInfo info = null;

        if (mDevices != null) {
            int count = mDevices.size();
            // position 0 is the title bar, devices start at 1
            if (position > 0 && position <= count) {
                info = mDevices.get(position - 1);
            }
        }

        LogUtils.d("getItem: position=" + position + ", info=" + info);
        return info;
    }

    /**
     * A uid match wins first. Otherwise the ip and the name must both be equal, and
     * TextUtils.equals counts two nulls as equal. Any exception from the getters is logged and
     * treated as not selected.
     */
    private boolean isSelected(LelinkServiceInfo info) {
        try {
            if (mSelectInfo != null && info != null) {
                // The uid path is only taken when both uids are non-null, so two devices with no
                // uid fall through to the ip and name test.
                if (info.getUid() != null && mSelectInfo.getUid() != null &&
                        TextUtils.equals(info.getUid(), mSelectInfo.getUid())) {
                    return true;
                }

                if (TextUtils.equals(info.getIp(), mSelectInfo.getIp()) &&
                        TextUtils.equals(info.getName(), mSelectInfo.getName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.w(e.toString());
        }

        return false;
    }

    /**
     * A plain bold TextView sized to TITLE_HEIGHT. Its label text is set in the constructor and
     * formatted with the SSID on each bind.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TitleViewHolder(View view) {
            super(view);

            textView = (TextView) view;
            Context context = textView.getContext();

            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, TITLE_HEIGHT);
            params.leftMargin = TITLE_LEFT_MARGIN;
            textView.setLayoutParams(params);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(context.getResources().getColor(R.color.colorWifiDisplayText));
            textView.setBackgroundResource(R.color.colorWifiDisplayDivider);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            // Sets the label without a format argument until updateTitle is called at bind time.
            textView.setText(R.string.stringWifiDisplayLabel);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);
        }

        public void updateTitle(String ssid) {
            String finalSsid = ssid;
            // A null or empty SSID is formatted as an empty string, so the label still shows
            // without a network name.
            if (TextUtils.isEmpty(ssid)) {
                finalSsid = "";
            }

            Resources res = textView.getContext().getResources();
            String name = res.getString(R.string.stringWifiDisplayLabel, finalSsid);
            LogUtils.d("updateTitle: title=" + name);
            textView.setText(name);
        }
    }

    /**
     * A clickable full-width row with a progress image and a text centred together. The listener
     * is read from the field at click time, so it follows whatever setOnItemClickListener last
     * stored.
     */
    public static class ButtonViewHolder extends RecyclerView.ViewHolder {
        ImageView progress;
        TextView text;
        WifiDisplayDeviceAdapter.OnItemClickListener listener;

        public ButtonViewHolder(View view) {
            super(view);
            RelativeLayout layout = (RelativeLayout) view;
            Context context = view.getContext();

            layout.setClickable(true);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSearch();
                    }
                }
            });

            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, SEARCHING_HEIGHT);
            layout.setLayoutParams(params);

            LinearLayout innerLayout = new LinearLayout(context);
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
            innerLayout.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(innerLayout, parentParams);

            progress = new ImageView(context);
            // updateButtonState casts this drawable to AnimationDrawable, so the resource must be
            // an animation list.
            progress.setImageResource(R.drawable.animation_progress_loading);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(SEARCHING_PROGRESS_WIDTH_HEIGHT, SEARCHING_PROGRESS_WIDTH_HEIGHT);
            innerLayout.addView(progress, progressParams);

            text = new TextView(context);
            text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, SEARCH_TEXT_SIZE);
            text.setTextColor(Color.BLACK);
            text.setText(R.string.stringWifiDisplaySearching);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            innerLayout.addView(text, textParams);
        }

        public void setOnItemClickListener(WifiDisplayDeviceAdapter.OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * When searching, the animation is shown and started. Otherwise it is stopped and removed
         * with GONE, so the text alone is centred and offers a new search.
         */
        public void updateButtonState(boolean isSearching) {
            if (progress != null) {
                AnimationDrawable drawable = (AnimationDrawable) progress.getDrawable();
                if (isSearching) {
                    progress.setVisibility(View.VISIBLE);
                    drawable.start();
                } else {
                    drawable.stop();
                    progress.setVisibility(View.GONE);
                }
            }

            if (text != null) {
                if (isSearching) {
                    text.setText(R.string.stringWifiDisplaySearching);
                } else {
                    text.setText(R.string.stringWifiDisplayResearch);
                }
            }
        }
    }

    /**
     * A vertical column with a divider, a label with an icon on its left, a two-line tip text and
     * a tip image. The constructor sets the portrait sizes, and updateImageLayoutParams switches
     * them on each bind.
     */
    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView tipsView;
        ImageView imageView;

        public InfoViewHolder(View view) {
            super(view);
            LinearLayout layout = (LinearLayout) view;
            ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            Context context = view.getContext();

            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);

            ImageView divider = new ImageView(context);
            divider.setBackgroundResource(R.color.colorWifiDisplayDivider);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, INFO_DIVIDER_HEIGHT);
            layout.addView(divider, dividerParams);

            TextView labelView = new TextView(context);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TIPS_LABEL_TEXT_SIZE);
            labelView.setTextColor(context.getResources().getColor(R.color.colorWifiDisplayTipLabel));
            labelView.setText(R.string.stringWifiDisplayTipLabel);
            Drawable tipsDrawable = context.getResources().getDrawable(R.drawable.wifi_display_tips_icon);
            labelView.setCompoundDrawablesWithIntrinsicBounds(tipsDrawable, null, null, null);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = TIP_LABEL_TOP_MARGIN;
            textParams.gravity = Gravity.CENTER_HORIZONTAL;
            layout.addView(labelView, textParams);

            tipsView = new TextView(context);
            tipsView.setMaxLines(2);
            // A fixed two-line height keeps the row the same size whatever the tip text's length.
            tipsView.setLines(2);
            tipsView.setGravity(Gravity.CENTER);
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TIPS_TEXT_SIZE);
            tipsView.setTextColor(context.getResources().getColor(R.color.colorWifiDisplayTipText));
            tipsView.setText(R.string.stringWifiDisplayTip);
            LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tipsParams.topMargin = TIPS_TOP_MARGIN;
            tipsParams.leftMargin = TIP_HORIZONTAL_MARGIN;
            tipsParams.rightMargin = TIP_HORIZONTAL_MARGIN;
            layout.addView(tipsView, tipsParams);

            imageView = new ImageView(context);
            // Portrait width 840 and height 345, times gScale, are set here as defaults; the
            // MATCH_PARENT and WRAP_CONTENT given to the constructor are overwritten.
            imageView.setBackgroundResource(R.drawable.wifi_display_tips_image_port);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageParams.width = TIPS_IMAGE_WIDTH_PORT;
            imageParams.height = TIPS_IMAGE_HEIGHT_PORT;
            imageParams.topMargin = TIPS_TOP_MARGIN;
            imageParams.gravity = Gravity.CENTER_HORIZONTAL;
            layout.addView(imageView, imageParams);
        }

        /**
         * Landscape uses the smaller 585 by 236 image, a 54 top margin and a 78 side margin for
         * the tips; portrait uses 840 by 345, a 29 top margin and a 100 side margin. All of these
         * are scaled by gScale.
         */
        public void updateImageLayoutParams(boolean isLandMode) {
            if (imageView != null) {
                int imageWidth = TIPS_IMAGE_WIDTH_PORT;
                int imageHeight = TIPS_IMAGE_HEIGHT_PORT;
                int topMargin = TIPS_TOP_MARGIN;
                int imageBackground = R.drawable.wifi_display_tips_image_port;

                if (isLandMode) {
                    imageWidth = TIPS_IMAGE_WIDTH;
                    imageHeight = TIPS_IMAGE_HEIGHT;
                    topMargin = TIPS_IMAGE_TOP_MARGIN;
                    imageBackground = R.drawable.wifi_display_tips_image_land;
                }

                // Edits the existing params in place and sets them back so the view lays out again
                // with the new size.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.width = imageWidth;
                params.height = imageHeight;
                params.topMargin = topMargin;
                imageView.setLayoutParams(params);

                imageView.setBackgroundResource(imageBackground);
            }

            if (tipsView != null) {
                int horizontalMargin = TIP_HORIZONTAL_MARGIN;

                if (isLandMode) {
                    horizontalMargin = TIP_HORIZONTAL_MARGIN_LAND;
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tipsView.getLayoutParams();
                params.leftMargin = horizontalMargin;
                params.rightMargin = horizontalMargin;

                tipsView.setLayoutParams(params);
            }
        }
    }

    /**
     * Holds the device and position from the last bind, so a click reports the device this
     * recycled row currently shows.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView selection;
        LelinkServiceInfo info;
        int position;
        WifiDisplayDeviceAdapter.OnItemClickListener listener;

        public DeviceViewHolder(View view) {
            super(view);

            // Overrides the inflated container height and the name and check mark sizes with the
            // scaled constants.
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.container_id);
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            containerParams.height = ITEM_HEIGHT;
            layout.setLayoutParams(containerParams);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is the adapter position, title row included, so the first
                        // device reports 1, not 0.
                        listener.onItemClick(position, info);
                    }
                }
            });

            name = (TextView) view.findViewById(R.id.name_id);
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) name.getLayoutParams();
            nameParams.leftMargin = ITEM_LEFT_MARGIN;
            name.setLayoutParams(nameParams);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, NAME_TEXT_SIZE);

            selection = (ImageView) view.findViewById(R.id.selection_id);
            RelativeLayout.LayoutParams selectionParams = (RelativeLayout.LayoutParams) selection.getLayoutParams();
            selectionParams.width = SELECTION_WIDTH;
            selectionParams.height = SELECTION_HEIGHT;
            selectionParams.rightMargin = ITEM_LEFT_MARGIN;
            selection.setLayoutParams(selectionParams);
        }

        public void setOnItemClickListener(WifiDisplayDeviceAdapter.OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Stores the device and position for the click handler before setting the text; an empty
         * or null name shows as blank.
         */
        public void updateDeviceInfo(int position, LelinkServiceInfo info) {
            this.position = position;
            this.info = info;

            String deviceName = info.getName();

            LogUtils.d("updateDeviceInfo: position=" + position + ", deviceName=" + deviceName);
            if (name != null) {
                if (TextUtils.isEmpty(deviceName)) {
                    name.setText("");
                } else {
                    name.setText(deviceName);
                }
            }
        }

        /**
         * GONE rather than INVISIBLE, so an unselected row takes up no space for the check mark.
         */
        public void updateSelection(boolean isSelection) {
            LogUtils.d("updateSelection: position=" + position + ", isSelection=" + isSelection);
            if (selection != null) {
                selection.setVisibility(isSelection ? View.VISIBLE : View.GONE);
            }
        }
    }
}
