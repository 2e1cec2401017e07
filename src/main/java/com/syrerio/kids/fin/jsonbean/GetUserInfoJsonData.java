package com.syrerio.kids.fin.jsonbean;

/**
 * Reply of the user info request: the user's name, pay status (1 paid, 2 expired, 3 not opened),
 * the VIP end date as text, the days left and the child's age tag.
 */
public class GetUserInfoJsonData extends SyrerioJsonBean {
	String userName;
	/**
	 * 0 when the key is missing, which is none of 1, 2 or 3.
	 */
	int payStatus;
	/**
	 * Text as sent; remainTime holds the days left as a number.
	 */
	String endTime;
	int remainTime;
	int ageTag;

	public String getUserName() {
		return userName;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getRemainTime() {
		return remainTime;
	}

	public int getAgeTag() {
		return ageTag;
	}
}
