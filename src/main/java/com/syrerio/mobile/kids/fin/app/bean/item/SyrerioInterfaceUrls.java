package com.syrerio.mobile.kids.fin.app.bean.item;

import com.syrerio.kids.fin.jsonbean.InterfaceUrl;

/**
 * The base addresses in the getInterfaceUrl reply (api, platform and statistics servers): the
 * program's InterfaceUrl.
 */
public final class SyrerioInterfaceUrls extends InterfaceUrl {
}
