/*
 * Shows a list of animation beans. Each row has an image loaded by Glide, a name, info text and an
 * add-to-list button whose selected state mirrors the bean's custom flag. Callers set a layout
 * manager through initRecyclerView and data through setListArray. The inner adapter sends create,
 * bind, count and type calls back to this view's protected methods. Row clicks reach
 * OnItemClickListener.onItemClick with the position and bean, button clicks reach
 * onAddListBtnHandle with the bean's vid, and the update methods change custom flags by vid and
 * redraw all rows.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationSubPageBean;

import java.util.ArrayList;
import java.util.List;

public class KidsSelectAnimSubPageRecyclerView extends RecyclerView {
	/**
	 * Holds KidsSelectAnimationSubPageBean elements, since binding and both update methods cast
	 * each element to that type.
	 */
	protected List mListArray = new ArrayList();
	protected Adapter mAdapter = null;
	private OnItemClickListener mListener = null;
	protected int mLayoutId = 0;
    /**
     * One placeholder option shared by all instances; a row shows it until Glide finishes loading
     * the image.
     */
    static RequestOptions mOptionsPlaceholder = new RequestOptions().placeholder(R.drawable.kids_center_poster_default);

	/**
	 * Set in onCreateViewHolder and read by ViewHolder.setmItem for Glide. This works because
	 * RecyclerView always creates a holder before binding it.
	 */
	private Context mContext;


	public KidsSelectAnimSubPageRecyclerView(Context context) {
		super(context);
	}

	public KidsSelectAnimSubPageRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	public void setListArray(List listArray, int layoutId) {
		// Once a layout has been set, later calls only swap the list and refresh, and the layoutId
		// argument is ignored.
		if (mLayoutId != 0) {
			mListArray = listArray;
			getKidAdapter().notifyDataSetChanged();
			return ;
		}
		// On the first call, an empty list or the list already held leaves the view without an
		// adapter.
		if (mListArray == listArray || listArray.size() <= 0) {
			return ;
		}
		mListArray = listArray;
		mLayoutId = layoutId;
		setAdapter(getKidAdapter());
	}

	public void updateAddChildState(ArrayList<Integer> selectAnimationIdList ,boolean addChild){
		// Every bean whose vid matches any id in the list gets custom set to 1 when adding and 0
		// otherwise; then one notifyDataSetChanged redraws all rows.
		for (Integer newSelectAnimationChildId : selectAnimationIdList) {
			for (KidsSelectAnimationSubPageBean oldSelectAnimSubPageBeans : (List<KidsSelectAnimationSubPageBean>) mListArray) {
				//存在当前演示动画Bean，进行属性更新
				if(oldSelectAnimSubPageBeans != null && oldSelectAnimSubPageBeans.getVid() == newSelectAnimationChildId){
					oldSelectAnimSubPageBeans.setCustom(addChild ? 1 : 0);
				}
			}
		}
		getKidAdapter().notifyDataSetChanged();
	}

	public void updateSingleAddChildState(int selectAnimId ,boolean addChild ){

		for (KidsSelectAnimationSubPageBean oldSelectAnimSubPageBeans : (List<KidsSelectAnimationSubPageBean>) mListArray) {
			//存在当前演示动画Bean，进行属性更新
			if(oldSelectAnimSubPageBeans != null && oldSelectAnimSubPageBeans.getVid() == selectAnimId){
				oldSelectAnimSubPageBeans.setCustom(addChild ? 1 : 0);
			}
		}
		getKidAdapter().notifyDataSetChanged();
	}

	public void setItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * @param spanCount     orientation = Orientation.vertical时，为列的个数；orientation = Orientation.horizontal时，为行的个数
	 * @param orientation   竖直排列或者水平排列
	 */
	public void initRecyclerView(int spanCount, int orientation) {
		// Zero or a negative count throws.
		if (spanCount <= 0) {
			throw new RuntimeException("span count mutst greater than 1");
		}
		LayoutManager layoutManager;
		// One span uses a plain LinearLayoutManager, and more spans use GridLayoutManager, where
		// spanCount 3 with VERTICAL gives three columns. Both types are LinearLayoutManager, so
		// the casts below hold.
		if (spanCount == 1) {
			layoutManager = new LinearLayoutManager(getContext());
		} else {
			layoutManager = new GridLayoutManager(getContext(), spanCount);
		}
		// Any orientation other than VERTICAL gives a horizontal layout.
		if (orientation == LinearLayoutManager.VERTICAL) {
			((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
		} else {
			((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
		}
		setLayoutManager(layoutManager);
	}



	protected RecyclerView.ViewHolder getViewHolder(View view, int layoutId) {
		return new ViewHolder(view);
	}


	protected void onItemClick(int index, Object item) {
		if (mListener != null) {
			mListener.onItemClick(index, item);
		}
	}

	/**
	 * Created lazily and then kept, so setAdapter and the update methods all work on the same
	 * adapter.
	 */
	protected Adapter getKidAdapter() {
		if (mAdapter == null) {
			mAdapter = new KidsSelectAnimSubPageRecyclerViewAdapter();
		}
		return mAdapter;
	}

	public interface OnItemClickListener {
		void onItemClick(int index, Object object);
		void onAddListBtnHandle(View view, String selectAnimationId);

	}

	protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// The cast requires every list element to be a KidsSelectAnimationSubPageBean.
		viewHolder.setmItem((KidsSelectAnimationSubPageBean) mListArray.get(position));

		//处理添加列表的相关点击事件
		viewHolder.mAddListBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					// The bean's vid is passed as decimal text.
					mListener.onAddListBtnHandle(view, viewHolder.mItem.getVid()+"");
				}
			}
		});

		//处理正常点击事件
		viewHolder.mView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					// The position is fixed when this row is bound, and the listener receives the
					// bean the holder currently shows.
					mListener.onItemClick(position, viewHolder.mItem);
				}
			}
		});

	}
	

	/**
	 * Holds one row's views, which the constructor finds once by id.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder  {
		private View mView;
		private KidsSelectAnimationSubPageBean mItem;

		private ImageView mContentImg;
		private TextView mTitleLabel;
		private TextView mContentLabel;
		private ImageButton mAddListBtn;



		public void setmItem(KidsSelectAnimationSubPageBean item) {
			mItem = item;
			Glide.with(mContext).load(mItem.getImg()).apply(mOptionsPlaceholder).into(mContentImg);
			mTitleLabel.setText(mItem.getName());
			mContentLabel.setText(mItem.getInfo());
			// The add button shows as selected exactly when custom equals 1.
			mAddListBtn.setSelected((mItem.getCustom()==1) ? true : false);

		}



		public ViewHolder(View view) {
			super(view);
			mView = view;

			mContentImg = (ImageView) view.findViewById(R.id.content_img);
			mTitleLabel = (TextView) view.findViewById(R.id.title_label);
			mContentLabel = (TextView) view.findViewById(R.id.content_label);
			mAddListBtn = (ImageButton) view.findViewById(R.id.add_list_btn);

		}
	}

	/**
	 * Forwards every adapter call to the outer view's protected methods, so a subclass changes
	 * rows by overriding those methods.
	 */
	public class KidsSelectAnimSubPageRecyclerViewAdapter extends Adapter<RecyclerView.ViewHolder> {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return KidsSelectAnimSubPageRecyclerView.this.onCreateViewHolder(parent, viewType);
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			KidsSelectAnimSubPageRecyclerView.this.onBindViewHolder(holder, position);
		}
		@Override
		public int getItemViewType(int position) {
			return KidsSelectAnimSubPageRecyclerView.this.getItemViewType(position);
		}
		@Override
		public int getItemCount() {
			return KidsSelectAnimSubPageRecyclerView.this.getItemCount();
		}
	}
	/**
	 * Every row is inflated from mLayoutId. getItemViewType returns 1 for every position, so all
	 * rows share this one layout.
	 */
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(mLayoutId, parent, false);
		mContext = parent.getContext();  //获取context
		return getViewHolder(itemView, mLayoutId);
	}
	protected int getItemCount() {
		return mListArray.size();
	}
	protected int getItemViewType(int position) {
		return 1;
	}
}
