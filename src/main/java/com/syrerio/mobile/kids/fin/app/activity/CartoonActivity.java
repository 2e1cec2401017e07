/*
 * Shows a portrait, fullscreen, untitled screen with a grid of cartoons filtered by an age range
 * and a language tag. The activity registers itself with AppManager and adds a nested fragment
 * under the content view. The fragment inflates the layout, submits TagThread and ageThread tasks
 * to MyTool's pool and shows a progress dialog. Worker results come back through one Handler:
 * message 3 fills TagId, message 1 binds a movie list to the grid and dismisses the dialog, and
 * message 4 marks both "all" buttons selected. Age and language clicks update ageId or tagIndex,
 * restyle the buttons, log statistics and request the list again.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.MovieAdapter;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListMovie;
import com.syrerio.mobile.kids.fin.app.obj.Tag;
import com.syrerio.mobile.kids.fin.app.obj.getMovieList;
import com.syrerio.mobile.kids.fin.app.thread.TagThread;
import com.syrerio.mobile.kids.fin.app.thread.ageThread;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.Utils;

import java.util.List;

public class CartoonActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		if (savedInstanceState == null) {
			CartoonFragment details = new CartoonFragment();
			details.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commit();
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}
	
	/**
	 * One onClick serves all eleven views registered in initView. It shares ageId, tagIndex, TagId
	 * and PDLog with the Handler that applies worker results.
	 */
	public static class CartoonFragment extends Fragment implements OnClickListener {
		
		/**
		 * Age filter passed to ageThread: 0 for all ages, otherwise the value set by the age
		 * button that was pressed.
		 */
		private int ageId = 0;
		netGridviewOnItemListener gvOnItemListener = null;
		List<ListMovie> listmovie = null;
		getMovieList GML0;
		MovieAdapter adapter;
		private TextView title_text;
		/**
		 * Stays true until the first movie list is bound in the Handler. It decides the statistic
		 * action for the all-ages button and whether retry reloads tags.
		 */
		boolean firstload = true;
		/**
		 * Index into TagId for the selected language button, from 0 to 4.
		 */
		private int tagIndex = 0;
		private int ageIndex = 0;
		ImageView all_age, all_language;
		private ImageView two_four, five_eight, nine_twelve,
		two_language, en_language, cn_language,
		no_language, pub_top_btn_right;
		private Button retry_btn;
		private RelativeLayout no_internt;
		GridView netGridView;
		Activity activity;
		SyrerioProgressDialog PDLog;
		/**
		 * Five zeroed slots until message 3 arrives, so a language chosen before tags load sends
		 * tag 0.
		 */
		int[] TagId = new int[5];
		
		/**
		 * Builds a fragment carrying an "index" argument. The activity itself uses the no-argument
		 * constructor and passes the intent extras instead.
		 */
		public static CartoonFragment newInstance(int index) {
			CartoonFragment f = new CartoonFragment();
			Bundle args = new Bundle();
			args.putInt("index", index);
			f.setArguments(args);
			return f;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.cartoon, container, false);
			activity = getActivity();
			MyTool.addStatistics(activity, "channel", "visit", "androidphone-cartoon");
			Log.e("cartoonActivity_new", "oncreateview");
			initView(v);
			if (!NetworkState.isNetworkAvailable(activity)) {
				no_internt.setVisibility(View.VISIBLE);
				netGridView.setVisibility(View.GONE);
			} else {
				PDLog = new SyrerioProgressDialog(activity);
				
				MyTool.getPool().submit(new TagThread(handler));
				MyTool.getPool().submit(new ageThread(handler, 0, 0, activity, 1));
				
				try {
					PDLog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return v;
		}
		
		@Override
		public void onResume() {
			if (Globals.playerTag == 1) {
				Utils.leaveTo(1, Globals.movieId + "", "1", Globals.idx, "1", Globals.SyreRioUserId + "", "1", 1, "null", activity, Globals.FragmentTag,1);
			} else {
				if (Globals.MOVIEID != 0) {
					Globals.movieId = Globals.MOVIEID;
					Utils.goToDetail(activity, 0, 1);
				}
				Globals.MOVIEID = 0;
			}
			Globals.playerTag = 0;
			super.onResume();
		}
		
		/**
		 * Binds every view and registers this fragment as their click listener. It must run before
		 * the other methods touch these fields, which are null until then.
		 */
		private void initView(View v) {
			title_text = (TextView) v.findViewById(R.id.public_top_text);
			title_text.setText("动画");
			
			pub_top_btn_right = (ImageView) v.findViewById(R.id.pub_top_btn_right); 
			
			all_age = (ImageView) v.findViewById(R.id.ageall);
			two_four = (ImageView) v.findViewById(R.id.twoFour);
			five_eight = (ImageView) v.findViewById(R.id.fiveEight);
			nine_twelve = (ImageView) v.findViewById(R.id.nineTwelve);
			
			all_language = (ImageView) v.findViewById(R.id.all_language);
			two_language = (ImageView) v.findViewById(R.id.two_language);
			en_language = (ImageView) v.findViewById(R.id.en_language);
			cn_language = (ImageView) v.findViewById(R.id.cn_language);
			no_language = (ImageView) v.findViewById(R.id.no_language);
			
			netGridView = (GridView) v.findViewById(R.id.start_body);
			no_internt = (RelativeLayout) v.findViewById(R.id.no_internt);
			retry_btn = (Button) v.findViewById(R.id.retry_btn);

			all_age.setOnClickListener(this);
			two_four.setOnClickListener(this);
			five_eight.setOnClickListener(this);
			nine_twelve.setOnClickListener(this);
			all_language.setOnClickListener(this);
			two_language.setOnClickListener(this);
			en_language.setOnClickListener(this);
			cn_language.setOnClickListener(this);
			no_language.setOnClickListener(this);
			retry_btn.setOnClickListener(this);
			pub_top_btn_right.setOnClickListener(this);
		}

		/**
		 * Resets the four age buttons to their unselected drawables. onClick calls it before
		 * applying the chosen button's select drawable, so only one age button looks selected.
		 */
		final void initAge() {
			all_age.setBackgroundResource(R.drawable.cartoon_full_default);
			two_four.setBackgroundResource(R.drawable.cartoon_t2f_default);
			five_eight.setBackgroundResource(R.drawable.cartoon_f2e_default);
			nine_twelve.setBackgroundResource(R.drawable.cartoon_n2t_default);
		}

		/**
		 * Same reset for the five language buttons, leaving room for onClick to highlight one.
		 */
		final void initTag() {
			all_language.setBackgroundResource(R.drawable.cartoon_full_default);
			two_language.setBackgroundResource(R.drawable.cartoon_mul_default);
			en_language.setBackgroundResource(R.drawable.cartoon_en_default);
			cn_language.setBackgroundResource(R.drawable.cartoon_cn_default);
			no_language.setBackgroundResource(R.drawable.cartoon_none_default);
		}

		@Override
		public void onClick(View v) {
			PDLog = new SyrerioProgressDialog(activity);
			switch (v.getId()) {
			case R.id.ageall:
				ageId = 0;
				initAge();
				ageIndex = 0;
				all_age.setBackgroundResource(R.drawable.cartoon_full_select);
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					netGridView.setVisibility(View.GONE);
				} else {
					// Until a list has loaded, the all-ages button is recorded as a visit rather
					// than a click.
					if (firstload) {
						MyTool.addStatistics(activity, "channel", "visit", "androidphone-cartoon-all");
					} else {
						MyTool.addStatistics(activity, "channel", "click", "androidphone-cartoon-all");
					}
					MyTool.getPool().submit(new ageThread(handler, ageId, TagId[tagIndex], activity, 1));
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.twoFour:
				ageId = 5826;
				initAge();
				ageIndex = 1;
				two_four.setBackgroundResource(R.drawable.cartoon_t2f_select);
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					netGridView.setVisibility(View.GONE);
				} else {
					Log.e("CARTOONACTIVITY_NEW", "TWOFOUR CLICKED");
					MyTool.addStatistics(activity, "channel", "click", "androidphone-cartoon-2");
					
					MyTool.getPool().submit(new ageThread(handler, ageId, TagId[tagIndex], activity, 1));
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.fiveEight:
				ageId = 5827;
				initAge();
				ageIndex = 2;
				five_eight.setBackgroundResource(R.drawable.cartoon_f2e_select);
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					netGridView.setVisibility(View.GONE);
				} else {
					Log.e("CARTOONACTIVITY_NEW", "TWOFOUR CLICKED");
					MyTool.addStatistics(activity, "channel", "click", "androidphone-cartoon-5");
					
					MyTool.getPool().submit(new ageThread(handler, ageId, TagId[tagIndex], activity, 1));
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.nineTwelve:
				ageId = 5828;
				initAge();
				ageIndex = 3;
				nine_twelve.setBackgroundResource(R.drawable.cartoon_n2t_select);
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					netGridView.setVisibility(View.GONE);
				} else {
					Log.e("CARTOONACTIVITY_NEW", "TWOFOUR CLICKED");
					MyTool.addStatistics(activity, "channel", "click", "androidphone-cartoon-9");
					
					MyTool.getPool().submit(new ageThread(handler, ageId, TagId[tagIndex], activity, 1));
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.all_language:
				tagIndex = 0;
				initTag();
				all_language.setBackgroundResource(R.drawable.cartoon_full_select);
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					netGridView.setVisibility(View.GONE);
				} else {
					// The label joins the age and the tag id. For example, ageId 5826 with
					// TagId[0] still 0 gives androidphone-cartoon-27-5826-26-0.
					MyTool.addStatistics(activity, "channel", "click", 	"androidphone-cartoon-27-" + ageId + "-26-" + TagId[tagIndex]);
					
					MyTool.getPool().submit(new ageThread(handler, ageId, TagId[tagIndex], activity, 1));
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.two_language:
				tagIndex = 1;
				initTag();
				two_language.setBackgroundResource(R.drawable.cartoon_mul_select);
				if (!NetworkState.isNetworkAvailable(activity)) {
					netGridView.setVisibility(View.GONE);
				} else {
					MyTool.addStatistics(activity, "channel", "click", 	"androidphone-cartoon-27-" + ageId + "-26-" + TagId[tagIndex]);
					
					MyTool.getPool().submit(new ageThread(handler, ageId, TagId[tagIndex], activity, 1));
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.en_language:
				tagIndex = 2;
				initTag();
				en_language.setBackgroundResource(R.drawable.cartoon_en_select);
				if (!NetworkState.isNetworkAvailable(activity)) {
					netGridView.setVisibility(View.GONE);
				} else {
					MyTool.addStatistics(activity, "channel", "click", 	"androidphone-cartoon-27-" + ageId + "-26-" + TagId[tagIndex]);
					
					MyTool.getPool().submit(new ageThread(handler, ageId, TagId[tagIndex], activity, 1));
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.cn_language:
				tagIndex = 3;
				initTag();
				cn_language.setBackgroundResource(R.drawable.cartoon_cn_select);
				if (!NetworkState.isNetworkAvailable(activity)) {
					netGridView.setVisibility(View.GONE);
				} else {
					MyTool.addStatistics(activity, "channel", "click", 	"androidphone-cartoon-27-" + ageId + "-26-" + TagId[tagIndex]);
					
					MyTool.getPool().submit(new ageThread(handler, ageId, TagId[tagIndex], activity, 1));
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.no_language:
				tagIndex = 4;
				initTag();
				no_language.setBackgroundResource(R.drawable.cartoon_none_select);
				if (!NetworkState.isNetworkAvailable(activity)) {
					netGridView.setVisibility(View.GONE);
				} else {
					MyTool.addStatistics(activity, "channel", "click", 	"androidphone-cartoon-27-" + ageId + "-26-" + TagId[tagIndex]);
					
					MyTool.getPool().submit(new ageThread(handler, ageId, TagId[tagIndex], activity, 1));
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.pub_top_btn_right:
				Utils.goToCollect(activity);
				break;
			// While nothing has loaded yet, retry repeats the full first load: tags plus the
			// unfiltered list, with ageId and tagIndex reset. After a successful load, it only
			// refetches the current filters. On both paths the panel is hidden and the grid shown
			// again.
			case R.id.retry_btn:
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					netGridView.setVisibility(View.GONE);
				} else {
					if (firstload) {
						MyTool.getPool().submit(new TagThread(handler));
						MyTool.getPool().submit(new ageThread(handler, 0, 0, activity, 1));
						ageId = 0;
						tagIndex = 0;
						// The reset is posted to the handler's thread so it runs after messages
						// already queued. Message 4 is queued behind it and reselects both "all"
						// buttons after initAge and initTag clear them.
						handler.post(new Runnable() {
							@Override
							public void run() {
								initAge();
								initTag();
								handler.sendEmptyMessage(4);
							}
						});
					} else {
						MyTool.getPool().submit(new ageThread(handler, ageId, TagId[tagIndex], activity, 1));
					}
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					no_internt.setVisibility(View.GONE);
					netGridView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Built with the no-argument constructor, so it is bound to the thread that constructs the
		 * fragment. That is the main thread in onCreate, so worker results are applied to views
		 * there.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 4) {
					all_age.setBackgroundResource(R.drawable.cartoon_full_select);
					all_language.setBackgroundResource(R.drawable.cartoon_full_select);
				} else if (msg.what == 3) {
					List<Tag> getData = (List<Tag>) msg.obj;
					if (getData != null) {
						int i = 0;
						int size = getData.size();
						// Sized to at least five so tagIndex up to 4 stays in range when fewer
						// tags arrive. For example, three tags give [a, b, c, 0, 0]. With more
						// than five, all ids are kept, but the buttons reach only the first five.
						TagId = new int[Math.max(size, 5)];
						for (Tag p : getData) {
							TagId[i] = p.getId();
							System.out.println("TagId[i]==========================" +  TagId[i]);
							i++;
						}
					}
				} else if (msg.what == 1) {
					Log.e("cartoonActivity_new", "msg1");
					// A null list object leaves the grid and dialog untouched. Otherwise the
					// dialog is released, then dismissed, and any exception from dismiss is
					// swallowed.
					GML0 = (getMovieList) msg.obj;
					if (GML0 != null) {
						listmovie = GML0.getList();
						Log.i("AA", listmovie.size() + "");
						if (PDLog != null) {
							PDLog.release();
							try {
								PDLog.dismiss();
							} catch (Exception e) {
							}
						}

						// Each result builds a new adapter and a new item listener over the same
						// list, so tap positions index exactly what the grid shows. firstload
						// becomes false only here, after binding.
						adapter = new MovieAdapter(activity,listmovie);
						if (adapter != null && netGridView != null) {
							netGridView.setAdapter(adapter);
							gvOnItemListener = new netGridviewOnItemListener(listmovie);
							netGridView.setOnItemClickListener(gvOnItemListener);
							firstload = false;
						}
					}
				}
			}
		};
		
		/**
		 * Keeps its own reference to the list it was built with; a later result replaces the whole
		 * listener rather than this field.
		 */
		class netGridviewOnItemListener implements OnItemClickListener {
			List<ListMovie> listmovie;

			public netGridviewOnItemListener(List<ListMovie> list) {
				this.listmovie = list;
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listmovie.get(position) != null) {
					if (!NetworkState.isNetworkAvailable(activity)) {
						no_internt.setVisibility(View.VISIBLE);
						netGridView.setVisibility(View.GONE);
					} else {
						Globals.movieId = listmovie.get(position).getId();
						Utils.goToDetail(activity, position, 1);
						Utils.addStatistics1(activity, "channel", "visit","androidphone-recommend-column-character",
								position + 1, Globals.movieId);
					}
				}
			}
		}
		
	}

}
