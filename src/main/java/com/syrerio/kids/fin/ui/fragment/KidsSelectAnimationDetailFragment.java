/*
 * Loads one video's details by the id in its arguments and fills the screen: header and icon
 * images, numbers, title, coloured age and content tag chips, description, and a grid of further
 * tags. The add-to-child-list button does no work itself but hands the click to a listener that
 * must be set beforehand. The back button either finishes the host activity, returning the video
 * id and the button's selected state on tablets, or pops the fragment back stack.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimSubDetailPageData;

public class KidsSelectAnimationDetailFragment extends KidsSelectAnimationBaseFragment implements View.OnClickListener {


    private static final String TAG = "SubDetailFragment";
    static RequestOptions mOptionsPlaceholder = new RequestOptions().placeholder(R.drawable.kids_center_poster_default);
    /**
     * Background colours for tag chips, chosen by tag index modulo the array length in
     * `createTags`.
     */
    private final String[] tagBgColorArr = {"#F79830", "#F685BF", "#F16953", "#B4D337", "#44C7B1", "#C499FC"};
    private TextView videoAwardTv, videoNameTv, videoDescribeTv, videoSearonTv, gatherTv, content_tag;
    private ImageView iconImgView, mHeaderBigImg;
    private ImageButton addChildListBtn;
    private LinearLayout videoAgeTags, videoContentTags;
    private GridView videoDicTags;
    /**
     * Receives the add-to-list click; `childListBtnHandle` throws if this is still null when the
     * button is pressed.
     */
    private OnKidsSelectAnimationSubFragmentAddListBtnHandle mSubFragmentAddListBtnListener;

    public void setSubFragmentAddListBtnListener(OnKidsSelectAnimationSubFragmentAddListBtnHandle mSubFragmentAddListBtnListener) {
        this.mSubFragmentAddListBtnListener = mSubFragmentAddListBtnListener;
    }

    public static KidsSelectAnimationDetailFragment newInstance(boolean mFromSyrerioPlayer, int currentType, int detailVideoID) {
        KidsSelectAnimationDetailFragment fragment = new KidsSelectAnimationDetailFragment();
        // The second and third values go into the shared argument bundle, from which
        // `getDetailVideoId()` later reads the id to fetch.
        fragment.setArguments(KidsSelectAnimationBaseFragment.setArgBundle(mFromSyrerioPlayer, currentType, detailVideoID));
        return fragment;
    }

    @Override
    protected void initData() {
        getDetailPageData();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View fragmentView = inflater.inflate(getLayoutId(), container, false);

        fragmentView.findViewById(R.id.back_id).setOnClickListener(this);
        // The large header image is looked up only when `CK_PLATFORM` is `"4"`. Otherwise the
        // field stays null, and `onDetailPageData` skips it.
        if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
            mHeaderBigImg = fragmentView.findViewById(R.id.header_big_image);
        }
        iconImgView = fragmentView.findViewById(R.id.video_icon_id);
        gatherTv = fragmentView.findViewById(R.id.video_gather_label);
        videoSearonTv = fragmentView.findViewById(R.id.video_searon_label);
        videoAwardTv = fragmentView.findViewById(R.id.video_award_label);
        videoNameTv = fragmentView.findViewById(R.id.video_name_label);
        addChildListBtn = fragmentView.findViewById(R.id.child_list_btn);
        addChildListBtn.setOnClickListener(this);
        videoAgeTags = fragmentView.findViewById(R.id.video_age_Tags);
        videoContentTags = fragmentView.findViewById(R.id.video_content_tags);
        videoDescribeTv = fragmentView.findViewById(R.id.video_describe_tv);
        content_tag = fragmentView.findViewById(R.id.content_tag);
        videoDicTags = fragmentView.findViewById(R.id.video_dic_tags);
        return fragmentView;
    }

    /**
     * A null `userData` leaves every view showing its layout defaults.
     */
    private void getDetailPageData() {
        int videoId = getDetailVideoId();
        NetInterfaceRequestManager.getDetailPageData(getContext(), videoId,
                new NetInterfaceRequestManager.HttpRequestCallback() {
                    @Override
                    public void onResponse(NetInterfaceRequestManager.HttpRequestResult result) {
                        if (result.userData != null) {
                            KidsSelectAnimSubDetailPageData pageData = (KidsSelectAnimSubDetailPageData) result.userData;
                            onDetailPageData(pageData);
                        }
                    }
                });
    }

    private void onDetailPageData(final KidsSelectAnimSubDetailPageData pageData) {
        if (pageData != null) {
            if (mHeaderBigImg != null) {
                Glide.with(mActivity).load(pageData.getBigImg()).into(mHeaderBigImg);
            }
            Glide.with(mActivity).load(pageData.getImg()).apply(mOptionsPlaceholder).into(iconImgView);

            // Appending an empty string turns the value into a String, so `setText` shows it as
            // text.
            gatherTv.setText(pageData.getSeasonId() + "");
            videoSearonTv.setText(pageData.getNumber() + "");
            videoAwardTv.setText(pageData.getAward());
            videoNameTv.setText(pageData.getName());
            // A `TextView` with marquee ellipsizing scrolls only while selected.
            videoNameTv.setSelected(true);
            // The button's selected state shows whether the video is already in the child list
            // (`custom == 1`). The back handler returns this state as `addChildStatus`.
            addChildListBtn.setSelected(pageData.getCustom() == 1);

            createTags(pageData.getAgeLangTagsList(), videoAgeTags);
            createTags(pageData.getContentTagList(), videoContentTags);

            videoDescribeTv.setText(pageData.getDesc0());
            // If there are no directory tags, both the grid and its label are hidden. Otherwise
            // the grid is filled but disabled, so its cells take no input.
            if (pageData.getConentDirTag1List().length > 0) {
                videoDicTags.setAdapter(new ContentTagAdapter(pageData.getConentDirTag1List()));
                videoDicTags.setEnabled(false);
            } else {
                videoDicTags.setVisibility(View.GONE);
                content_tag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one rounded, coloured `TextView` chip per tag to `parentLayout`; existing children are
     * kept. Text is 15sp on tablets and 11sp elsewhere. Margin, corner radius and padding are raw
     * pixel values. An empty array adds nothing.
     */
    private void createTags(String[] tags, LinearLayout parentLayout) {
        TextView textView;
        LinearLayout.LayoutParams layoutParams;
        int fontSize;
        if (Globals.isTablet()) {
            fontSize = 15;
        } else {
            fontSize = 11;
        }
        for (int i = 0; i < tags.length; i++) {
            textView = new TextView(mActivity);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 5, 0);
            parentLayout.addView(textView, layoutParams);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(8);
            // colours repeat when there are more tags than colours
            gradientDrawable.setColor(Color.parseColor(tagBgColorArr[i % tagBgColorArr.length]));
            textView.setBackground(gradientDrawable);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            textView.setPadding(2, 2, 2, 2);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setText(tags[i]);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_id:
                // In a host activity, tablets get a result holding the video id and the button's
                // selected state. The activity finishes in every case, with the slide animation on
                // tablets only. As a plain fragment, back pops the back stack instead.
                if (isActivity()) {
                    if (Globals.isTablet()) {
                        Intent intent = new Intent();
                        intent.putExtra("ARG_DETAIL_VIDEOID", getArguments().getInt("ARG_DETAIL_VIDEOID"));
                        intent.putExtra("addChildStatus", addChildListBtn.isSelected());
                        mActivity.setResult(Activity.RESULT_OK, intent);
                    }
                    mActivity.finish();
                    if (Globals.isTablet()) {
                        mActivity.overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
                    }
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.child_list_btn:
                boolean isAdded = v.isSelected();
                childListBtnHandle(isAdded);
                break;
            default:

        }
    }

    /**
     * Sends the button and the video id, as a String, to the registered listener. With no listener
     * set, this throws a `RuntimeException`.
     */
    private void childListBtnHandle(boolean isAdded) {
        String videoId = "" + getDetailVideoId();

        if (mSubFragmentAddListBtnListener == null) {
            throw new RuntimeException("SubFragmentAddListBtnListener 必须设置！！！");
        }
        mSubFragmentAddListBtnListener.onClick(addChildListBtn, videoId);

    }

    /**
     * Read-only adapter for the directory-tag grid; it shows one label per array entry.
     */
    class ContentTagAdapter extends BaseAdapter {

        private String[] tagContentList;

        public ContentTagAdapter(String[] tagContentList) {
            this.tagContentList = tagContentList;
        }

        @Override
        public int getCount() {
            return tagContentList.length;
        }

        @Override
        public String getItem(int position) {
            return tagContentList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View
                convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell inflates the tag layout and caches its label in a `ViewHolder` tag. A
            // recycled cell reuses that holder and only gets new text.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.layout_kids_select_animation_sub_detail_video_tag, null);
                holder = new ViewHolder((TextView) convertView.findViewById(R.id.content_label));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.contentLabel.setText(getItem(position));
            return convertView;
        }

        class ViewHolder {
            private TextView contentLabel;

            public ViewHolder(TextView tx) {
                this.contentLabel = tx;
            }
        }

    }

}
