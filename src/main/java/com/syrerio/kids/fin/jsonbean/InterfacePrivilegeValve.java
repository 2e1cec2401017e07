/*
 * Carries three boolean flags, each false until its setter runs.
 */
package com.syrerio.kids.fin.jsonbean;

public class InterfacePrivilegeValve {
	boolean memberOrder;
	boolean bilingual;
	boolean parentalcontrol;

	public boolean isMemberOrder() {
		return memberOrder;
	}

	public void setMemberOrder(boolean memberOrder) {
		this.memberOrder = memberOrder;
	}

	public boolean isBilingual() {
		return bilingual;
	}

	public void setBilingual(boolean bilingual) {
		this.bilingual = bilingual;
	}

	public boolean isParentalcontrol() {
		return parentalcontrol;
	}

	/**
	 * The parameter is named parentalControl, but the field and the accessor names use a lowercase
	 * c, as in isParentalcontrol.
	 */
	public void setParentalcontrol(boolean parentalControl) {
		this.parentalcontrol = parentalControl;
	}
}
