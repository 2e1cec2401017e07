package com.syrerio.mobile.kids.fin.app.bean.list;

import android.util.SparseIntArray;

import com.syrerio.mobile.kids.fin.app.bean.item.CartoonDetailsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All seasons of one cartoon as the details page gathers them: list holds each season's episodes,
 * list0 the cartoon's own episode entries, list1 their video ids, list2 the season names, list3
 * the episodes' tag ids, and payTypeList each video id's pay type. A new object starts with empty
 * lists, ready to be appended to.
 */
public final class CartoonDetails {

	/**
	 * One inner list per season, in the same order as the season names in list2.
	 */
	List<List<CartoonDetailsInfo>> list = new ArrayList<List<CartoonDetailsInfo>>();
	List<CartoonDetailsInfo> list0 = new ArrayList<CartoonDetailsInfo>();
	List<Long> list1 = new ArrayList<Long>();
	List<String> list2 = new ArrayList<String>();
	List<Long> list3 = new ArrayList<Long>();
	/**
	 * Unlike the lists, this starts null. It stays null until setPayTypeList is called, so check
	 * it before reading.
	 */
	SparseIntArray payTypeList;

	public List<List<CartoonDetailsInfo>> getList() {
		return list;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show here too. The same
	 * holds for every setter below.
	 */
	public void setList(List<List<CartoonDetailsInfo>> list) {
		this.list = list;
	}

	public List<CartoonDetailsInfo> getList0() {
		return list0;
	}

	public void setList0(List<CartoonDetailsInfo> list0) {
		this.list0 = list0;
	}

	public List<Long> getList1() {
		return list1;
	}

	public void setList1(List<Long> list1) {
		this.list1 = list1;
	}

	public List<String> getList2() {
		return list2;
	}

	public void setList2(List<String> list2) {
		this.list2 = list2;
	}

	public List<Long> getList3() {
		return list3;
	}

	public void setList3(List<Long> list3) {
		this.list3 = list3;
	}

	public SparseIntArray getPayTypeList() {
		return payTypeList;
	}

	public void setPayTypeList(SparseIntArray payTypeList) {
		this.payTypeList = payTypeList;
	}
}
