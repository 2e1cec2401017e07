/*
 * Plain holder for one entry of ParcentCtrlList.taglist: an id and a flag.
 */
package com.syrerio.kids.fin.jsonbean;

public class ParcentCtrlInfo {
	public int able = 0;//类型启用为1，默认为0
	public int id = 0;
}
