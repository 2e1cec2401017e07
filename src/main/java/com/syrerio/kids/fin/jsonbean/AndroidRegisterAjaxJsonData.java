package com.syrerio.kids.fin.jsonbean;

/**
 * Reply of the account registration request; only status and msg are read.
 */
public class AndroidRegisterAjaxJsonData extends SyrerioJsonBean {
}
