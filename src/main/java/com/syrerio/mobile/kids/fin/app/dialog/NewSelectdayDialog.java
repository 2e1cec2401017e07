/*
 * Builds a small floating picker that shows either a weekday list or an hour list with AM and PM
 * toggle buttons. Its views live in a separate Dialog that getAgeLimitDialog creates, places at
 * the last touch point in Globals.touchX/touchY, and returns. The view tree is inflated into
 * mRootView, and the findViewById override reads from that root, so getAgeLimitDialog must run
 * before any lookup. Row taps go to the listener set through setSelectClickListener, carrying the
 * row position and whether the AM list is loaded. dismiss closes only that inner dialog.
 */
package com.syrerio.mobile.kids.fin.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.syrerio.mobile.kids.fin.app.widgets.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NewSelectdayDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Each hour array has 13 entries, and both contain 12:00, so position 12 in the AM list and
     * position 0 in the PM list show the same label.
     */
    public static String[] amTimeArray     = new String[] { "0:00", "1:00", "2:00", "3:00", "4:00",
            "5:00", "6:00", "7:00", "8:00", "9:00", "10:00", "11:00", "12:00" };

    public static String[] pmTimeArray     = new String[] { "12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "24:00" };
    /**
     * Seven labels; the listener receives the row position, so 0 means the first label.
     */
    public static String[] weekNumberArray = new String[] { "星期一", "星期二", "星期三", "星期四", "星期五",
            "星期六", "星期日" };

    private Context mContext;

    public NewSelectdayDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Broadcasts the Globals.SELBROADCAFILER action through the constructor's context.
     */
    protected void sendBr() {
        Intent it = new Intent(Globals.SELBROADCAFILER);
        mContext.sendBroadcast(it);
    }

    private Dialog                      timeSelectDialog;
    private View                        mRootView;
    /**
     * Top-left window offset taken from the last recorded touch.
     */
    private int                         newX, newY;
    private Button                      mAMTimeBtn, mPMTimeBtn;
    private ListView                    mTimerLv;                  // 时间
    private ListView                    mWeekDayLv;                // 星期
    /**
     * True while the AM hour list is loaded; it goes with every row click so the listener knows
     * which array the position indexes. Weekday mode leaves it at its last value, which starts as
     * false.
     */
    private boolean                     isAmTimer;

    // 下面几个参数是控制根据参数设置对象的
    private boolean                     isWeek;
    private boolean                     amOrPm;
    private RelativeLayout              day_ll;
    private RelativeLayout              time_ll;

    private SelectDataAndTimeClickInterface mSelectClickListener;

    /**
     * Picker size in dp before density scaling; weekday mode narrows the width to 130, and the
     * height stays 180.
     */
    private int wdWidth  = 180;
    private int wdHeight = 180;

    /**
     * Each call inflates a new root, shows either the weekday or the time panel, fills the list,
     * and wraps the root in a new Dialog. The window is anchored top-left at touchX and centred
     * vertically on touchY. For example, with density 2 and touchY 500, y = 500 - 180*2/2 = 320,
     * and the time picker is 360 by 360 pixels, drawn at 70% opacity.
     */
    public Dialog getAgeLimitDialog(boolean isWeek, boolean amOrPm) {
        // 初始化参数。
        this.isWeek = isWeek;
        this.amOrPm = amOrPm;
        mRootView = View.inflate(mContext, R.layout.dialog_newselecttime, null);
        // These lookups go through the override below, so they depend on mRootView being set on
        // the line before.
        day_ll = (RelativeLayout) findViewById(R.id.day_ll);
        time_ll = (RelativeLayout) findViewById(R.id.time_ll);
        if (isWeek == true) {
            day_ll.setVisibility(View.VISIBLE);
            time_ll.setVisibility(View.GONE);
            wdWidth = 130;
        } else {
            day_ll.setVisibility(View.GONE);
            time_ll.setVisibility(View.VISIBLE);
            wdWidth = 180;
        }
        initTimeData(this.amOrPm);
        timeSelectDialog = new Dialog(mContext, R.style.selectdialog);
        timeSelectDialog.setContentView(mRootView);
        timeSelectDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = timeSelectDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        newX = (int) Globals.touchX;
        newY = (int) (Globals.touchY
                - (float) wdHeight * Utils.getDensity(mContext) / 2.0F);
        params.x = newX;
        params.y = newY;
        params.width = (int) (wdWidth * Utils.getDensity(mContext));
        params.height = (int) (wdHeight * Utils.getDensity(mContext));
        params.alpha = 0.7f;
        dialogWindow.setAttributes(params);
        return timeSelectDialog;
    }

    // 设置时间
    private void initTimeData(boolean amOrPm) {
        if (isWeek == true) {
            // WheelView
            WheelView wv2 = (WheelView) findViewById(R.id.wv2);
            wv2.setBg(true);

            ltadapter = new ListAdapter(weekNumberArray);
            mWeekDayLv = (ListView) findViewById(R.id.lv_number2);
            mWeekDayLv.setAdapter(ltadapter);
            mWeekDayLv.setSelector(R.color.gray);
            mWeekDayLv.setSelection(weekNumberArray.length / 2 + weekNumberArray.length * 3);
            mWeekDayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    if (mSelectClickListener != null) {
                        // The position indexes weekNumberArray; the boolean is whatever isAmTimer
                        // last held, since weekday mode does not set it.
                        mSelectClickListener.onclick(position, isAmTimer);
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        } else {
            // WheelView
            WheelView wv = (WheelView) findViewById(R.id.wv);
            wv.setBg(true);

            mAMTimeBtn = (Button) findViewById(R.id.btn_am);
            mAMTimeBtn.setOnClickListener(this);

            mPMTimeBtn = (Button) findViewById(R.id.btn_pm);
            mPMTimeBtn.setOnClickListener(this);

            mTimerLv = (ListView) findViewById(R.id.lv_number);
            // Records the starting half in Globals.SelectedAmOrPm, 1 for AM and 2 for PM. The AM
            // and PM buttons later switch the list but leave this global unchanged.
            if (amOrPm) {
                Globals.SelectedAmOrPm = 1;
                setAmBt();
            } else {
                Globals.SelectedAmOrPm = 2;
                setPmBt();
            }

            mTimerLv.setSelector(R.color.gray);
            mTimerLv.setSelection(amTimeArray.length / 2 + amTimeArray.length * 3);

            mTimerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    if (mSelectClickListener != null) {
                        // The position indexes amTimeArray when isAmTimer is true and pmTimeArray
                        // otherwise; for example, position 3 with false means 15:00.
                        mSelectClickListener.onclick(position, isAmTimer);
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }
    }

    /**
     * Shared by both modes and replaced each time the hour list switches halves.
     */
    private ListAdapter ltadapter;

    /**
     * Adapter over a string array with one text row per entry; rows are recycled, and a MyHolder
     * in each view's tag caches its TextView.
     */
    private class ListAdapter extends BaseAdapter {
        String[] list;

        public ListAdapter(String[] number) {
            list = number;
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            MyHolder holder;
            // A recycled view already carries its holder in the tag, so only new views are
            // inflated and tagged.
            if (convertView != null) {
                view = convertView;
                holder = (MyHolder) view.getTag();
            } else {
                view = View.inflate(mContext, R.layout.item_selecttimedialog, null);
                holder = new MyHolder();
                holder.tv = (TextView) view.findViewById(R.id.select_time_tv);
                view.setTag(holder);
            }
            holder.tv.setText(list[position]);
            return view;
        }

    }

    static class MyHolder {
        TextView tv;
    }

    /**
     * Installs a new adapter instead of changing the data, so the list rebuilds from the AM array;
     * the backgrounds mark AM as the pressed button. setPmBt mirrors this for PM.
     */
    private void setAmBt() {
        isAmTimer = true;
        ltadapter = new ListAdapter(amTimeArray);
        mTimerLv.setAdapter(ltadapter);
        mAMTimeBtn.setBackgroundResource(R.drawable.img_am_click);
        mPMTimeBtn.setBackgroundResource(R.drawable.img_pm);
    }

    private void setPmBt() {
        isAmTimer = false;
        ltadapter = new ListAdapter(pmTimeArray);
        mTimerLv.setAdapter(ltadapter);
        mAMTimeBtn.setBackgroundResource(R.drawable.img_am);
        mPMTimeBtn.setBackgroundResource(R.drawable.img_pm_click);
    }

    @Override
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.btn_am:
            setAmBt();
            break;
        case R.id.btn_pm:
            setPmBt();
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface SelectDataAndTimeClickInterface {
        public void onclick(int position, boolean AmORpm);
    }

    public void setSelectClickListener(SelectDataAndTimeClickInterface SelectClickListener) {
        mSelectClickListener = SelectClickListener;
    }

    /**
     * Closes only the inner picker dialog; super.dismiss is not called, so this object's own
     * window is left untouched.
     */
    @Override
    public void dismiss() {
        if (timeSelectDialog != null && timeSelectDialog.isShowing()) {
            timeSelectDialog.dismiss();
        }

    }

}
