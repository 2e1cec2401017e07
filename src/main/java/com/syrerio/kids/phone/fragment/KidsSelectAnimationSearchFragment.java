/*
 * A search screen for picking animations, driven by tag rows and by typed keywords. Three tag rows
 * come from the first three groups of a tag-list request, and a keyword box shows a drop-down of
 * suggested words. Tag clicks, keyword searches and chosen suggestions each send a request, and
 * the reply goes through updateSearchVideoListRv, which falls back to the hot list when there are
 * no results and keeps the bound list in mInfoList. Each bean's selection is kept in its custom
 * flag, which is changed by the detail-screen callback and by setAllVideoSelect.
 * mIsJumpToDetailFragment outlives the view, so a view rebuilt on return from the back stack keeps
 * its tag positions, expand state and last list instead of being reset.
 */
package com.syrerio.kids.phone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimSearchTagData;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimTagSarchInfoData;
import com.syrerio.kids.fin.ui.fragment.KidsSelectAnimationChildListFragment;
import com.syrerio.kids.fin.ui.fragment.KidsSelectAnimationDetailFragment;
import com.syrerio.kids.fin.ui.view.LkCombobox;
import com.syrerio.kids.fin.ui.view.LkLoadingView;
import com.syrerio.kids.fin.ui.view.ParentCentSelectAnimTypeRecyclerView;
import com.syrerio.kids.phone.activity.KidsSelectAnimationActivity;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 儿童精选动画 Fragment
 *
 */
public class KidsSelectAnimationSearchFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "KidsSelectAnimationSear";

    private ImageButton mCancelBtn;
    private Button mChildListBtn;
    private Button mSearchBtn;
    private LinearLayout mSearchBar;
    private EditText mSearchContent;
    private ImageButton mExpandBtn;
    /**
     * Holds View.GONE or View.VISIBLE and is passed straight to setVisibility of the type and
     * language rows; its default 0 equals View.VISIBLE, which initView reads as expanded.
     */
    private int mExpandBtnState;
    private RelativeLayout mLayoutListEmpty;
    private LinearLayout mLayoutSearchSection;
    private ImageButton mSelectAllBtn;
    private TextView mNoResultTv;
    private TextView mTvSearchNum;
    private ParentCentSelectAnimTypeRecyclerView mAgeTags;
    private ParentCentSelectAnimTypeRecyclerView mTypeTags;
    private ParentCentSelectAnimTypeRecyclerView mLanguageTags;
    private ParentCentSelectAnimTypeRecyclerView mSearchContentRv;

    private OnSelectAllBtnListener mOnSelectAllBtnListener;
    private LkCombobox mCombobox;

    /**
     * Fallback content shown when a search returns nothing; stays empty until the hot-list request
     * succeeds.
     */
    private List<KidsSelectAnimTagSarchInfoData.KidsTagSarchInfoBean> mHotVideoList = new ArrayList<>();
    /**
     * The list currently bound to mSearchContentRv; null until the first updateSearchVideoListRv,
     * then either a search result or the hot list.
     */
    private List<KidsSelectAnimTagSarchInfoData.KidsTagSarchInfoBean> mInfoList;

    /**
     * Selected index in each tag row, reset to 0 on a fresh view and kept across a trip to the
     * detail or child list screen.
     */
    private int mAgePos;
    private int mTypePos;
    private int mLanPos;
    /**
     * Set to true when another fragment replaces this one; nothing here sets it back to false.
     */
    private boolean mIsJumpToDetailFragment = false;

    /**
     * Suggestion rows, each a map with the single key "keyword"; the combobox is built on this
     * same list, so replies clear and refill it in place.
     */
    private List<Map<String, String>> mThinkWordList = new ArrayList<>();
    /**
     * Last trimmed keyword that triggered a suggestion request, so text changes that trim to the
     * same word send no new request.
     */
    private String mSearchLastKeyWord = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests start only after onCreateView, so their callbacks find the tag rows and result
        // list already bound.
        initData();
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_kids_select_animation_search, container, false);
        // Sections must be found before the branch below, which uses mLayoutListEmpty, mExpandBtn
        // and the tag rows.
        initNavgationBar(view);
        initTagSection(view);
        initSearchVideoListSection(view);

        if (!mIsJumpToDetailFragment) {
            mLayoutListEmpty.setVisibility(View.VISIBLE);
            mAgePos = 0;
            mTypePos = 0;
            mLanPos = 0;
        } else {
            // On return, expand state 0 (VISIBLE) marks the button selected and shows the type and
            // language rows again.
            mExpandBtn.setSelected(mExpandBtnState == 0);
            mTypeTags.setVisibility(mExpandBtnState);
            mLanguageTags.setVisibility(mExpandBtnState);
        }

        return view;
    }

    private void initSearchVideoListSection(View view) {
        mLayoutListEmpty = (RelativeLayout) view.findViewById(R.id.layout_list_empty);
        mSelectAllBtn = (ImageButton) view.findViewById(R.id.select_all_btn);
        mSelectAllBtn.setOnClickListener(this);
        mLayoutSearchSection = (LinearLayout) view.findViewById(R.id.layout_search_section);
        mLayoutSearchSection.setVisibility(View.GONE);
        mNoResultTv = (TextView) view.findViewById(R.id.tv_no_result);
        mTvSearchNum = (TextView) view.findViewById(R.id.tv_search_num);
        mSearchContentRv = (ParentCentSelectAnimTypeRecyclerView) view.findViewById(R.id.search_content_rv);
        mSearchContentRv.initRecyclerView(1);
        // A row's add-to-list button goes to the host, which must be KidsSelectAnimationActivity
        // or the cast throws ClassCastException.
        mSearchContentRv.setOnItemAddListBtnHandleListener((selectBtn, id) -> {
            ((KidsSelectAnimationActivity) getActivity()).onKidsSelectAnimationSubFragmentAddListBtnHandle(selectBtn, id);
        });
        mSearchContentRv.setmAllSelectBtnStateListener(isAllSelected -> mSelectAllBtn.setSelected(isAllSelected));
        mSearchContentRv.setItemClickListener((position, item) -> {
            // Opens the detail screen for the tapped bean's id, replacing the shared container and
            // pushing onto the back stack so Back returns here.
            KidsSelectAnimationDetailFragment detailFragment = KidsSelectAnimationDetailFragment.newInstance(
                    false, ((KidsSelectAnimTagSarchInfoData.KidsTagSarchInfoBean) item).getId(), R.layout.fragment_kids_select_animation_sub_detail);
            detailFragment.setSubFragmentAddListBtnListener((selectBtn, id) -> {
                LogUtils.d("initSearchVideoListSection0: " + selectBtn.isSelected());
                ((KidsSelectAnimationActivity) getActivity()).onKidsSelectAnimationSubFragmentAddListBtnHandle(selectBtn, id);
                LogUtils.d("initSearchVideoListSection1: " + selectBtn.isSelected());
                for (KidsSelectAnimTagSarchInfoData.KidsTagSarchInfoBean i : mInfoList) {
                    if (i.getId() == Integer.parseInt(id)) {
                        i.setCustom(selectBtn.isSelected() ? 0 : 1);
                        break;
                    }
                }
            });
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.kidsSelectAnimation, detailFragment).commit();
            mIsJumpToDetailFragment = true;
        });
        // 解决 mSearchContentRv 下的textview 与 RecyclerView 的滑动事件冲突
        mSearchContentRv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e != null) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        // Assumes every row holder is a TypeViewHolder; when the raw touch point
                        // is inside its text view, parents are asked not to intercept so the text
                        // view keeps the gesture.
                        ParentCentSelectAnimTypeRecyclerView.TypeViewHolder holder = (ParentCentSelectAnimTypeRecyclerView.TypeViewHolder) rv.getChildViewHolder(child);
                        rv.requestDisallowInterceptTouchEvent(holder.isTouchInTextView(e.getRawX(), e.getRawY()));
                    }
                }
                // Returning false leaves normal RecyclerView handling in place.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        mSearchContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling the content up (dy > 0) while expanded collapses the type and language
                // rows, and records GONE so a rebuilt view stays collapsed.
                if (mExpandBtn.isSelected() && dy > 0) {
                    mExpandBtn.setSelected(false);
                    mExpandBtnState = View.GONE;
                    mTypeTags.setVisibility(mExpandBtnState);
                    mLanguageTags.setVisibility(mExpandBtnState);
                }
            }
        });
    }

    private void initTagSection(View view) {
        mExpandBtn = (ImageButton) view.findViewById(R.id.expand_btn);
        mExpandBtn.setOnClickListener(this);
        mAgeTags = (ParentCentSelectAnimTypeRecyclerView) view.findViewById(R.id.age_tags);
        // All three rows use mode 0; their items arrive later from the tag-list request.
        mAgeTags.initRecyclerView(0);
        mTypeTags = (ParentCentSelectAnimTypeRecyclerView) view.findViewById(R.id.type_tags);
        mTypeTags.initRecyclerView(0);
        mLanguageTags = (ParentCentSelectAnimTypeRecyclerView) view.findViewById(R.id.language_tags);
        mLanguageTags.initRecyclerView(0);
    }

    private void initNavgationBar(View view) {
        mCancelBtn = (ImageButton) view.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);

        mChildListBtn = (Button) view.findViewById(R.id.child_list_btn);
        mChildListBtn.setOnClickListener(this);

        mSearchBtn = (Button) view.findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);

        // The bar's id comes from the library's R class; the drop-down takes its width and is
        // anchored below it.
        mSearchBar = (LinearLayout) view.findViewById(com.syrerio.library.R.id.search_bar);
        initSearchEditTextView(view);
    }

    private void initSearchEditTextView(View view) {
        mSearchContent = (EditText) view.findViewById(R.id.search_content);
        // A touch on the root layout hides the drop-down, keyboard and cursor; returning false
        // lets the touch carry on to normal handling.
        view.findViewById(R.id.kids_select_animation_search_fragment).setOnTouchListener((v, event) -> {
            if (v.getId() != R.id.search_content) {
                hideKeyBoard();
                mSearchContent.setCursorVisible(false);
            }
            return false;
        });
        mSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = mSearchContent.getText().toString().trim();
                LogUtils.v("addTextChangedListener" + mSearchContent.getText().toString());
                // An empty key or one equal to the last does nothing. Typing "cat" then "cat "
                // trims to "cat" and sends no request, while "ca" afterwards does.
                if (key.length() > 0 && !mSearchLastKeyWord.equals(key)) {
                    // The drop-down is made before the request, so mCombobox exists when the reply
                    // calls updateComBoboxList.
                    initComboBox();
                    getThinkWords(key);
                    mSearchLastKeyWord = key;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyBoard();
            }
            // Returning true consumes every editor action, not only Done.
            return true;
        });
        mSearchContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.requestFocus();
            } else {
                // Losing focus also dismisses the suggestion drop-down, through hideKeyBoard.
                hideKeyBoard();
            }
        });
    }

    private void initData() {
        // The two requests run independently; a search can finish before the hot list has arrived,
        // and then sees it empty.
        getSelectAnimationSearchPageTagList();
        getHotMovieList();
    }

    private void getThinkWords(String key) {
        NetInterfaceRequestManager.getKidsSelectAnimnSearchThikWorkByKeyWord(getContext(), key, netInterfaceResult -> {
            if (netInterfaceResult.userData != null) {
                // A null reply leaves the earlier suggestions in place; the unchecked cast expects
                // a list of strings.
                mThinkWordList.clear();
                for (String t : (List<String>)netInterfaceResult.userData) {
                    Map<String, String> map = new HashMap<>();
                    map.put("keyword", t);
                    mThinkWordList.add(map);
                }
                mCombobox.updateComBoboxList();
            }
        });
    }

    private void initComboBox() {
        // While a drop-down is showing it is reused; otherwise a new one is built over
        // mThinkWordList, mapping the "keyword" value into the search_think_word view.
        if (mCombobox != null && mCombobox.isShowing())
            return;

        String[] from = new String[1];
        int[] to = new int[1];
        from[0] = "keyword";
        to[0] = R.id.search_think_word;

        mCombobox = new LkCombobox(getContext(),
                mThinkWordList,
                R.layout.layout_kids_search_think_word_item,
                from,
                to);
        mCombobox.setWidth(mSearchBar.getWidth());
        mCombobox.setOnComBoBoxItemClick((view, position) -> {
            // setText fires the text watcher, which records the word and may request suggestions,
            // before searchBtnHandle dismisses the drop-down and runs the keyword search.
            mSearchContent.setText(mThinkWordList.get(position).get("keyword"));
            searchBtnHandle();
        });
        // Placed 10 dp below the search bar, converted to pixels.
        mCombobox.showAsDropDown(mSearchBar, 0, AppUtils.getPxFromDp(10));
    }

    private void hideKeyBoard() {
        if (mCombobox != null && mCombobox.isShowing()) {
            mCombobox.dismiss();
        }
        mSearchContent.setCursorVisible(false);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token hides the soft keyboard whatever view has focus.
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    private void getHotMovieList() {
        NetInterfaceRequestManager.getKidsSelectAnimationHotSearchList(getContext(), netInterfaceResult -> {
            if (netInterfaceResult.userData != null) {
                // The hot list is replaced only when data arrives. Until then it is empty.
                mHotVideoList = new ArrayList<>();
                // Filling a new list leaves an earlier hot list that mInfoList may still point to
                // unchanged.
                for (KidsSelectAnimTagSarchInfoData.KidsTagSarchInfoBean t : (List<KidsSelectAnimTagSarchInfoData.KidsTagSarchInfoBean>)netInterfaceResult.userData) {
                    mHotVideoList.add(t);
                }
            }
        });
    }

    private void getSelectAnimationSearchPageTagList() {
        NetInterfaceRequestManager.getSelectAnimationSearchPageTagList(getContext(), netInterfaceResult -> {
            if (netInterfaceResult.userData != null) {
                ArrayList<KidsSelectAnimSearchTagData.KidsSeleAnimSearchTag> selectAnimSearchTags = (ArrayList<KidsSelectAnimSearchTagData.KidsSeleAnimSearchTag>) netInterfaceResult.userData;
                // The reply must hold at least three groups in the order age, type, language;
                // fewer throws IndexOutOfBoundsException.
                KidsSelectAnimSearchTagData.KidsSeleAnimSearchTag ageTags = selectAnimSearchTags.get(0);
                KidsSelectAnimSearchTagData.KidsSeleAnimSearchTag typeTags = selectAnimSearchTags.get(1);
                KidsSelectAnimSearchTagData.KidsSeleAnimSearchTag languageTags = selectAnimSearchTags.get(2);

                // Each tag row restores its previous selection.
                mAgeTags.initMselectedPositon(mAgePos);
                mAgeTags.setListArray(ageTags.getTags(), R.layout.layout_kids_select_animation_search_tag_item);
                mAgeTags.setItemClickListener((position, item) -> {
                    // Recording the clicked position lets a rebuilt view restore this row's
                    // selection.
                    mAgePos = position;
                    onTagItemClickHandle(position, item);
                });

                mTypeTags.initMselectedPositon(mTypePos);
                mTypeTags.setListArray(typeTags.getTags(), R.layout.layout_kids_select_animation_search_tag_item);
                mTypeTags.setItemClickListener((position, item) -> {
                    mTypePos = position;
                    onTagItemClickHandle(position, item);
                });

                mLanguageTags.initMselectedPositon(mLanPos);
                mLanguageTags.setListArray(languageTags.getTags(), R.layout.layout_kids_select_animation_search_tag_item);
                mLanguageTags.setItemClickListener((position, item) -> {
                    mLanPos = position;
                    onTagItemClickHandle(position, item);
                });

                // On return from the detail screen the previous result list is shown again from
                // mInfoList, with no new request. This happens only if mInfoList was set by an
                // earlier updateSearchVideoListRv before the jump.
                if (mIsJumpToDetailFragment && mInfoList != null) {
                    updateSearchVideoListRv(mInfoList);
                }
            }
        });
    }

    private void onTagItemClickHandle(int position, Object item) {
        hideKeyBoard();
        // The query uses the selected ids of all three rows, not only the clicked one, in the
        // order age, language, type, e.g. "3,12,7".
        String tagIds = String.format("%d,%d,%d",
                mAgeTags.getSelectedBeanTagId(),
                mLanguageTags.getSelectedBeanTagId(),
                mTypeTags.getSelectedBeanTagId());
        if (mSearchContent.getText().length() > 0) {
            // Clearing the keyword fires the text watcher, but an empty key sends no suggestion
            // request.
            mSearchContent.setText("");
        }
        // The loading overlay covers this fragment's view until the callback stops it.
        LkLoadingView.starLoading(getContext(), getView());
        NetInterfaceRequestManager.getSelectAnimationSearchPageSearchInfoList(getContext(), tagIds, netInterfaceResult -> {
            // Loading is stopped whether or not data arrives.
            if (netInterfaceResult.userData != null) {
                updateSearchVideoListRv((List) netInterfaceResult.userData);
            }
            LkLoadingView.stopLoading(getContext());
        });
    }

    private void updateSearchVideoListRv(List beans) {
        // The section is revealed when there are results, or when there are none but the hot list
        // has entries to show instead. mHotVideoList stays empty until its request succeeds.
        if (beans.size() > 0 || mHotVideoList.size() > 0) {
            // Example: no results and five hot items show the section, the no-result text, the
            // "everyone is watching" header and the five hot items. With both lists empty, a
            // hidden section stays hidden and the list and mInfoList are left unchanged.
            if (mLayoutSearchSection.getVisibility() != View.VISIBLE) {
                mLayoutSearchSection.setVisibility(View.VISIBLE);
            }
            if (mLayoutListEmpty.getVisibility() == View.VISIBLE) {
                mLayoutListEmpty.setVisibility(View.GONE);
            }
        }

        mNoResultTv.setVisibility(beans.size() == 0 ? View.VISIBLE : View.GONE);

        // Three results give the header "筛选结果：共3部".
        String tag = beans.size() == 0 ? "大家都在看：" : "筛选结果：共" + beans.size() + "部";
        mTvSearchNum.setText(tag);

        if (mLayoutSearchSection.getVisibility() == View.VISIBLE) {
            // The first fill sets the item layout through setListArray; later fills only swap the
            // data.
            if (mSearchContentRv.isSetItemLayout()) {
                if (beans.size() > 0) {
                    mSearchContentRv.updateData(beans);
                    mInfoList = beans;
                } else {
                    mSearchContentRv.updateData(mHotVideoList);
                    mInfoList = mHotVideoList;
                }
            } else {
                mInfoList = beans.size() > 0 ? beans : mHotVideoList;
                mSearchContentRv.setListArray(mInfoList, R.layout.layout_kids_select_anim_search_content_video_item);
            }
        }
        // The select-all state is worked out from whichever list is bound, and is skipped while
        // nothing has been bound.
        if (mInfoList != null) {
            setSeleAllBtnState(mInfoList);
        }
    }

    /**
     * Sets every bean's custom to 1 for all selected or 0 otherwise, then rebinds a new list
     * holding the same bean objects, so mInfoList sees the change too. Needs mInfoList to be
     * non-null.
     */
    public void setAllVideoSelect(boolean isAllSelected) {
        List<KidsSelectAnimTagSarchInfoData.KidsTagSarchInfoBean> infoBeans = new ArrayList<>();
        for (KidsSelectAnimTagSarchInfoData.KidsTagSarchInfoBean t : mInfoList) {
            t.setCustom(isAllSelected ? 1 : 0);
            infoBeans.add(t);
        }
        mSearchContentRv.updateData(infoBeans);
    }

    public void setSeleAllBtnState(List<KidsSelectAnimTagSarchInfoData.KidsTagSarchInfoBean> infoList) {
        // The list view decides from the beans whether every item is selected, and the result sets
        // the button's selected state.
        boolean isAllSelected = mSearchContentRv.setSeleAllBtnState(infoList);
        mSelectAllBtn.setSelected(isAllSelected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // Cancel pops this fragment's own back stack entry.
                getFragmentManager().popBackStack();
                break;
            case R.id.child_list_btn:
                childListBtnHandle();
                break;
            case R.id.search_btn:
                searchBtnHandle();
                break;
            case R.id.select_all_btn:
                selectAllBtnHandel();
                break;
            case R.id.expand_btn:
                expandBtnHandle();
                break;
            default:
                break;
        }
    }

    private void childListBtnHandle() {
        // Replaces this fragment the same way the detail screen does, and sets the flag so the
        // returning view restores its state.
        KidsSelectAnimationChildListFragment listFragment = new KidsSelectAnimationChildListFragment();
        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.kidsSelectAnimation, listFragment).commit();
        mIsJumpToDetailFragment = true;
    }

    private void selectAllBtnHandel() {
        String ids = "";
        StringBuilder builder = new StringBuilder();
        // Ids are joined with a trailing comma, e.g. ids 4 and 9 give "4,9,".
        for (KidsSelectAnimTagSarchInfoData.KidsTagSarchInfoBean t : mInfoList) {
            builder.append(t.getId() + ",");
        }
        ids = builder.toString();
        // The host gets the button itself so it can read or change its selected state; the
        // listener is set only between onAttach and onDetach.
        mOnSelectAllBtnListener.OnSelectAllBtnClick(mSelectAllBtn, ids);
        hideKeyBoard();
    }

    private void expandBtnHandle() {
        // Selected means expanded: the toggled state becomes VISIBLE or GONE and is kept in
        // mExpandBtnState so a rebuilt view restores it.
        mExpandBtn.setSelected(!mExpandBtn.isSelected());
        mExpandBtnState = !mExpandBtn.isSelected() ? View.GONE : View.VISIBLE;
        mTypeTags.setVisibility(mExpandBtnState);
        mLanguageTags.setVisibility(mExpandBtnState);
        hideKeyBoard();
    }

    private void searchBtnHandle() {
        hideKeyBoard();
        String key = mSearchContent.getText().toString().trim();
        // An empty trimmed keyword shows a dialog asking for a search word instead of sending a
        // request.
        if (key.length() == 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle("搜索");
            dialog.setMessage("请输入搜索关键词");
            dialog.setNegativeButton("知道了", null);
            dialog.create().show();
        } else {
            LkLoadingView.starLoading(getContext(), getView());
            NetInterfaceRequestManager.getKidsSelectAnimationSearchListByKeyWord(getContext(), key, netInterfaceResult -> {
                if (netInterfaceResult.userData != null) {
                    updateSearchVideoListRv((List) netInterfaceResult.userData);
                }
                // The loading overlay is stopped whether or not data arrived.
                LkLoadingView.stopLoading(getContext());
            });
        }
    }

    @FunctionalInterface
    public interface OnSelectAllBtnListener {
        void OnSelectAllBtnClick(View selectAllBtn, String ids);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnSelectAllBtnListener) {
            mOnSelectAllBtnListener = (OnSelectAllBtnListener) context;
        } else {
            throw new RuntimeException(context.toString() + "必须实现 OnSelectAllBtnListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the old host.
        mOnSelectAllBtnListener = null;
    }
}
