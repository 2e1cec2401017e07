/*
 * Wraps three lists for one screen of recommended content: a flat list of ListRecommend items, a
 * list of groups of ListRecommendDetails, and a list of integers. All stay null until their
 * setters are called.
 */
package com.syrerio.mobile.kids.fin.app.obj;

import java.util.List;

public class ListRecommendDetails1 {
	List<ListRecommend> list1;
	public List<ListRecommend> getList1() {
		return list1;
	}
	public void setList1(List<ListRecommend> list1) {
		this.list1 = list1;
	}
	/**
	 * Nested list in which each inner list holds one group of detail entries.
	 */
	List<List<ListRecommendDetails>> list;
	public List<List<ListRecommendDetails>> getList() {
		return list;
	}
	public void setList(List<List<ListRecommendDetails>> list) {
		this.list = list;
	}
	List<Integer> list2;
	public List<Integer> getList2() {
		return list2;
	}
	public void setList2(List<Integer> list2) {
		this.list2 = list2;
	}
	
}
