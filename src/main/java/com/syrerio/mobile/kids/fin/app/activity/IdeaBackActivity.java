/*
 * A portrait, full-screen feedback screen where the user picks one of four categories, types a
 * message and a QQ number or e-mail address, and submits it. onClick keeps the chosen category
 * code in the type field and, on save, checks the network, the content and the contact before
 * starting IdeaBackTask. The task fills a getIdeaBack request from its arguments plus the user id
 * and platform URL in Globals, passes it to Load on a background thread, and shows a toast from
 * the returned status. The activity registers with AppManager in onCreate and passes itself to
 * finishActivity in onDestroy.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.SyrerioActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.getIdeaBack;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.umeng.analytics.MobclickAgent;

public class IdeaBackActivity extends SyrerioActivity implements View.OnClickListener {

    Activity activity;
    Context context;
    private TextView title;
    ImageButton callBack, ipayButton;
    boolean suc = true;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature only takes effect before the content view is set, so this call has
        // to stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ideaback);
        // Paired with the finishActivity call in onDestroy.
        AppManager.getAppManager().addActivity(this);
        title = (TextView) findViewById(R.id.public_top_text);
        title.setText("意见反馈");
        callBack = (ImageButton) findViewById(R.id.pub_top_btn_left);
        callBack.setOnTouchListener(new CallBackListener());
        activity = this;
        context = getApplicationContext();
        bug_btn = (ImageView) findViewById(R.id.bug_btn);
        improve_btn = (ImageView) findViewById(R.id.improve_btn);
        newcomer_btn = (ImageView) findViewById(R.id.newcomer_btn);
        other_btn = (ImageView) findViewById(R.id.other_btn);
        save = (ImageView) findViewById(R.id.save_btn);
        idea_content = (EditText) findViewById(R.id.idea);
        bug_btn.setOnClickListener(this);
        improve_btn.setOnClickListener(this);
        newcomer_btn.setOnClickListener(this);
        other_btn.setOnClickListener(this);
        save.setOnClickListener(this);
        qq = (EditText) findViewById(R.id.qq);
        // The progress dialog is created and then released and dismissed at once, so none is
        // showing when the screen opens; any exception from dismiss is swallowed, and onDestroy
        // does the same cleanup again.
        PDLog = new SyrerioProgressDialog(activity);
        if (PDLog != null) {
            PDLog.release();
            try {
                PDLog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Finishes the screen when the finger lifts; ACTION_DOWN is deliberately left empty.
     */
    class CallBackListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.finish();
            }
            // Returning false leaves the event unconsumed, so the ImageButton's own touch handling
            // still runs alongside this listener.
            return false;
        }
    }

    private ImageView bug_btn;
    private ImageView improve_btn;
    private ImageView newcomer_btn;
    private ImageView other_btn;
    private SyrerioProgressDialog PDLog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bug_btn:
                bug_btn.setBackgroundResource(R.drawable.radiobutton_choice);
                improve_btn.setBackgroundResource(R.drawable.radiobutton_default);
                newcomer_btn.setBackgroundResource(R.drawable.radiobutton_default);
                other_btn.setBackgroundResource(R.drawable.radiobutton_default);
                type = "BUG";
                break;
            case R.id.improve_btn:
                bug_btn.setBackgroundResource(R.drawable.radiobutton_default);
                improve_btn.setBackgroundResource(R.drawable.radiobutton_choice);
                newcomer_btn.setBackgroundResource(R.drawable.radiobutton_default);
                other_btn.setBackgroundResource(R.drawable.radiobutton_default);
                type = "SUGGEST";
                break;
            case R.id.newcomer_btn:
                bug_btn.setBackgroundResource(R.drawable.radiobutton_default);
                improve_btn.setBackgroundResource(R.drawable.radiobutton_default);
                newcomer_btn.setBackgroundResource(R.drawable.radiobutton_choice);
                other_btn.setBackgroundResource(R.drawable.radiobutton_default);
                type = "CONSULT";
                break;
            case R.id.other_btn:
                bug_btn.setBackgroundResource(R.drawable.radiobutton_default);
                improve_btn.setBackgroundResource(R.drawable.radiobutton_default);
                newcomer_btn.setBackgroundResource(R.drawable.radiobutton_default);
                other_btn.setBackgroundResource(R.drawable.radiobutton_choice);
                type = "OTHER";
                break;
            // Save runs in a fixed order: hide the keyboard, check the network, record the click
            // statistic, then validate content and contact, and start the task only if every check
            // passes.
            case R.id.save_btn:
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(idea_content.getWindowToken(), 0);
                if (!NetworkState.isNetworkAvailable(activity)) {
                    Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
                } else {
                    // 统计点击次数
                    MyTool.addStatistics(context, "mylekan", "open", "android-phone-mylekan-suggestion-submit");
                    String ideacontentString = idea_content.getText().toString().trim();
                    String qqemail;
                    if (ideacontentString == null || ideacontentString.equals("")) {
                        Toast.makeText(context, "内容不能为空", Toast.LENGTH_LONG).show();
                    } else {
                        // The limit counts characters after trimming, so 90 characters are
                        // accepted and 91 are rejected.
                        if (ideacontentString.length() > 90) {
                            Toast.makeText(context, "内容最多90字符", Toast.LENGTH_LONG).show();
                        } else {
                            qqemail = qq.getText().toString().trim();
                            // An empty contact is rejected with its own toast in the else branch
                            // below, so the task always receives a non-empty contact.
                            if (qqemail != null && !qqemail.equals("")) {
                                if (!qqemail.matches("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$")) {
                                    try {
                                        // not an e-mail address, so it must be a numeric QQ number
                                        Long.parseLong(qqemail);
                                    } catch (NumberFormatException e) {
                                        Toast.makeText(context, "QQ号码或邮箱格式不正确", Toast.LENGTH_LONG).show();
                                        // Leaves onClick without starting the task; an input such
                                        // as "12a" is neither an e-mail nor a number and ends
                                        // here, and so does a number too large for a long.
                                        return;
                                    }

                                }
                                // The network is checked again just before the task starts, since
                                // time has passed since the first check at the top of this case.
                                if (NetworkState.isNetworkAvailable(this)) {
                                    // Arguments must stay in the order context, type, content,
                                    // contact, because doInBackground reads them by index.
                                    new IdeaBackTask().execute(context, type, ideacontentString, qqemail);
                                } else
                                    Toast.makeText(context, "网络连接失败!",
                                            Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "QQ或邮箱不能为空", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;
                }
        }
    }

    EditText idea_content;
    private ImageView save;
    public static final int FLAG_INTENT_IDEABACK = 7;
    private EditText qq;
    /**
     * Starts as "SUGGEST", the same code improve_btn sets, so submitting without tapping any
     * category sends that value.
     */
    String type = "SUGGEST";

    /**
     * Dismisses and releases the dialog and clears the reference before unregistering from
     * AppManager and calling super.
     */
    protected void onDestroy() {
        if (PDLog != null) {
            PDLog.dismiss();
            PDLog.release();
            PDLog = null;
        }
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Being static, the task holds no reference to the activity; it gets the application context
     * as its first argument and uses it for the result toast.
     */
    public static final class IdeaBackTask extends AsyncTask<Object, String, getIdeaBack> {
        private getIdeaBack data;
        private Context con;
        private String type;
        private String idea_content;
        private Dialog dlg;
        /**
         * Left at its default of 0 when no result comes back, so a null result counts as a
         * failure.
         */
        int status;

        @Override
        protected getIdeaBack doInBackground(Object... params) {
            // Index 0 is the context, 1 the type code, 2 the trimmed content and 3 the contact.
            con = (Context) params[0];
            type = (String) params[1];
            idea_content = (String) params[2];
            data = new getIdeaBack();
            data.setUserId(Globals.SyreRioUserId + "");
            data.setUrl(Globals.LeKanplatformUrl);
            data.setType(type);
            data.setIdea_content(idea_content);
            data.setContact((String) params[3]);
            // Load fills in the request and returns the response object on the background thread;
            // onPostExecute then reads its status on the UI thread.
            data = (getIdeaBack) new Load().LoadData(data);
            return data;
        }

        @Override
        protected void onPostExecute(getIdeaBack data) {
            if (data != null) {
                status = data.getStatus();
                Log.i("status", status + "");
            }
            // Only a status of 1 counts as success; any other value, including the 0 left after a
            // null result, shows the failure toast.
            if (status == 1) {
                Toast.makeText(con, "发送成功!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(con, "发送失败!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
