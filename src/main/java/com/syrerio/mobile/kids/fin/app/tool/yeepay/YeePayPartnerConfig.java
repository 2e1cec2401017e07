/*
 * Holds the Yeepay merchant number and signing key, plus a static product id that onYeePayItemBuy
 * overwrites on each purchase.
 */
package com.syrerio.mobile.kids.fin.app.tool.yeepay;

public class YeePayPartnerConfig
{
	public static final String customerNumber = "" ;                 //商家ID
    public static final String KEY = "" ;                      //商家密钥
    
    // 商品
    public static String productId;
    
}
