/*
 * Holds one poster of a parent-center channel: a link, an image, a video id with its index, and
 * several flags. The static fields name the numeric action codes a poster can carry.
 */
package com.syrerio.kids.fin.jsonbean;

//Poster 图片数据信息"
public class ParentCenterPosterInfo {
	/**
	 * Static but not final, so these codes can be reassigned at run time.
	 */
	public static int lkNaItemCellNoActionType = 1;			//获取poster信息类型，1表示无操作
	public static int lkNaItemCellDetailActionType = 2;		//获取poster信息类型，2表示跳转到第三界面
	public static int lkNaItemCellPlayActionType = 3;		//获取poster信息类型，3表示跳转到播放界面
	public static int lkNaItemCellWebViewActionType = 4;	//获取poster信息类型，4表示跳转到webview进行h5的连接打开
	public static int lkNaItemCellPayActionType = 5;		//获取poster信息类型，5表示跳转到支付界面
	public static int lkNaItemCellOpenUrl = 6;		        //获取poster信息类型，6表示跳转到用户自定义界面
	public static int lkNaItemCellBuyActionType = 7;		//获取poster信息类型，  7表示跳转到订阅付款界面
	
	public static int lkNaItemCellParentLookMore = 100; //获取poster信息类型，100表示查看更多
	
	public String url;
	String name;
	String info;
	public String img;
		
	public long vid = 0;
	int number = 0;
	public int itype = 0;
	int payType = 0;
	/**
	 * playable defaults to 1, unlike the other flags, which default to 0.
	 */
	public int playable = 1;
	int preview = 0;
	int type = 0;
	public long vidx = 1;
	int collect = 0;
	int columnId = 0;
	int custom = 0;
	int   free = 0;
	long id = 0;    
}
