package com.syrerio.mobile.kids.fin.app.obj;

/**
 * Public fields describing one version: a float minimum, a number string, a path and an info text.
 */
public class VersionData {

	public float ver_min;
	public String ver_num;
	public String ver_path;
	public String ver_info;
}
