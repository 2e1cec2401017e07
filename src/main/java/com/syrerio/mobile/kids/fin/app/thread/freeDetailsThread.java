package com.syrerio.mobile.kids.fin.app.thread;

import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.ListFree;
import com.syrerio.mobile.kids.fin.app.obj.ListFreeDetails;
import com.syrerio.mobile.kids.fin.app.obj.ListFreeDetails1;
import com.syrerio.mobile.kids.fin.app.obj.getFreeList;
import com.syrerio.mobile.kids.fin.app.obj.getListFreeDetail;
import com.syrerio.mobile.kids.fin.app.tool.Load;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable that loads the items of every section of a free or VIP list, stores them in the
 * details holder (one inner list per section, in section order) and posts the holder with what 4.
 */
public class freeDetailsThread implements Runnable {
	private Handler handler;
	private getFreeList freeList;
	private ListFreeDetails1 details;
	private Load load = new Load();

	public freeDetailsThread(Handler handler, getFreeList freeList, ListFreeDetails1 details) {
		this.handler = handler;
		this.freeList = freeList;
		this.details = details;
	}

	@Override
	public void run() {
		List<List<ListFreeDetails>> list = new ArrayList<List<ListFreeDetails>>();
		// One request per section, made one after another on this thread, so the wait grows with
		// the number of sections. The inner lists keep freeList's section order.
		for (ListFree free : freeList.getList()) {
			getListFreeDetail detail = new getListFreeDetail();
			detail.setUrl(Globals.LeKanplatformUrl);
			detail.setUserId(Globals.SyreRioUserId);
			detail.setId(free.getId());
			detail = (getListFreeDetail) load.LoadData(detail);
			// A section that failed to load keeps its place with no items, so the sections and
			// their items stay in step.
			if (detail != null && detail.getList() != null) {
				list.add(detail.getList());
			} else {
				list.add(new ArrayList<ListFreeDetails>());
			}
		}
		// The holder the caller passed in is filled here and posted. The caller's own reference
		// sees the new list too.
		details.setList(list);
		Message msg = new Message();
		msg.what = 4;
		msg.obj = details;
		handler.sendMessage(msg);
	}
}
