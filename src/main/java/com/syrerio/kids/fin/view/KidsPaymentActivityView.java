/*
 * Builds a payment screen: the layout is inflated, its fixed-size parts are resized from design
 * pixels scaled by Globals.gScale, and a scrollable column of plan images is filled from a list.
 * Calls must run in order: getContentView, then initContentView, then setPlanImages, because each
 * step depends on a field set by the one before it. Every tap on back, help, check or a plan image
 * goes through one registered listener, and the handlers read that listener only when the tap
 * happens.
 */
package com.syrerio.kids.fin.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.jsonbean.PayPlanListInfo;

import java.util.List;

public class KidsPaymentActivityView {

	private static final String TAG = "KidsPaymentActivityView";
	/**
	 * Each size is a design pixel value multiplied by Globals.gScale and truncated to int once,
	 * when the class loads; for example, with a scale of 0.5 the value 119 becomes 59. Later
	 * changes to gScale are not reflected.
	 */
	private static final int TITLE_BAR_HEIGHT = (int)(Globals.gScale * 119);
	private static final int BACK_WIDTH = (int)(Globals.gScale * 106);
	private static final int BACK_HEIGHT = (int)(Globals.gScale * 76);
	private static final int BACK_LEFT_MARGIN = (int)(Globals.gScale * 24);

	private static final int DECOR_HEIGHT = (int)(Globals.gScale * 91);
	private static final int PLAN_CONTAINER_WIDTH = (int)(Globals.gScale * 1011);
	private static final int PLAN_CONTAINER_HEIGHT = (int)(Globals.gScale * 818);
	private static final int PLAN_CONTAINER_TOP_MARGIN = (int)(Globals.gScale * 100);

	private static final int PLAN_CONTAINER_LEFT_MARGIN = (int)(Globals.gScale * 39);
	private static final int PLAN_HEIGHT = (int)(Globals.gScale * 182);
	private static final int PLAN_VERTICAL_SPACING = (int)(Globals.gScale * 30);

	private static final int CTRL_CONTAINER_HEIGHT = (int)(Globals.gScale * 342);
	private static final int CTRL_CONTAINER_TOP_MARGIN = (int)(Globals.gScale * 38);

	private static final int RECOMMENDS_WIDTH = (int)(Globals.gScale * 673);
	private static final int BUTTON_WIDTH = (int)(Globals.gScale * 312);
	private static final int BUTTON_HEIGHT = (int)(Globals.gScale * 103);
	private static final int BUTTON_TOP_MARGIN = (int)(Globals.gScale * 65);
	private static final int BUTTON_VERTICAL_SPACING = (int)(Globals.gScale * 49);
	private static final int BUTTON_LEFT_MARGIN = (int)(Globals.gScale * 20);
	
	private static final int BOTTOM_HEIGHT = (int)(Globals.gScale * 165);
	/**
	 * Text sizes stay floats and are applied as raw pixels (COMPLEX_UNIT_PX), so gScale alone sets
	 * them and the display density does not.
	 */
	private static final float TITLE_TEXT_SIZE = Globals.gScale * 61;
	private static final float INFO_TEXT_SIZE = Globals.gScale * 30;
	
	/**
	 * Has one slot for each entry of the last list given to setPlanImages; slots for null entries
	 * stay null.
	 */
	private ImageView[] mPlanImages = null;
	private LinearLayout mPlanContainer = null;
	private View mRootView = null;
	private OnViewItemClickListener mOnViewItemClickListener = null;

	/**
	 * Every click handler checks for a null listener, so taps made before
	 * setOnViewItemClickListener is called are ignored.
	 */
	public interface OnViewItemClickListener {
		void onBackClick();
		void onPlanImageClick(PayPlanListInfo planInfo);
		
		void onPayHelpClick();
		void onPayCheckClick();
	}

	/**
	 * 设置监听
	 */
	public void setOnViewItemClickListener(OnViewItemClickListener listener) {
		mOnViewItemClickListener = listener;
	}
	
	/**
	 * Inflates without a parent, so the caller must attach the returned view; it becomes the root
	 * that initContentView searches.
	 */
	public View getContentView(Context context) {
		mRootView = View.inflate(context, R.layout.activity_kids_payment, null);
		return mRootView;
	}
	
