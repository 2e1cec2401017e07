/*
 * Plain holder for one account's id, type, name, password, end time and age tag, filled field by
 * field or through the six-argument constructor.
 */
package com.syrerio.kids.fin.app;

public class SyrerioUserInfo
{
	public long syreRioUserId;
	public int syrerioUserType;
	public String syrerioUserName;
	public String syrerioPassword;
	public String syrerioEndTime;
	public int syrerioAgeTag;

	public SyrerioUserInfo()
	{
	}

	/**
	 * The arguments take end time before password, the reverse of the field order, and both are
	 * Strings, so swapping them still compiles.
	 */
	public SyrerioUserInfo(long syrerioUserId, int syrerioUserType,
	    String syrerioUserName, String syrerioEndTime, String syrerioPassword,
	    int ageTag)
	{
		this.syreRioUserId = syrerioUserId;
		this.syrerioUserType = syrerioUserType;
		this.syrerioUserName = syrerioUserName;
		this.syrerioPassword = syrerioPassword;
		this.syrerioEndTime = syrerioEndTime;
		this.syrerioAgeTag = ageTag;
	}

}
