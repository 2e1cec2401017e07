package com.syrerio.kids.fin.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.jsonbean.KidsHomePageInfo;
import com.syrerio.kids.fin.jsonbean.KidsHomePageListData;
import com.syrerio.kids.fin.utils.UiMeasureDefine;
import com.syrerio.library.core.ui.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Content adapter for all cartoon sticky grid.
 *
 * <pre>
 * Support restoring activity.
 * 
 * All "column" mean it is started with 1.
 * All "row" mean it is started with 0.
 * 
 * </pre>
 * 
 *
 * @param <T>
 *            The data type that contains item info.<br>
 *            <b>Note: this <T> is useless temporary</b>
 */
public class HeaderGridAdapter<T> extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	/** log tag */
	private static final String TAG = "HeaderGridAdapter";

	private static final String BUNDLE_LIST_KEY = "IdList";
	private static final String BUNDLE_SPARSE_ARRAY_KEY = "InfoList";

	private static final int HEADER_IMAGE_WIDTH = (int) (268 * Globals.gScale);
	private static final int HEADER_IMAGE_HEIGHT = (int) (77 * Globals.gScale);

	private static final int TITLE_HEIGHT = (int) (48 * Globals.gScale);

	private static final float TITLE_TEXT_SIZE = 28f * Globals.gScale;
	
	/** column ID array */
	private ArrayList<Integer> mIdList = null;

	/**
	 * column information array, keyed by column ID.<br>
	 * <b>Note: IDs need not be continuous, for example, there may be id=1,
	 * id=3, id=8, but none of id=0, id=2, etc.</b>
	 */
	private SparseArray<KidsHomePageInfo> mInfos = null;

	private int mColumnNum = 0;

	/**
	 * constructor
	 * 
	 * @param list
	 *            The original data, can be null.
	 * @param columnNum
	 *            The column number of grid view. Note: <b>must be greater than
	 *            0</b>
	 */
	public HeaderGridAdapter(List<KidsHomePageListData> list, int columnNum) {
		mColumnNum = columnNum;

		getAllCartoonList(list);
	}

	/**
	 * Leaves mColumnNum at 0, so setColumnNumber must be called before getItem, which divides by
	 * it.
	 */
	@SuppressWarnings("unused")
	public HeaderGridAdapter(Bundle bundle) {
		// A null bundle leaves both collections null, and getCount then returns 0.
		if (bundle != null) {
			mIdList = bundle.getIntegerArrayList(BUNDLE_LIST_KEY);
			mInfos = bundle.getSparseParcelableArray(BUNDLE_SPARSE_ARRAY_KEY);
			
			LogUtils.d("HeaderGridAdapter: mIdList=" + mIdList + ", mInfos=" + mInfos);
		}
	}

	/**
	 * set column number
	 * 
	 * @param columnNum
	 *            The column number of grid view. Note: <b>must be greater than
	 *            0</b>
	 */
	public void setColumnNumber(int columnNum) {
		mColumnNum = columnNum;
	}

	/**
	 * Update all data.
	 * 
	 * @param list
	 *            The data to update.
	 */
	public void updateAdapter(List<KidsHomePageListData> list) {
		getAllCartoonList(list);

		notifyDataSetChanged();
	}

	/**
	 * Update all data.
	 * 
	 * @param bundle
	 *            The bundle contains data to update.
	 */
	@SuppressWarnings("unused")
	public void updateAdapter(Bundle bundle) {
		if (bundle != null) {		
			mIdList = bundle.getIntegerArrayList(BUNDLE_LIST_KEY);
			mInfos = bundle.getSparseParcelableArray(BUNDLE_SPARSE_ARRAY_KEY);
		}

		LogUtils.d("updateAdapter: mIdList=" + mIdList + ", mInfos=" + mInfos);
		
		notifyDataSetChanged();
	}

	/**
	 * Update specific column data.
	 * 
	 * @param columnId
	 *            The ID of specific column.
	 * @param columnInfos
	 *            The info that want to set.
	 */
	public void updateAdapterItem(int columnId, List<KidsColumnInfoData> columnInfos) {
		// A null columnInfos removes the column in updateAllCartoonItems, so the log allows it.
		LogUtils.d("updateAdapterItem: id=" + columnId + ", size=" + (columnInfos == null ? 0 : columnInfos.size()));
		if (updateAllCartoonItems(columnId, columnInfos)) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Save all data, support restore when activity destroyed.
	 * 
	 * @param bundle
	 *            Bundle for save all cartoon info list, can be null.
	 */
	public void onMySaveInstance(Bundle bundle) {
		LogUtils.d("onMySaveInstance: mIdList=" + mIdList + ", mInfos=" + mInfos);
		
		if (bundle != null) {
			bundle.putIntegerArrayList(BUNDLE_LIST_KEY, mIdList);
			bundle.putSparseParcelableArray(BUNDLE_SPARSE_ARRAY_KEY, mInfos);
		}
	}

	/**
	 * Returning false tells the list that some positions may be disabled.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		int size = 0;
		// The count is the sum of getSize() over ids in mIdList that still have info. Removed
		// columns drop out, but their ids stay in the order.
		if (mIdList != null && mInfos != null) {
			for (int id : mIdList) {
				KidsHomePageInfo information = mInfos.get(id);
				if (information != null) {
					size = size + information.getSize();
				}
			}
		}

		return size;
	}

	@Override
	public long getHeaderId(int position) {
		// Returns 0 when data is absent or the position lies past every column.
		int headerId = 0;
		if (mIdList != null && mInfos != null) {
			int size = mIdList.size();
			int total = 0;
			for (int i = 0; i < size; i++) {
				int id = mIdList.get(i);
				KidsHomePageInfo info = mInfos.get(id);
				if (info != null) {
					total = total + info.getSize();
					// The first column whose running total exceeds the position owns it. With
					// sizes 5 and 3, positions 0-4 map to the first id and 5-7 to the second.
					if (total > position) {
						headerId = id;
						break;
					}
				}
			}
		}

		return headerId;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.layout_kids_all_cartoon_grid_header, null);
			holder = new HeaderViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_id);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
			params.width = HEADER_IMAGE_WIDTH;
			params.height = HEADER_IMAGE_HEIGHT;
			holder.imageView.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// The narrowing cast is exact because getHeaderId only ever returns an int id.
		int id = (int) getHeaderId(position);
		if (mInfos != null) {
			KidsHomePageInfo header = mInfos.get(id);
			if (header != null) {
				String imgUrl = header.getImg();
				Glide.with(parent.getContext())
			       	.load(imgUrl)
			       	.into(holder.imageView);
			}
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		KidsColumnInfoData colluminfo = null;
		if (mIdList != null && mInfos != null) {
			int size = mIdList.size();
			KidsHomePageInfo homePageInfo = null;
			int total = 0;
			int index = 0;
			int row = 0;
			// Columns are walked in mIdList order. Ids with no info add neither positions nor
			// rows.
			for (int i = 0; i < size; i++) {
				int id = mIdList.get(i);
				KidsHomePageInfo info = mInfos.get(id);
				if (info != null) {
					int itemSize = info.getSize(); 
					total = total + itemSize;
					if (total > position) {
						// This is the offset inside the matched column. With sizes 5 and 3,
						// position 6 gives total 8, so index = 6 - 8 + 3 = 1.
						index = position - total + itemSize;
						homePageInfo = info;
						break;
					}
					
					// Each passed column adds ceil(itemSize / mColumnNum) rows. With 3 grid
					// columns a size of 5 adds 2. mColumnNum must be above 0 here.
					row = row + (itemSize / mColumnNum);
					if ((itemSize % mColumnNum) > 0) {
						row++;
					}
				}
			}

			if (homePageInfo != null) {
				List<KidsColumnInfoData> list = homePageInfo.getColumnData();
				if (list != null && (list.size() > index)) {
					colluminfo = list.get(index);
					// The column is stored 1-based. The row gains one more when the item is not in
					// the first column. With 3 grid columns, index 4 adds 1 + 1 rows and gets
					// column 2.
					row = row + (index / mColumnNum);
					int column = index % mColumnNum;
					
					if (column > 0) {
						row++;
					}
					
					// This writes into the shared item object, so every getItem call overwrites
					// its column and row.
					colluminfo.setColumn(column + 1);
					colluminfo.setRow(row);
				}
			}
		}

		return colluminfo;
	}

	@Override
	public long getItemId(int position) {
		KidsColumnInfoData item = (KidsColumnInfoData) getItem(position);

		return item != null ? item.getId() : 0;
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout item = (RelativeLayout) convertView;
		ViewHolder holder = null;
		if (item == null) {
			item = (RelativeLayout) View.inflate(parent.getContext(), R.layout.layout_kids_home_list_item, null);
			holder = new ViewHolder();

			holder.container = (RelativeLayout) item.findViewById(R.id.container_id);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
			params.width = UiMeasureDefine.ALL_CARTOON_ITEM_CONTAINER_WIDTH;
			params.height = UiMeasureDefine.ALL_CARTOON_ITEM_CONTAINER_HEIGHT;
			holder.container.setLayoutParams(params);
			
			holder.image = (ImageView) item.findViewById(R.id.image_id);
			holder.image.setBackgroundResource(R.drawable.kids_center_poster_default);
			
			holder.title = (TextView) item.findViewById(R.id.title_id);
			params = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
			params.height = TITLE_HEIGHT;
			holder.title.setLayoutParams(params);
			
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);
			
			item.setTag(holder);
		} else {
			holder = (ViewHolder) item.getTag();
		}

		KidsColumnInfoData info = (KidsColumnInfoData) getItem(position);
		if (info != null) {
			Glide.with(parent.getContext())
		       	.load(info.getImg())
		       	.into(holder.image);
			holder.title.setText(info.getName());
		}
		
		return item;
	}

	/**
	 * The id order is rebuilt, but mInfos is reused. Entries are overwritten by id, and infos for
	 * ids missing from the new list stay in mInfos. They are uncounted because every lookup goes
	 * through mIdList. A duplicate id appears twice in the order but shares one info.
	 */
	private void getAllCartoonList(List<KidsHomePageListData> list) {
		if (mIdList == null) {
			mIdList = new ArrayList<Integer>();
		} else {
			mIdList.clear();
		}

		if (mInfos == null) {
			mInfos = new SparseArray<KidsHomePageInfo>();
		}

		if (list != null) {
			SparseIntArray sis = new SparseIntArray();
			for (KidsHomePageListData oi : list) {
				int id = oi.getId();
				String img = oi.getImg();
				
				mIdList.add(id);
				
				KidsHomePageInfo information = new KidsHomePageInfo();
				information.setColumnId(id);
				information.setImg(img);
				information.setData(oi);
				information.setNeedUpdate(true);
				
				LogUtils.d("getColumIds: id=" + id + ", img=" + img);
				mInfos.put(id, information);
			}
		}
	}

	/**
	 * Update items of specific column.
	 * 
	 * @param columnId
	 *            The column ID that need to update.
	 * @param columnInfoList
	 *            Column items to update.
	 * 
	 * @return whether need update grid view.
	 */
	private boolean updateAllCartoonItems(int columnId, List<KidsColumnInfoData> columnInfoList) {
		boolean isUpdated = false;
		if (mInfos != null) {
			if (columnInfoList != null && columnInfoList.size() > 0) {
				KidsHomePageInfo info = mInfos.get(columnId);
				if (info != null) {
					LogUtils.d("updateColumItems: id=" + columnId + ", list=" + columnInfoList);
					// Size is taken from the new list. getCount and getItem rely on it matching
					// getColumnData.
					info.setColumnData(columnInfoList);
					info.setNeedUpdate(true);
					info.setSize(columnInfoList.size());
					mInfos.put(columnId, info);
					isUpdated = true;
				}
			} else {
				// A null or empty list removes the column's info, which drops its positions and
				// header while its id stays in mIdList.
				KidsHomePageInfo info = mInfos.get(columnId);
				if (info != null) {
					mInfos.remove(columnId);
					isUpdated = true;
				}
			}
		}

		return isUpdated;
	}

	protected class ViewHolder {
		RelativeLayout container;
		ImageView image;
		TextView title;
	}

	protected class HeaderViewHolder {
		ImageView imageView;
	}

}
