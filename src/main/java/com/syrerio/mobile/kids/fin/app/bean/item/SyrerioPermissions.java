/*
 * Holds three independent boolean permission flags, each false until its setter is called. They
 * are read through get-prefixed getters rather than is-prefixed ones.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

/**
 * 特殊权限
 */
public class SyrerioPermissions {
    /*
     * 会员服务
     */
    boolean memberOrder;

    /*
     * 双语功能权限
     */
    boolean bilingual;

    /*
     * 儿童锁
     */
    boolean parentalcontrol;

    public void setMemberOrder(boolean memberOrder) {
        this.memberOrder = memberOrder;
    }

    public boolean getMemberOrder() {
        return memberOrder;
    }

    public void setBilingual(boolean bilingual) {
        this.bilingual = bilingual;
    }

    public boolean getBilingual() {
        return bilingual;
    }

    /**
     * The accessor names keep the field's lower-case c, as in Parentalcontrol.
     */
    public void setParentalcontrol(boolean parentalcontrol) {
        this.parentalcontrol = parentalcontrol;
    }

    public boolean getParentalcontrol() {
        return parentalcontrol;
    }
}
