package com.syrerio.mobile.kids.fin.app.bean.item;

import com.syrerio.kids.fin.jsonbean.SyrerioJsonBean;

/**
 * Reply to completing the account (user name and password): status 1 when saved, else msg says
 * why.
 */
public final class PerfectInfo extends SyrerioJsonBean {
}
