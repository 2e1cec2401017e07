package com.syrerio.kids.fin.jsonbean;

/**
 * Reply of the pay result query: status 1 means the order is paid, any other value that it is
 * not (yet).
 */
public class AndroidPayResultJsonData extends SyrerioJsonBean {
}
