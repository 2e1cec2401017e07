package com.syrerio.mobile.kids.fin.app.bean.list;

import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;

import java.util.List;

/**
 * Reply with the content of one column: its id, display type, item count and items. The label
 * (the column's title image) is not in the reply; callers set it from the column list.
 */
public final class ColumnContentList {

	long id;
	int type;
	int num;
	String label;
	List<ColumnContentInfo> list;

	/**
	 * id, num, label and list keep their Java defaults (0 or null) until something fills them.
	 */
	public ColumnContentList() {
	}

	/**
	 * An empty column of the given display type.
	 */
	public ColumnContentList(int type) {
		// Only type is set. list stays null rather than empty, and num stays 0.
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getNum() {
		return num;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Set from the column list, because the content reply carries no label.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public List<ColumnContentInfo> getList() {
		return list;
	}
}
