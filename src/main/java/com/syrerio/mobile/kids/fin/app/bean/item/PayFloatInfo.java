package com.syrerio.mobile.kids.fin.app.bean.item;

import com.syrerio.kids.fin.jsonbean.PayFloatInfoJsonBean;

/**
 * Reply of getPayFloatInfo, the image on the pay prompt's button (active "2" makes the button
 * start paying): the program's PayFloatInfoJsonBean.
 */
public final class PayFloatInfo extends PayFloatInfoJsonBean {
}
