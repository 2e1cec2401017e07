package com.syrerio.mobile.kids.fin.app.bean.item;

import com.syrerio.kids.fin.jsonbean.SyrerioJsonBean;

/**
 * Reply to a parent password check: status 1 when the password is right, else msg says why.
 */
public final class CheckUserPassword extends SyrerioJsonBean {
}