	/**
	 * Does nothing unless getContentView has run. Each block casts layout params to
	 * RelativeLayout.LayoutParams, so these views must have RelativeLayout parents in the layout
	 * resource.
	 */
	public void initContentView() {
		if (mRootView != null) {
			RelativeLayout titleBar = (RelativeLayout)mRootView.findViewById(R.id.title_bar_id);
			RelativeLayout.LayoutParams trilLp = (RelativeLayout.LayoutParams)titleBar.getLayoutParams();
			trilLp.height = TITLE_BAR_HEIGHT;
			titleBar.setLayoutParams(trilLp);
			
			ImageView back = (ImageView)mRootView.findViewById(R.id.back_id);
			RelativeLayout.LayoutParams backLp = (RelativeLayout.LayoutParams)back.getLayoutParams();
			backLp.width = BACK_WIDTH;
			backLp.height = BACK_HEIGHT;
			backLp.leftMargin = BACK_LEFT_MARGIN;
			back.setLayoutParams(backLp);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnViewItemClickListener != null) {
						mOnViewItemClickListener.onBackClick();
					}
				}
			});
			
			TextView title = (TextView)mRootView.findViewById(R.id.title_id);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);
			
			ImageView decor = (ImageView)mRootView.findViewById(R.id.decor_id);
			RelativeLayout.LayoutParams dcLp = (RelativeLayout.LayoutParams)decor.getLayoutParams();
			dcLp.height = DECOR_HEIGHT;
			decor.setLayoutParams(dcLp);
			
			// Kept for setPlanImages, which appends plan views here; the sizing that follows
			// applies to the enclosing scroll view, not this container.
			mPlanContainer = (LinearLayout)mRootView.findViewById(R.id.pay_plan_container_id);
			ScrollView scroller = (ScrollView)mRootView.findViewById(R.id.scroller_id);
			RelativeLayout.LayoutParams svLp = (RelativeLayout.LayoutParams)scroller.getLayoutParams();
			svLp.width = PLAN_CONTAINER_WIDTH;
			svLp.height = PLAN_CONTAINER_HEIGHT;
			svLp.leftMargin = PLAN_CONTAINER_LEFT_MARGIN;
			svLp.topMargin = PLAN_CONTAINER_TOP_MARGIN;
			scroller.setLayoutParams(svLp);
			
			RelativeLayout ctrlContainer = (RelativeLayout)mRootView.findViewById(R.id.ctrl_container_id);
			RelativeLayout.LayoutParams ccLp = (RelativeLayout.LayoutParams)ctrlContainer.getLayoutParams();
			// Reuses the plan area's width and left margin so the control panel lines up under the
			// scroll view.
			ccLp.width = PLAN_CONTAINER_WIDTH;
			ccLp.height = CTRL_CONTAINER_HEIGHT;
			ccLp.leftMargin = PLAN_CONTAINER_LEFT_MARGIN;
			ccLp.topMargin = CTRL_CONTAINER_TOP_MARGIN;
			ctrlContainer.setLayoutParams(ccLp);
			
			ImageView recommends = (ImageView)mRootView.findViewById(R.id.recommends_id);
			RelativeLayout.LayoutParams recLp = (RelativeLayout.LayoutParams)recommends.getLayoutParams();
			recLp.width = RECOMMENDS_WIDTH;
			recLp.height = CTRL_CONTAINER_HEIGHT;

			recommends.setLayoutParams(recLp);
			
			ImageView help = (ImageView)mRootView.findViewById(R.id.help_id);
			RelativeLayout.LayoutParams hlpLp = (RelativeLayout.LayoutParams)help.getLayoutParams();
			hlpLp.width = BUTTON_WIDTH;
			hlpLp.height = BUTTON_HEIGHT;
			hlpLp.leftMargin = BUTTON_LEFT_MARGIN;
			hlpLp.topMargin = BUTTON_TOP_MARGIN;
			help.setLayoutParams(hlpLp);
			help.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnViewItemClickListener != null) {
						mOnViewItemClickListener.onPayHelpClick();
					}
				}
			});
			
			ImageView check = (ImageView)mRootView.findViewById(R.id.check_id);
			RelativeLayout.LayoutParams chkLp = (RelativeLayout.LayoutParams)check.getLayoutParams();
			chkLp.width = BUTTON_WIDTH;
			chkLp.height = BUTTON_HEIGHT;
			chkLp.leftMargin = BUTTON_LEFT_MARGIN;
			chkLp.topMargin = BUTTON_VERTICAL_SPACING;
			
			check.setLayoutParams(chkLp);
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnViewItemClickListener != null) {
						mOnViewItemClickListener.onPayCheckClick();
					}
				}
			});
			
			TextView information = (TextView)mRootView.findViewById(R.id.information_id);
			information.setTextSize(TypedValue.COMPLEX_UNIT_PX, INFO_TEXT_SIZE);

			ImageView bottom = (ImageView)mRootView.findViewById(R.id.bottom_id);
			RelativeLayout.LayoutParams btmLp = (RelativeLayout.LayoutParams)bottom.getLayoutParams();
			btmLp.height = BOTTOM_HEIGHT;

			bottom.setLayoutParams(btmLp);
		}
	}
	
	/**
	 * Call after initContentView. Each non-null entry gets a new view appended to the container,
	 * tagged with its info and filled by Glide asynchronously. Views from earlier calls are not
	 * removed, so a second call appends to them.
	 */
	public void setPlanImages(List<PayPlanListInfo> planImagePaths) {
		if (planImagePaths != null) {
			final int size = planImagePaths.size();
			mPlanImages = new ImageView[size];
			for (int ix = 0; ix < size; ix++) {
				PayPlanListInfo payPlanInfo = planImagePaths.get(ix);
				if (payPlanInfo != null) {
					// The index is the list position, so a null entry still counts: a non-null
					// entry after a null first one still gets a top margin.
					ImageView planImage = getPayPlanView(ix);
					planImage.setTag(planImage.getId(), payPlanInfo);
					Glide.with(planImage.getContext()).load(payPlanInfo.getPlanImg()).into(planImage);
					mPlanImages[ix] = planImage;
				}
			}
		}
	}
	
	private ImageView getPayPlanView(int index) {
		ImageView planImage = null;
		if (mPlanContainer != null) {
			planImage = new ImageView(mPlanContainer.getContext());
			planImage.setBackgroundResource(R.drawable.pay_plan_bg);
			
			// Full width with a fixed height. Only views after the first get a top margin, so the
			// first sits flush and the rest are spaced PLAN_VERTICAL_SPACING apart.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
											PLAN_HEIGHT);
			
			if (index > 0) {
				lp.topMargin = PLAN_VERTICAL_SPACING;
			}
			mPlanContainer.addView(planImage, lp);
			planImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View planImage) {
					if (planImage != null) {
						if (mOnViewItemClickListener != null) {
							// The parameter hides the outer planImage, and the tag read here is
							// the PayPlanListInfo stored by setPlanImages under the same id key.
							mOnViewItemClickListener.onPlanImageClick((PayPlanListInfo)planImage.getTag(planImage.getId()));
						}
					}
				}
			});
		}
		
		return planImage;
	}
}
