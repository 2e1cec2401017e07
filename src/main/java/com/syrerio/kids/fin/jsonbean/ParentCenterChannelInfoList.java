/*
 * Response bean adding a count and a list of channel rows to SyrerioJsonBean.
 */
package com.syrerio.kids.fin.jsonbean;

import java.util.List;

public class ParentCenterChannelInfoList extends SyrerioJsonBean {
	int num = 0;
	public List<ParentCenterChannelInfo> list;
}
