/*
 * Holds an int id and an int able flag in package-private fields, set and read through plain
 * accessors that do no checks.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

public final class AgeLimitCtrlInfo {
    int able;

    int id;

    public void setAble(int able) {
        this.able = able;
    }

    public int getAble() {
        return able;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
