package com.syrerio.mobile.kids.fin.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrerio.mobile.kids.fin.app.utils.UIManager;

/**
 * Base of the fragments UIManager shows: a subclass builds its view in initView (kept in
 * mBaseView) and fills it in initData, which runs right after. Clicks on views the subclass
 * hands this fragment as listener come to onClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** The tag UIManager adds the fragment under and finds it by. */
	public String mTag;

	/** The fragment's root view, made by initView. */
	protected View mBaseView;

	/** The manager that shows this fragment, for moving on to another one. */
	protected UIManager mUiManager;

	public void setUiManager(UIManager uiManager) {
		mUiManager = uiManager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView runs first, so mBaseView and the views are set before initData fills them.
		View view = initView(inflater, container, savedInstanceState);
		initData();
		return view;
	}

	/**
	 * Builds the fragment's view and returns it.
	 */
	protected abstract View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/**
	 * Fills the view made by initView.
	 */
	protected abstract void initData();

	/**
	 * Finds a view in mBaseView.
	 */
	public View findViewById(int id) {
		// mBaseView is null until initView sets it, so this works only after initView.
		return mBaseView.findViewById(id);
	}

	/**
	 * Does nothing here. Subclasses override it to handle their clicks.
	 */
	@Override
	public void onClick(View v) {
	}
}
