package com.syrerio.mobile.kids.fin.app.bean.item;

/**
 * One entry of the timelist in the parental control settings (ParentalCtrlSetting). No screen
 * reads an entry's fields, so none are kept.
 */
public final class TimeList {
}
