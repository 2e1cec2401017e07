/*
 * Holds the Sina Weibo open-platform consumer key and secret as shared static constants.
 */
package com.syrerio.mobile.kids.fin.app.tool.sina;

public class SinaPartnerConfig
{


    // 在新浪微博开放平台注册应用所生成的CONSUMER_KEY和CONSUMER_SECRET
    public static final String CONSUMER_KEY = "";
    public static final String CONSUMER_SECRET = "";
}
