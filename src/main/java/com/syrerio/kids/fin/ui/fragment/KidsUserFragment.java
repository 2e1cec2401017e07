/*
 * Lets a parent unlock and edit parental-control settings. A password check gates loading the
 * current settings from the server, which are then shown in radio groups and in four weekday/hour
 * text views. The edited values can be reset locally or posted back. The four text views keep
 * their selection as an integer tag, which the popup picker, the start/end ordering check and the
 * upload all read, so each must hold a parseable integer before it is clicked or submitted.
 * Weekday tags are zero-based while server days are one-based, so loading subtracts one and
 * submitting adds it back. Users who have not paid are sent to a payment screen instead of
 * submitting.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.jsonbean.ParcentCtrlInfo;
import com.syrerio.kids.fin.jsonbean.ParcentCtrlList;
import com.syrerio.kids.fin.ui.view.KidsRadioGroup;
import com.syrerio.kids.fin.ui.view.KidsRadioMulSelGroup;
import com.syrerio.kids.fin.ui.view.WeekTimeSelPopupWindow;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KidsUserFragment extends KidsBaseUserFragment {
	/**
	 * Start/end weekday and hour views; each tag holds the current selection, a zero-based index
	 * for weekdays and the hour itself for times.
	 */
	private TextView mWeekStartTextView = null;
	private TextView mWeekEndTextView = null;
	private TextView mTimeStartTextView = null;
	private TextView mTimeEndTextView = null;
	private KidsRadioGroup mTimeGroup = null;
	private KidsRadioGroup mLanguageGroup = null;
	private KidsRadioMulSelGroup mAgeGroup = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_parentcontrol_user,
				container, false);
		initView(root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Opens a picker below the tapped view, starting at the index in its tag, with type passed
	 * through unchanged. A pick is applied only if start stays no later than end; otherwise an
	 * alert is shown and the view keeps its old text and tag. The listener returns that same
	 * verdict to the picker.
	 */
	private void setDateTimeSel(final View view, int type) {
		int curSel = Integer.parseInt(view.getTag().toString());
		WeekTimeSelPopupWindow popWindow = new WeekTimeSelPopupWindow(
				getActivity(), curSel, type);
		popWindow.showAsDropDown(view);
		popWindow
				.setItemClickListener(new WeekTimeSelPopupWindow.OnItemClickListener() {
					@Override
					public boolean onItemSelect(String text, int index) {
						boolean isEffective = checkDateTimeEffective(view,
								index);
						if (isEffective) {
							TextView tv = (TextView) view;
							tv.setText(text);
							tv.setTag(Integer.valueOf(index));
						} else {
							
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle("乐看");
							builder.setMessage("结束时间不能小于开始时间");
							builder.setPositiveButton("确定", null);									
							builder.create().show();
							
						}
						return isEffective;
					}
				});
	}

	/**
	 * Compares the candidate index with the opposite end of the same range, and equal values pass.
	 * For example, a start weekday tag of 2 and a new end pick of 1 gives 2 > 1, so the result is
	 * false. Views other than these four always pass.
	 */
	private boolean checkDateTimeEffective(View view, int sel) {
		if (view == mWeekStartTextView) {
			int curWeekEndSel = Integer.parseInt(mWeekEndTextView.getTag()
					.toString());
			if (sel > curWeekEndSel) {
				return false;
			}
		} else if (view == mWeekEndTextView) {
			int curWeekStartSel = Integer.parseInt(mWeekStartTextView.getTag()
					.toString());
			if (curWeekStartSel > sel) {
				return false;
			}
		} else if (view == mTimeStartTextView) {
			int curTimeEndSel = Integer.parseInt(mTimeEndTextView.getTag()
					.toString());
			if (sel > curTimeEndSel) {
				return false;
			}
		} else if (view == mTimeEndTextView) {
			int curTimeStartSel = Integer.parseInt(mTimeStartTextView.getTag()
					.toString());
			if (curTimeStartSel > sel) {
				return false;
			}
		}
		return true;
	}

	private void initView(final View view) {
		mTimeGroup = (KidsRadioGroup) view.findViewById(R.id.time_group);
		mLanguageGroup = (KidsRadioGroup) view
				.findViewById(R.id.language_group);
		mAgeGroup = (KidsRadioMulSelGroup) view.findViewById(R.id.age_group);
		RelativeLayout vipLayout = (RelativeLayout) view
				.findViewById(R.id.vipInfo);
		// The membership block is made visible only for paying users; its end-time text stays as
		// laid out when no end time is known.
		if (UserManager.hasPay()) {

			vipLayout.setVisibility(View.VISIBLE);
			TextView vipTime = (TextView) view.findViewById(R.id.text_vip_time);
			if (UserManager.gSyrerioEndTime != null) {
				vipTime.setText(UserManager.gSyrerioEndTime);
			}
		}

		// type 1 selects a weekday, type 2 selects an hour
		mWeekStartTextView = (TextView) view.findViewById(R.id.text_week_start);
		mWeekStartTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDateTimeSel(v, 1);
			}
		});

		mWeekEndTextView = (TextView) view.findViewById(R.id.text_week_end);
		mWeekEndTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDateTimeSel(v, 1);
			}
		});

		mTimeStartTextView = (TextView) view.findViewById(R.id.text_time_start);
		mTimeStartTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDateTimeSel(v, 2);
			}
		});

		mTimeEndTextView = (TextView) view.findViewById(R.id.text_time_end);
		mTimeEndTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDateTimeSel(v, 2);
			}
		});

		final TextView textPrompt= (TextView) view.findViewById(R.id.textPrompt);
		// setCompoundDrawables draws using the drawable's own bounds, so they must be set (here
		// 30×30) before attaching it.
		Drawable imgDrawDay = getContext().getResources().getDrawable(R.drawable.parent_control_user_login_register_error);
		imgDrawDay.setBounds(0, 0, 30, 30);
		textPrompt.setCompoundDrawables(imgDrawDay, null, null, null);

		
		ImageButton confirmPwdBtn = (ImageButton) view.findViewById(R.id.checkPasswordBtn);
		confirmPwdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only password is rejected locally with no network call;
				// otherwise the server's verdict decides whether settings are loaded.
				String password =((EditText)view.findViewById(R.id.userPassword)).getText().toString().trim();
				if (password.length()>0) {
					textPrompt.setVisibility(View.GONE);

					NetInterfaceRequestManager.checkPassword(getContext(),
							password, new NetInterfaceRequestManager.HttpRequestCallback() {
								@Override
								public void onResponse(NetInterfaceRequestManager.HttpRequestResult result) {
									if (result.isSucess) {										
										getParentCtlInfo(view);
									} else {
										textPrompt.setVisibility(View.VISIBLE);
										textPrompt.setText("密码错误");
										// 显示错误
									}
								}
							});
				}else {
					textPrompt.setVisibility(View.VISIBLE);
					textPrompt.setText("密码错误");
				}
				
			}
		});

		ImageButton resetBtn = (ImageButton) view.findViewById(R.id.btn_reset);
		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetLocalParentCtrlInfo();
			}
		});

		ImageButton submitBtn = (ImageButton) view
				.findViewById(R.id.btn_submit);
		// Every tap is counted. Unpaid users are sent to the payment action instead of uploading,
		// and a second stat records that redirect.
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SyrerioUserBehaviorStat.sendClickResetSettingStat();
				if (!UserManager.hasPay()){
					Intent toPayForVip = new Intent(
							"com.syrerio.kids.fin.intent.action.PAYMENT");
					startActivity(toPayForVip);
					
					
					SyrerioUserBehaviorStat.sendShowResetSettingForPayStat();
					
				}else {
					setParentCtrlInfoToServer();
				}
				
			}
		});

	}

	/**
	 * Fetches the saved settings. On success, the password panel is swapped for the settings panel
	 * before the values are filled in. A failed fetch leaves the password panel showing with no
	 * message.
	 */
	private void getParentCtlInfo(final View view) {
		NetInterfaceRequestManager.getParentCtrInfo(getContext(),
				new NetInterfaceRequestManager.HttpRequestCallback() {
					@Override
					public void onResponse(NetInterfaceRequestManager.HttpRequestResult result) {
						if (result.isSucess) {
							
							LinearLayout checkLayout = (LinearLayout)view.findViewById(R.id.confirm_passWord_layout);
							checkLayout.setVisibility(View.GONE);
							
							ScrollView scrollLayout = (ScrollView)view.findViewById(R.id.scrollview_userSet_layout);
							scrollLayout.setVisibility(View.VISIBLE);
							
							ParcentCtrlList data = (ParcentCtrlList) result.userData;
							setParentCtrlInfoToLocal(data);

						}
					}
				});
	}

	/**
	 * Converts a one-based server day into its label and a zero-based tag; values outside 1–7
	 * leave the view untouched. For example, 7 shows the last label with tag 6.
	 */
	private void setWeekDay(TextView rb, int curSel) {
		String[] weekItems = new String[] { "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六", "星期日" };
		if (curSel - 1 >= 0 && curSel - 1 < weekItems.length) {
			rb.setText(weekItems[curSel - 1]);
			rb.setTag(Integer.valueOf(curSel - 1));
		}
	}

	/**
	 * Hours are not range-checked; 24 is shown as "24:00" with tag 24, as the reset uses.
	 */
	private void setTime(TextView rb, int curSel) {
		
			rb.setText(curSel + ":00");
			rb.setTag(Integer.valueOf(curSel));
		
	}

	/**
	 * Selects each age entry whose able flag is 1, matching child views by the item id; a null
	 * list changes nothing.
	 */
	private void setAgeGroup(ArrayList<ParcentCtrlInfo> taglist) {
		if (taglist != null) {
			for (int i = 0; i < taglist.size(); i++) {
				ParcentCtrlInfo item = taglist.get(i);
				if (item.able == 1) {
					mAgeGroup.setSelForChildViewTag(item.id);
				}
			}
		}
	}

	/**
	 * A null result leaves every control as it was, although the settings panel has already been
	 * made visible by the caller.
	 */
	private void setParentCtrlInfoToLocal(ParcentCtrlList data) {
		if (data != null) {
			mTimeGroup.setSelForChildViewTag(data.cumulativeTime);
			mLanguageGroup.setSelForChildViewTag(data.language);
			setAgeGroup(data.taglist);
			setWeekDay(mWeekStartTextView, data.startDay);
			setWeekDay(mWeekEndTextView, data.endDay);
			setTime(mTimeStartTextView, data.startTime);
			setTime(mTimeEndTextView, data.endTime);
		}
	}

	/**
	 * Builds a form body from a JSON data field followed by four query-style parameters. For
	 * example, week tags 0 and 6 with hours 8 and 20 append
	 * "&startDay=1&endDay=7&startTime=8&endTime=20" after the JSON.
	 */
	private void setParentCtrlInfoToServer() {
		String strPostData = "";
		int curWeekStartSel = Integer.parseInt(mWeekStartTextView.getTag()
				.toString()) + 1;
		int curWeekEndSel = Integer
				.parseInt(mWeekEndTextView.getTag().toString()) + 1;
		int curTimeStartSel = Integer.parseInt(mTimeStartTextView.getTag()
				.toString());
		int curTimeEndSel = Integer.parseInt(mTimeEndTextView.getTag()
				.toString());
		JSONObject jb = new JSONObject();
		String dateTimeStr = "&startDay=" + curWeekStartSel + "&endDay="
				+ curWeekEndSel + "&startTime=" + curTimeStartSel + "&endTime="
				+ curTimeEndSel;
		try {
			// The age ids go in as a JSON text string rather than a nested array, and the language
			// goes in as its selected index converted to a string.
			String tagIds = mAgeGroup.getAgeIdJson().toString();
			jb.put("taglist", tagIds);

			int languageSel = mLanguageGroup.getSelIndex();
			String timeSel = mTimeGroup.getSelViewTag();

			jb.put("language", languageSel + "");
			jb.put("cumulativeTime", timeSel);
			strPostData = "data=" + jb.toString() + dateTimeStr;

			NetInterfaceRequestManager.setParentCtrlInfo(getContext(),
					strPostData, new NetInterfaceRequestManager.HttpRequestCallback() {
						@Override
						public void onResponse(NetInterfaceRequestManager.HttpRequestResult result) {
							
							
							// The message starts as the failure text and is replaced only on
							// success, so one dialog serves both outcomes.
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle("乐看");
							builder.setMessage("提交失败");
							if (result.isSucess) {
								builder.setMessage("提交成功");
							}
							builder.setPositiveButton("确定", null);									
							builder.create().show();
							
						}
					});
		} catch (JSONException e) {
		}
	}

	/**
	 * Restores defaults: the first option in both radio groups, a reset age selection, the first
	 * through last weekday (tags 0 and 6), and hours 0:00 to 24:00.
	 */
	private void resetLocalParentCtrlInfo() {
		mTimeGroup.setSelIndex(0);
		mLanguageGroup.setSelIndex(0);
		mAgeGroup.resetSelIndex();
		setWeekDay(mWeekStartTextView, 1);
		setWeekDay(mWeekEndTextView, 7);
		setTime(mTimeStartTextView, 0);
		setTime(mTimeEndTextView, 24);
	}
}
