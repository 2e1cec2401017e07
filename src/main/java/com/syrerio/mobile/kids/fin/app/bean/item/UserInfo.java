/*
 * Holds a user's account, payment and profile values as package-private fields with one setter and
 * getter each. No method validates, parses or converts, so dates stay as the strings they were set
 * with. The class is final and has only the default constructor, so ints start at 0 and Strings at
 * null.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

public final class UserInfo {

	// 是否是暂时注册用户
	int isRegister;
	// 是否激活在线播放时间
	int isActive;
	// 第三方登录类型
	int snsType;
	// 剩余观看时间
	int remainTime;

	// 用户的性别
	int sex;

	// 业务状态
	int payStatus;

	// 付费问题状态
	int payProblemState;

	// userID
	long userId;

	// 用户名
	String userName;
	/**
	 * nickName is separate from userName and has its own accessors; setting one never changes the
	 * other.
	 */
	String nickName;

	// birthday
	String birthday;

	// 家乡
	String hometown;

	// 状态码
	int status;

	// 用户信息状态
	int userInfoStatus;

	// 邮箱
	String email;

	// 城市
	String city;

	// 注册时间
	String registerDate;

	// 到期时间
	String endTime;

	// msg
	String msg;
	
	// 最后登录时间
	String loginDate;
	
	/**
	 * sex and the state codes are raw ints, and no range is enforced on them.
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSex() {
		return sex;
	}

	/**
	 * status and userInfoStatus are two distinct codes with independent accessors.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setUserInfoStatus(int userInfoStatus) {
		this.userInfoStatus = userInfoStatus;
	}

	public int getUserInfoStatus() {
		return userInfoStatus;
	}

	public void setIsRegister(int isRegister) {
		this.isRegister = isRegister;
	}

	public int getIsRegister() {
		return isRegister;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public int getIsActive() {
		return isActive;
	}

	public void setSnsType(int snsType) {
		this.snsType = snsType;
	}

	public int getSnsType() {
		return snsType;
	}

	public void setRemainTime(int remainTime) {
		this.remainTime = remainTime;
	}

	public int getRemainTime() {
		return remainTime;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayProblemState(int payProblemState) {
		this.payProblemState = payProblemState;
	}

	public int getPayProblemState() {
		return payProblemState;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getUserId() {
		return userId;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHometown() {
		return hometown;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	/**
	 * endTime is plain text here; it must be parsed before it can be compared as a time.
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
	
	/**
	 * These accessors are named LoginData yet read and write the loginDate field; there is no
	 * getLoginDate or setLoginDate, so these names must be used.
	 */
	public void setLoginData( String loginData){
		this.loginDate = loginData;
	}
	
	public String getLoginData() {
		return this.loginDate;
	}

}
