package com.syrerio.mobile.kids.fin.app.bean.list;

import com.syrerio.mobile.kids.fin.app.bean.item.SyrerioInterfaceUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.SyrerioPermissions;

/**
 * Reply of getInterfaceUrl: the base addresses of the servers (under the key url) and the
 * features this build may use (privilegeValves).
 */
public final class SyrerioInterface {

	/**
	 * Keep the field name url. It matches the reply's key, even though its getter is
	 * getInterFaceList.
	 */
	SyrerioInterfaceUrls url;
	SyrerioPermissions privilegeValves;

	/**
	 * The base addresses, read from the key url.
	 */
	public SyrerioInterfaceUrls getInterFaceList() {
		return url;
	}

	public SyrerioPermissions getPrivilegeValves() {
		return privilegeValves;
	}
}
