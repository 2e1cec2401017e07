/*
 * Wraps three lists for one screen of free content: a flat list of ListFree items, a list of
 * groups of ListFreeDetails, and a list of integers. Each is stored and returned as given and
 * stays null until its setter is called.
 */
package com.syrerio.mobile.kids.fin.app.obj;

import java.util.List;

public class ListFreeDetails1 {
	List<ListFree> list1;

	public List<ListFree> getList1() {
		return list1;
	}

	public void setList1(List<ListFree> list1) {
		this.list1 = list1;
	}

	/**
	 * Nested list in which each inner list holds one group of detail entries.
	 */
	List<List<ListFreeDetails>> list;

	public List<List<ListFreeDetails>> getList() {
		return list;
	}

	public void setList(List<List<ListFreeDetails>> list) {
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
