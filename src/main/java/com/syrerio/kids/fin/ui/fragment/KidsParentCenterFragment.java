/*
 * Shows a parent-centre list with two fixed rows on top, then one row per channel returned by the
 * server. initView attaches the adapter and starts two requests. Each request's callback replaces
 * one of the two lists this fragment holds and calls notifyDataSetChanged, so the rows fill in
 * whichever answer arrives first. The inner adapter picks a layout per row from the channel's type
 * and binds images and item lists into it. Every click, whether on a banner row or on an item
 * inside a row, goes through onItemClick to the single listener set with setItemClickListener.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.jsonbean.ParentCenterChannelInfo;
import com.syrerio.kids.fin.jsonbean.ParentCenterPosterInfo;
import com.syrerio.kids.fin.jsonbean.VideoPercent;
import com.syrerio.kids.fin.ui.view.KidsBaseRecyclerView;
import com.syrerio.kids.fin.ui.view.ParentCenterTopicLinearLayout;

import java.util.ArrayList;

public class KidsParentCenterFragment extends Fragment {
    /**
     * Valid only after onCreateView; the adapter inflates from this view's context.
     */
    private ListView mListView = null;
    /**
     * Channel rows, shown from list position 2 onward; replaced as a whole when the channel
     * request returns data.
     */
    private ArrayList<ParentCenterChannelInfo> mListArray = new ArrayList<>();
    /**
     * Watched-progress items bound into the fixed row at position 1.
     */
    private ArrayList<VideoPercent> mLisVideoPercent = new ArrayList<>();
    private KidsParentCenterListAdapter mListAdapter = null;
    /**
     * Optional receiver of item clicks; with none set, clicks are dropped in onItemClick.
     */
    OnItemClickListener mListener = null;

    public void setItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View studyView1 = inflater.inflate(R.layout.fragment_parentcontrol_center, container, false);

        initView(studyView1);
        return studyView1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View view) {
        // The adapter is created and attached before the requests start, so their callbacks always
        // find mListAdapter set.
        mListView = (ListView)view.findViewById(R.id.list_parentCenter);
        mListAdapter = new KidsParentCenterListAdapter();
        mListView.setAdapter(mListAdapter);

        getUserWatchedViedoPercentList();
        getChannelList();
    }

    private void getChannelList() {

        // A result with null userData leaves the current channels in place; a non-null empty list
        // still replaces them and leaves only the two fixed rows.
        NetInterfaceRequestManager.getParcentCenterChannelData(getContext(), new NetInterfaceRequestManager.HttpRequestCallback() {
            @Override
            public void onResponse(NetInterfaceRequestManager.HttpRequestResult result) {
                if (result.userData != null) {
                    mListArray = (ArrayList)result.userData;
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getUserWatchedViedoPercentList() {
        NetInterfaceRequestManager.getUserWatchedViedoPercent(getContext(), new NetInterfaceRequestManager.HttpRequestCallback() {
            @Override
            public void onResponse(NetInterfaceRequestManager.HttpRequestResult result) {
                if (result.userData != null) {
                    ArrayList<VideoPercent> videoPercentArrayList = (ArrayList)result.userData;
                    // Unlike the channel list, an empty progress list is ignored, so earlier
                    // progress data stays on screen.
                    if (videoPercentArrayList != null && videoPercentArrayList.size() > 0) {
                        mLisVideoPercent = videoPercentArrayList;
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Maps list positions to rows. Positions 0 and 1 are fixed; position p from 2 up shows channel
     * p - 2. With 3 channels, getCount is 5 and positions 2, 3 and 4 show channels 0, 1 and 2.
     */
    public class KidsParentCenterListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListArray.size() + 2;
        }
        @Override
        public Object getItem(int position) {
            return mListArray.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must be larger than the highest value getItemViewType returns (5), so that the
            // ListView hands each row a recycled view built for the same type.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            // Types 0 and 1 are the fixed rows; 2, 3 and 4 are banner, topic and movie channels; 5
            // is any other channel type, shown with the no-support layout.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else {
                ParentCenterChannelInfo info = mListArray.get(position - 2);
                if (info.type == ParentCenterChannelInfo.lkNaItemBannerType) {
                    return 2;
                } else if (info.type == ParentCenterChannelInfo.lkNaItemTopicType) {
                    return 3;
                } else if (info.type == ParentCenterChannelInfo.lkNaItemMovieType) {
                    return 4;
                }
                return 5;
            }
        }

        /**
         * Builds a new row view for the row type at this position and stores a ViewHolder in its
         * tag. getView relies on that tag whenever it reuses the view.
         */
        View getConvertView(final int position) {
            View convertView = null;

            // Stays 0 for the two fixed rows; for channel rows it takes the channel type that the
            // item listeners capture.
            int type = 0;
            if (position == 0) {
                // Inflated with a null parent, so the root layout parameters from the item XML are
                // not applied by the parent.
                convertView = LayoutInflater.from(mListView.getContext()).inflate(R.layout.parentcenter_control_list_item, null);
            } else if (position == 1) {
                convertView = LayoutInflater.from(mListView.getContext()).inflate(R.layout.parentcenter_percent_list_item, null);
            } else {
                final ParentCenterChannelInfo info = mListArray.get(position - 2);
                type = info.type;
                if (info.type == ParentCenterChannelInfo.lkNaItemBannerType) {
                    convertView = LayoutInflater.from(mListView.getContext()).inflate(R.layout.parentcenter_banner_list_item, null);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(info.type, info.getFirstParentCenterPosterInfo());
                        }
                    });
                } else if (info.type == ParentCenterChannelInfo.lkNaItemTopicType) {
                    convertView = LayoutInflater.from(mListView.getContext()).inflate(R.layout.parentcenter_topic_list_item, null);
                } else if (info.type == ParentCenterChannelInfo.lkNaItemMovieType) {
                    convertView = LayoutInflater.from(mListView.getContext()).inflate(R.layout.parentcenter_movie_list_item, null);
                } else {
                    convertView = LayoutInflater.from(mListView.getContext()).inflate(R.layout.layout_no_support, null);
                }
            }

            ViewHolder viewHolder = new ViewHolder();

            // Layouts differ in which views they contain, so any of these lookups can yield null,
            // and the code further on checks before use.
            KidsBaseRecyclerView recyclerView = (KidsBaseRecyclerView) convertView.findViewById(R.id.parent_list_item_recyclerView);
            viewHolder.imageBgView = (ImageView) convertView.findViewById(R.id.parent_list_bg);
            viewHolder.imageHeadView = (ImageView) convertView.findViewById(R.id.img_header);
            viewHolder.linearLayout = (LinearLayout)convertView.findViewById(R.id.parent_list_item_topic_layout);

            convertView.setTag(viewHolder);

            if (recyclerView != null) {
                recyclerView.initRecyclerView(0);
                viewHolder.recyclerView = recyclerView;

                // Only channel rows get an item listener. A recycled view keeps its listener,
                // which is fine because views are reused only within one view type, so the
                // captured type still matches.
                if (position > 1) {
                    setRecyclerViewLister(recyclerView, type);
                }
            }
            return convertView;
        }

        /**
         * Forwards taps on recycler items with this row's type; the item object is cast to
         * ParentCenterPosterInfo.
         */
        private void setRecyclerViewLister(KidsBaseRecyclerView recyclerView, final int type) {
            if (recyclerView != null) {
                recyclerView.setItemClickListener(new KidsBaseRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object info) {
                        KidsParentCenterFragment.this.onItemClick(type, (ParentCenterPosterInfo) info);
                    }
                });
            }
        }

        /**
         * Same forwarding as setRecyclerViewLister, for topic rows. The caller must pass a view
         * that really is a ParentCenterTopicLinearLayout, or the cast fails.
         */
        private void setParentCenterTopicLinearLayoutLister(LinearLayout linearLayout, final int type) {
            if (linearLayout != null) {
                ((ParentCenterTopicLinearLayout)linearLayout).setItemClickListener(new KidsBaseRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object info) {
                        KidsParentCenterFragment.this.onItemClick(type, (ParentCenterPosterInfo) info);
                    }
                });
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled view already carries a ViewHolder of the right type, so only the data
            // below is rebound.
            if (convertView == null) {
                convertView = getConvertView(position);
            }

            // The control row at position 0 has no data to bind.
            if (position == 0) {

            } else {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                if (position == 1)  {

                    // Position 1 is bound from mLisVideoPercent on every call, so a refresh after
                    // the progress request shows the new list.
                    viewHolder.recyclerView.setListArray(mLisVideoPercent, R.layout.parentcenter_percent_recycler_item);

                    // The background image is hidden once there is at least one progress item.
                    if (mLisVideoPercent.size() > 0) {
                        viewHolder.imageBgView.setVisibility(View.GONE);
                    }
                } else {
                    final ParentCenterChannelInfo info = mListArray.get(position - 2);
                    if (info.type == ParentCenterChannelInfo.lkNaItemBannerType) {
                        // The row click is bound again on every bind so it carries this row's channel.
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClick(info.type, info.getFirstParentCenterPosterInfo());
                            }
                        });
                        // A banner shows only the first poster's image; an empty list leaves
                        // whatever image the recycled view already had.
                        if (info.list.size() > 0) {
                            ParentCenterPosterInfo posterInfo = info.list.get(0);
                            Glide.with(convertView).load(posterInfo.img).into(viewHolder.imageBgView);
                        }
                    } else if (info.type == ParentCenterChannelInfo.lkNaItemTopicType) {
                        Glide.with(convertView).load(info.img).into(viewHolder.imageHeadView); //header image

                        if (viewHolder.linearLayout != null) {
                            ((ParentCenterTopicLinearLayout)viewHolder.linearLayout).setListArray(info.list, R.layout.parentcenter_topic_recycler_layout);
                            // The listener is set again on each bind so it matches this row.
                            setParentCenterTopicLinearLayoutLister(viewHolder.linearLayout, info.type);
                        }
                    } else if (info.type == ParentCenterChannelInfo.lkNaItemMovieType) {
                        viewHolder.recyclerView.setListArray(info.list, R.layout.parentcenter_poster_recycler_item);
                        Glide.with(convertView).load(info.img).into(viewHolder.imageHeadView); //header image
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the views found in a row so that getView does not look them up again on rebind; any
     * field stays null when the row's layout lacks that view.
     */
    public static final class ViewHolder {
        public ImageView imageHeadView;
        public ImageView imageBgView;
        public KidsBaseRecyclerView recyclerView;
        public LinearLayout linearLayout;

        public ViewHolder() {
            super();

            imageHeadView = null;
            imageBgView = null;
            recyclerView = null;
            linearLayout = null;
        }
    }

    /**
     * Taps that resolve to no poster, such as a banner whose getFirstParentCenterPosterInfo gives
     * null, are ignored before the listener is called.
     */
    private void onItemClick(int type, ParentCenterPosterInfo info) {
        if (info == null) {
            return;
        }

        if (mListener != null) {
            mListener.onItemClick(type, info);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int type, ParentCenterPosterInfo info);
    }
}
