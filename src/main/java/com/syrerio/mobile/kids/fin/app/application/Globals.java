/*
 * Holds process-wide settings and identifiers as public static fields: server paths, device and
 * screen values, the signed-in user's profile and service type, player and click-tracking state,
 * and fixed codes for statistics events, poster layouts, view switches, login results and handler
 * messages. Any code can read or assign the non-final fields directly, so all callers share one
 * copy and see whatever was written last. Field initializers run once, top to bottom, when the
 * class is first loaded, and a field built from others keeps the values they had at that moment.
 * The codes are plain ints or strings compared by value, so two names with the same value cannot
 * be told apart.
 */
package com.syrerio.mobile.kids.fin.app.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Final, so it cannot be subclassed; every member is static, so nothing here depends on an
 * instance.
 */
public final class Globals {
	/**
	 * A boxed Boolean: a test such as if (isSEMobileHDMI) unboxes it, and because it is final and
	 * set to false it can never be null.
	 */
	public static final Boolean isSEMobileHDMI = false;
	/** 数据请求方式*/
	public static final int HTTP_REQUEST_VOLLEY_LIB = 0;
	public static final int HTTP_REQUEST_AFINAL_LIB = 1;
	/**
	 * A compile-time constant, since it is a static final int initialized from another constant.
	 * Other classes compile its value (1) into their own code, so changing it requires recompiling
	 * them, not just this class.
	 */
	public static final int gHttpRequestLib = HTTP_REQUEST_AFINAL_LIB;

	/**
	 * Both flags are mutable and start as false and true respectively.
	 */
	public static boolean testMac = false;
	public static boolean UmTest = true;
	/**
	 * Left at the int default 0 until assigned.
	 */
	public static int MOVIETAGID;
	
	/**
	 * URL_VERSION is only a prefix ending in an underscore, not a complete address.
	 * URL_VERSION_TEST is that same prefix followed by "9999.xml", and 9999 is PPID's default
	 * value.
	 */
	public static String PPID = "9999";
	public static int ad = 1;
	public static String URL_VERSION = "http://res.appvendor.example/android/kids/phone/version_mobile_common_kids_fin_";
	public static final String URL_VERSION_TEST = "http://res.appvendor.example/android/kids/phone/version_mobile_common_kids_fin_9999.xml";//测试版本更新地址
	/**
	 * All three start as null, not empty strings, so callers must assign them before concatenating
	 * or comparing them.
	 */
	public static String Version, URL_TAIL, support;
	public static String Site = "5";
	public static String COOKIE = "";
	public static final String ENTRANCE_ID_HUAWEI = "9642";
	/**
	 * Held as the string "2", not an int, so compare it with equals.
	 */
	public static final String ENV = "2";
	public static final Boolean isUpdate = true;
	public static String LeKanplatformUrl = "";
	/**
	 * Empty until assigned; paths such as URL_QUERYVIDEO carry no host and need a base like this
	 * joined in front.
	 */
	public static String SyreRioApiUrl = "";
	/**
	 * -1 marks that no user id has been set. SYRERIO_STATISTICS_USEER_STR captured this -1 at
	 * class load.
	 */
	public static long SyreRioUserId = -1;

	/*支付*/
	public static boolean gIsAliPayAvailable = true;
	public static boolean gIsHuaweiPayAvailable = false;
	
	/**
	 * Non-final boxed Boolean: if null is ever assigned, any if (canTongJi) throws
	 * NullPointerException on unboxing.
	 */
	public static Boolean canTongJi = true;
	/**
	 * null until assigned.
	 */
	public static String deviceID;
	public static final int Did = 3;
	public static int seek = 0;
	public static int pid = 0;
	public static long movieIdx;
	/**
	 * movieId and MOVIEID differ only in case; per their comments, one tracks the current vid and
	 * the other keeps the first vid.
	 */
	public static long movieId = 0;//播放器当前播放vid
	public static long MOVIEID = 0;//访问播放页面的vid,保存第一个vid
	public static int postion = 0;
	public static final Boolean login_qq = true;
	/**
	 * Both paths begin with "/" and have no host, so they must be appended to a base address that
	 * does not end in "/".
	 */
	public static String URL_QUERYVIDEO = "/queryVideoFiles.action";
	public static String URL_INSERTUSERWATCH = "/insertUserWatchedVideo.action";
	public static String URL_ANY = "http://statistic.appvendor.example:9090/";

	public static float touchX = 0, touchY = 0;//屏幕触摸坐标值
	public static String Mac = "";
	public static boolean APPQUIT = false;
	
	/*测试vv代码*/
	public static long gAppStartTime = 0;
	public static String gAppStartTimeFormat = "";
	
	/**
	 * Defaults to 0, which is neither of the two listed values 1 and 2.
	 */
	public static int videoType;// 1 test, 2 normal
	public static long player_time = 0;//播放器播放时间
	/**
	 * Left at 0 until assigned.
	 */
	public static int USER_STATUS;
	public static final int CHOICE_MODE_MULTIPLE = 2;
//------------------------------------lekan统计行为标识--------------------------------------------
	//------------+++++++++模式++++++++----------
	public static final int SYRERIO_STATISTICS_MODE_PARENTS = 1;
	public static final int SYRERIO_STATISTICS_MODE_KIDS = 2;
	
	//-------------+++++++++别分类+++++++++++++=----------
	/**页面*/
	public static final int SYRERIO_STATISTICS_TYPE_CLICK = 1;// 点击事件
	public static final int SYRERIO_STATISTICS_TYPE_OPEN = 2;// 页面打开事件
	public static final int SYRERIO_STATISTICS_TYPE_CLOSE = 3;// 页面关闭事件
	public static final int SYRERIO_STATISTICS_TYPE_QUIT = 4;
	public static final int SYRERIO_STATISTICS_TYPE_WATCH = 5;// 观看事件
	
	//-------------+++++++++页面id+++++++++++++=----------
	/***未定义**/
	public static String SYRERIO_STATISTICS_OPEN_APP_TIME = "";// APP打开事件
	public static String SYRERIO_STATISTICS_CLICK_TIME = "";
	/**
	 * Begins with "&", so it can only be appended to a query string that already has parameters.
	 * Each of its four parameters is the literal text "null".
	 */
	public static String SYRERIO_STATISTICS_NO_USE_STR = "&ck_idfvdid=null&ck_odid=null&ck_idfadid=null&cookieid=null";
	/**
	 * Built once, when the class is initialized. It reads SyreRioUserId while it is still -1 and
	 * syrerioUserType while it still holds the int default 0, so the result is "&userid=-1&pay=0".
	 * Later changes to either field are not reflected; rebuild the string if it must carry the
	 * current user.
	 */
	public static String SYRERIO_STATISTICS_USEER_STR = "&userid="+SyreRioUserId+"&pay="+Globals.syrerioUserType;

	//------------+++++++++服务配置页面++++++++----------
	public static final String SYRERIO_STATISTICS_QUICKPAY_PAGE = "quickpaypage";// 快速续费
	public static final String SYRERIO_STATISTICS_QUICKPAY_BUTTON = "quickpay";// 快速支付按钮
	public static final String SYRERIO_STATISTICS_RENEW_VIP_BUTTON = "renewvipbutton";//我要续费
	public static final String SYRERIO_STATISTICS_PARENTS_CONTROL_BUTTON = "modelbutton";//模式切换
	public static final String SYRERIO_STATISTICS_COMPLETE_INFO_PAGE = "completeinfopage";// 完善信息
	public static final String SYRERIO_STATISTICS_COMPLETE_INFO_BUTTON = "completeinfobutton";//保存按钮
	
	//-------------+++++++++我家成员页面++++++++++++=----------	
	public static final String SYRERIO_STATISTICS_LIST_CHILDREN_PAGE = "listchildrenpage";// 我的成员列表
	public static final String SYRERIO_STATISTICS_ADD_KIDS_LIST_BUTTON = "addkidslist";// 添加我的成员
	public static final String SYRERIO_STATISTICS_LIST_CHILDREN_BUTTON = "listchildren";//孩子头像
	public static final String SYRERIO_STATISTICS_LIST_CHILDREN_EDIT_BUTTON = "listchildrenedit";//编辑孩子
	
	//----------+++++++++通用页面++++++++++--------
	public static final String SYRERIO_STATISTICS_PARENTS_HOME_TO_PAY = "ParentsHomePage";// 家长模式首页购买按钮
	public static final String SYRERIO_STATISTICS_KIDS_HOME_HISTORY_TO_PAY = "KidsHomeHistoryColumn";// 儿童模式影片历史记录购买提示按钮
	public static final String SYRERIO_STATISTICS_KIDS_HOME_BIGIMG_TO_PAY = "KidsHomeBigImageColumn";// 儿童模式大海报购买提示按钮
	public static final String SYRERIO_STATISTICS_PUSH_MESSAGES_TO_PAY = "PushMessagesPage";// 推送购买提示按钮
	public static final String SYRERIO_STATISTICS_CHOOSE_CARTOON_SEARCH = "choosecartoonsearch";// 搜索
	public static final String SYRERIO_STATISTICS_CHANGE_ACCOUNT_BUTTON = "changeaccountbutton";//更换账号
	public static final String SYRERIO_STATISTICS_UPGRADE_MEMBER_BUTTON = "upgradememberbutton";//升级会员
	public static final String SYRERIO_STATISTICS_PAY_HELP = "payhelp";//支付帮助界面
	public static final String SYRERIO_STATISTICS_WATCH_LIMIT = "watchlimit";//观看限制
	
	//-------------+++++++++支付界面++++++++++++=----------	
	public static final String SYRERIO_STATISTICS_ALI_PAY_BUTTON = "alipay";// 支付宝支付
	
	//-------------+++++++++启动页界面++++++++++++=----------	
	public static final String SYRERIO_STATISTICS_CONFIRM_BUTTON = "confirm";// 确认按钮信息
	public static final String SYRERIO_STATISTICS_CANCEL_BUTTON = "cancel";// 取消按钮信息
	
	//----------+++++++++儿童内容页面
	public static final String SYRERIO_STATISTICS_CONTROL_PASS_PAGE = "controlpasspage";// 验证密码界面
	public static final String SYRERIO_STATISTICS_PARENTS_CONTROL_SETTING_PAGE = "controlpage";// 设置密码界面
	public static final String SYRERIO_STATISTICS_PAY_ORDER_PAGE = "payorderpage";// 支付订单界面
	public static final String SYRERIO_STATISTICS_PAY_SUCCESS = "paysuccess";// 支付成功界面
	
	
	/**
	 * Starts as null, so any code that reads it before the first click must allow for null.
	 */
	public static String SYRERIO_STATISTICS_CONNENT_LASTCONTENT = null;//上次点击的内容
	/**
	 * Both start at 0 until a click records a column or a video.
	 */
	public static int SYRERIO_STATISTICS_COLUMNID = 0;//上次点击的二级栏目id
	public static long SYRERIO_STATISTICS_LASTVIDEOID = 0;//最后点击激活进入播放器的vid

	//------------+++++用户中心+++++++++
	public static final String SYRERIO_STATISTICS_CHANGE_ACCOUNT_PAGE = "changeaccountpage";// 更换账号界面
	public static final String SYRERIO_STATISTICS_CONNENT_USER_CENTER_PAGE = "usercenterpage";// 用户中心
	public static final String SYRERIO_STATISTICS_PARENTS_CONTROL_SUBMIT_BUTTON = "controlok";//保存按钮
	
	//+++++用户查看的内容++++++++++
	public static final String SYRERIO_STATISTICS_CONNENT_HOMEPAGE = "homepage";// 首页
	public static final String SYRERIO_STATISTICS_CONNENT_MYLEKANPAGE = "mylekanpage";// 我的乐看页面
	public static final String SYRERIO_STATISTICS_CONNENT_HISTORYPAGE = "historypage";// 观看历史页面
	public static final String SYRERIO_STATISTICS_CONNENT_PAYCHECK = "paycheck";// 支付提示
	public static final String SYRERIO_STATISTICS_CONNENT_CARTOON_RECOMMEND_PAGE = "cartoonrecommendpage";// 推荐
	public static final String SYRERIO_STATISTICS_CONNENT_CARTOON_RECOMMEND_LIST_PAGE = "cartoonrecommendlistpage";// 推荐影片列表
	public static final String SYRERIO_STATISTICS_CARTOON_RECORD_PAGE = "cartoonrecordpage";// 点播记录页面
	
	public static final String SYRERIO_STATISTICS_CONNENT_CHOSE_CARTOON_PAGE = "choosecartoonpage";// 电影选择更新界面
	/**
	 * Shares its description with SYRERIO_STATISTICS_CONNENT_CHOSE_CARTOON_PAGE. This one is the
	 * button value "choosecartoon"; the other is the page value.
	 */
	public static final String SYRERIO_STATISTICS_CONNENT_CHOSE_CARTOON_BUTTON = "choosecartoon";// 电影选择更新界面
	public static final String SYRERIO_STATISTICS_CONNENT_USER_CENTER_BUTTON = "usercenterbutton";// 用户中心按钮
	public static final String SYRERIO_STATISTICS_CONNENT_INFORMATION_BUTTON = "information";// 信息按钮
	public static final String SYRERIO_STATISTICS_CONNENT_SCAN_MORE = "scanmore";// 扫描跟多二维码
	public static final String SYRERIO_STATISTICS_CONNENT_MODEL_BUTTON = "model";//模式按钮

	public static final String SYRERIO_STATISTICS_CONNENT_COLLECTION = "collection";
	public static final String SYRERIO_STATISTICS_CONNENT_HISTORY = "history";
	public static final String SYRERIO_STATISTICS_CONNENT_PAUSE = "pause";
	public static final String SYRERIO_STATISTICS_CONNENT_PLAY = "play";
	public static final String SYRERIO_STATISTICS_CONNENT_PLAYPRE_BUTTON = "playpre";
	public static final String SYRERIO_STATISTICS_CONNENT_FASTFORWARD = "fastforward";
	public static final String SYRERIO_STATISTICS_CONNENT_FASTBACK = "fastback";
	public static final String SYRERIO_STATISTICS_CONNENT_PLAYMORE = "playmore";
	public static final String SYRERIO_STATISTICS_CONNENT_PLAYNEXT = "playnext";
	public static final String SYRERIO_STATISTICS_CONNENT_QUIT = "quit";

	public static final String SYRERIO_STATISTICS_CONNENT_MEMBERSHIP = "Membership";

	public static final String SYRERIO_STATISTICS_CONNENT_COLLECTIONBAR = "collection-bar";// 从底部导航PUSH进来

	public static final String SYRERIO_STATISTICS_CONNENT_HISTORYBAR = "history-bar";// 从底部导航PUSH进来

	public static final String SYRERIO_STATISTICS_CONNENT_COLLECTION_BUTTON = "collect";// 收藏

	public static final String SYRERIO_STATISTICS_CONNENT_DISCOLLECTION = "discollection";// 取消收藏
	
	public static final String SYRERIO_STATISTICS_CONNENT_PAYMENTPAGE = "paymentpage";// 支付页
	
	public static final String SYRERIO_STATISTICS_CONNENT_MESSAGE_PAGE = "messagepage";// 消息页
	
	public static final String SYRERIO_STATISTICS_CONNENT_MESSAGE = "message";// 消息
	
	public static final String SYRERIO_STATISTICS_CONNENT_PAYMENTPLAN = "payment-plan";// 支付按钮
	
	public static final String SYRERIO_STATISTICS_CONNENT_EPISODE = "episode";// 剧集内容
	
	public static final String SYRERIO_STATISTICS_CONNENT_EPISODECHOICE = "episodechoice";// 选集
	
	public static final String SYRERIO_STATISTICS_CONNENT_MYLEKAN = "mylekan";// 我的乐看

	public static final String SYRERIO_STATISTICS_CONNENT_LOGINPAGE = "loginpage";// 登录页面

	public static final String SYRERIO_STATISTICS_CONNENT_DETAILSPAGE = "detailspage";// 详情页面
	
	public static final String SYRERIO_STATISTICS_CONNENT_MENUPAGE = "menupage";// 顶部导航下拉菜单
	
	public static final String SYRERIO_STATISTICS_CONNENT_QUITPAGE = "quitpage";// 退出提示界面
	
	public static final String SYRERIO_STATISTICS_CONNENT_REGISTPAGE = "registpage";// 注册页面
	
	public static final String SYRERIO_STATISTICS_CONNENT_COLUMN = "column";// 栏目内容
	
	public static final String SYRERIO_STATISTICS_CONNENT_ALL = "all";// 全部栏目
	
	public static final String SYRERIO_STATISTICS_CONNENT_HOME_BUTTON = "home";// 首页按钮

	public static final String SYRERIO_STATISTICS_CONNENT_RETURN = "return";// 返回按钮
	
	public static final String SYRERIO_STATISTICS_CONNENT_ALLPAGE = "allpage";// 全部面板
	
	public static final String SYRERIO_STATISTICS_CONNENT_DETAILS_INFORMATION_BUTTON = "introduction";// 详细页面影片介绍按钮
	
	public static final String SYRERIO_STATISTICS_CONNENT_PLAYPAGE = "playpage";// 播放页面
	
	public static final String SYRERIO_STATISTICS_CONNENT_MOVIE = "movie";// 电影内容
	
	public static final String SYRERIO_STATISTICS_CONNENT_MOVIEPAGE = "moviepage";// 电影页面

	public static final String SYRERIO_STATISTICS_CONNENT_CHINESE = "chinese";// 中文内容

	public static final String SYRERIO_STATISTICS_CONNENT_ENGLISH = "english";// 英文内容

	/**
	 * Only the key name "planid"; the plan number itself is kept in gPayPlanId.
	 */
	public static final String SYRERIO_STATISTICS_CONNENT_PLANID = "planid";// 活动提交传递的planid

	/**
	 * Has the same string value "playnext" as SYRERIO_STATISTICS_CONNENT_PLAYNEXT, so events logged
	 * under either name cannot be told apart.
	 */
	public static final String SYRERIO_STATISTICS_CONNENT_PLAYNEXT_BUTTON = "playnext";// 下一集按钮

	public static final String SYRERIO_STATISTICS_CONNENT_TOPICPAGE = "TopicPage";// 专题页面

	/**
	 * Both this and SYRERIO_STATISTICS_CONNENT_TOPICPAGE are described as topic pages, but their
	 * values differ ("specialpage" and "TopicPage") and are case-sensitive.
	 */
	public static final String SYRERIO_STATISTICS_CONNENT_SPECIAL_PAGE = "specialpage";// 专题页面 
	
	public static final String SYRERIO_STATISTICS_QUICKPAY_MORE_BUTTON = "morepay";// 快速支付提示界面更多支付配置
	
	public static final String SYRERIO_STATISTICS_CONNENT_PAY_HELP_PAGE = "payhelppage";// 帮助消息页面
	
	public static final String SYRERIO_STATISTICS_CONNENT_LOGIN_BUTTON = "loginbutton";// 登录按钮
	
	public static final String SYRERIO_STATISTICS_CONNENT_COLLECTION_PAGE = "collectionpage";// 我的收藏页面
//------------------------------------lekan统计行为标识--------------------------------------------	
	public static int HELP = -1;
	public static boolean gAppGuidance = false;

	/**
	 * Both stay 0 until assigned. With ints, a division by them before that throws
	 * ArithmeticException.
	 */
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	/**
	 * Starts at 1.0f so that values scaled by it are unchanged until the real density is stored.
	 */
	public static float gDensity = 1.0f;
	/**
	 * These reference sizes are floats, so dividing by them gives a fractional result. For
	 * example, 540 / gResOriWidth is 0.5, not 0.
	 */
	public static float gResOriWidth = 1080;
	public static float gResOriLandWidth = 1920;
	public static float gResOriHeight = 720;
	public static float gHeight = 1280;
	public static boolean gParentControlIsNotFree = false;
	/** 本地生成的缓存图路径*/
	public static final String PICCACHE = "cache";
	/** 当前外网ip地址*/
	public static String gIpAddress = "";
	//缓存文件名
	public static final String PATH_FILE_BUFFER_INDEX = "lk_img_index";
	//数据请求重试相关参数
	/**设置网络请求超时时间3s*/
	public static final int DEFAULT_REQUEST_TIMEOUT_MS = 3000;
	/**设置网络请求最大重试次数为1次*/
	public static final int DEFAULT_REQUEST_RETRY_COUNT = 1;
	
	//lekan接口用户身份类型定义
	/*用户身份invalidate(0),vip(1),正常(2),过期(3),*/
	public static final int SYRERIO_USER_TYPE_INVALIDATE = 0;
	public static final int SYRERIO_USER_TYPE_NORMAL = 2;
	public static final int SYRERIO_USER_TYPE_VIP = 1;
	public static final int SYRERIO_USER_TYPE_EXPIRED = 3;
	
	/**
	 * Defaults to 0, which equals SYRERIO_USER_TYPE_INVALIDATE, so before any assignment the user
	 * counts as invalidate.
	 */
	public static int syrerioUserType;//用户身份
	public static String syrerioStartTime;//服务开始时间
	public static String syrerioEndTime;//服务结束时间
	/**
	 * Set explicitly to null; the other profile strings are also null by default until assigned.
	 */
	public static String syrerioNickName = null;//呢称
	public static String syrerioUserName;//用户名
	public static String syrerioUserEmail;//用户email
	public static String syrerioRegisterData;//用户注册时间
	public static String syrerioLoginData;//用户登录时间
	/**
	 * 0 until a plan is chosen.
	 */
	public static int gPayPlanId = 0;
	/**
	 * Starts at 2.
	 */
	public static int gCenterModelToPlayer = 2;
	
	public static String gSyrerioPageToPay = "";//homepage kids_Full
/*--------------------发送端请求地址域名-------------------------*/
	public static final int DEVICE_FLASH = 1;
	public static final int DEVICE_IOS = 2;
	public static final int DEVICE_ANDROID_PHONE = 3;
	public static final int DEVICE_ANDROID_PAD = 4;
	public static final int DEVICE_ANDROID_TV=14;
	/**
	 * Evaluated at class load to "3". Because it is built by a method call, it is not a
	 * compile-time constant and is not copied into other classes.
	 */
	public static final String CK_PLATFORM =  String.valueOf(DEVICE_ANDROID_PHONE);
	
	//api请求常量定义
	public static final int GET_USERINFO_SUCESS = 2;
	
	/*获取个性化消息*/
	public static final int GET_USER_CUSTOM_MESSAGE_SUCCESS = 0;
	public static final int GET_USER_CUSTOM_MESSAGE_ERROR = 1;
	/**
	 * 5 messages by default.
	 */
	public static final int DEFAULT_MESSAGE_NUMBER = 5;
	
	/**
	 * 14 and 15 sit next to MSG_UPDATE_* (10 to 12, 16 to 18) and NET_ERROR (13) without sharing a
	 * value with any of them.
	 */
	public static final int GET_COLUMN_LIST_SUCESS = 14;/*拉取栏目列表*/
	public static final int GET_COLUMN_INFO_SUCESS = 15;/*拉取专题海报*/
	
	/**
	 * Default poster size of 286 by 380.
	 */
	public static final int DEFAULT_POSTER_WIDTH = 286;
	public static final int DEFAULT_POSTER_HEIGHT = 380;
	
/*-----------------------------海报展示类型-----------------------------*/
	/**设置海报展示固定数据无效*/
	public static final int TYPE_INVALIDATE = -1;
	/**横向海报加简介显示*/
	public static final int TYPE_MIXED_IMAGE_AND_TEXT = 0;
	/**横向banner展示*/
	public static final int TYPE_BANNER = 1;
	/**横向图文专题25%+75%展示*/
	public static final int TYPE_SPECIAL_AND_TOPIC = 2;
	/**竖向影片海报*/
	public static final int TYPE_POSTER = 3;
	/**横向圆头像*/
	public static final int TYPE_CHARACTER = 4;
	/**我的观看历史展示*/
	public static final int TYPE_PLAY_HISTORY = 5;
	/**推荐页面标题展示*/
	public static final int TYPE_HEADER = 6;
	/**专题和观看历史*/
	public static final int TYPE_SPECIAL_AND_MY_FAVORITE = 7;
	/**跳转至支付页*/
	public static final int TYPE_GO_TO_PAYMENT = 8;
	/**儿童版专属 不跳转只显示topic图片*/
	public static final int TYPE_BANNER_TV_ONLY = 9;
	/**跳转至专题详情页，无详情页面*/
	public static final int TYPE_TOPIC_GO_TO_DETAILS = 10;
	/**无观看历史时跳转至电影添加和搜索*/
	public static final int TYPE_PLAY_HISTORY_NO_ITEM = 12;
	/**启动页中央模式*/
	public static final int TYPE_TV_CAROUSEL = 13;
	
/*-----------------------------视图跳转表识-----------------------------*/
	public static final int VIEW_SWITCH_TO_DETAILS = 2;
	public static final int VIEW_SWITCH_TO_PLAYER = 3;
	public static final int VIEW_SWITCH_TO_WEBVIEW = 4;
	public static final int VIEW_SWITCH_TO_PAYMENT = 5;
	public static final int VIEW_SWITCH_TO_TOPIC = 10;
	public static final int VIEW_SWITCH_CAROUSEL_TO_DETAILS = 11;
	public static final int VIEW_SWITCH_TO_TOPIC_IMAGE_ONLY = 12;//无标题
	
	
	//lekan登陆返回错误码
	public static final int STATUS_SUC = 1;//登陆成功
	public static final int STATUS_NOTLOGIN = 3;//尚未登陆
	public static final int STATUS_KICKOTHERS = 4;//登陆成功但顶号
	public static final int STATUC_ERROR = 2;
	public static final int STATUS_BEKICKED = 5;//被顶号
	public static  final int STATUS_ACCOUNTTIMEEND = 6; //用户账户过期
	public static final int STATUS_DENYTIME = 7;//未到播放时间
	public static final int STATUS_TOBUY = 8; //弹出支付确认页面 
	public static final int STATUS_MUSTBUY = 9; //弹出支付页面 
	//------------------------Message Const------------------------------------------------------------------
	public static final int MSG_CHECK_UPDATE = 10;
	
	public static final int MSG_UPDATE_DOWNLOAD_OVER = 11;
	public static final int MSG_UPDATE_DOWNLOAD_ERROR = 12;
	public static final int MSG_UPDATE_RECENT_LIST = 16;
	public static final int MSG_FAVORITIES_DELETE_ACTION = 17;
	public static final int MSG_QUERY_PARENTS_CONFIG = 18;
	
	public static final int NET_ERROR = 13;
	
	//---------------------------android系列消息handler---------------------
	/**网络请求失败*/
	public static final int MSG_NETWORK_ERROR = 1;
	
	public static final int MSG_GET_APP_INTERFACE_SUCCESS = 3;
	//----------------------userlog----------------------------------------
	public static String uuid = "1";
	public static String idx = "1";
	public static int row = 0;
	public static int col = 0;
	public static int playerTag = 0;
	/**
	 * Boxed Boolean: true for phone, false for TV, per its comment. Assigning null would make any
	 * unboxing throw.
	 */
	public static Boolean modebl = true;//true手机 false电视
	public static int pageId = 178;
	public static long idxSyrerio = 0;
	public static long videoid = 0;
	public static long lastvideoid = 0;
	public static long columnid = 0;
	/**
	 * A full package-qualified action string; its value must match exactly wherever it is used to
	 * send or receive.
	 */
	public static final String ACTION_SYRERIO_APP_QUIT = "com.syrerio.mobile.kids.fin.app.ACTION_SYRERIO_APP_QUIT";
	public static int mSleepTime = 0;
	public static int mLastSleepTime = 0;
	public static boolean vv_stop = false;
	public static boolean isSleep_modle = false;
	
	public static final boolean AUTO_UPGRADE_TEST = false;//播放器内自动升级测试
	public static long cumulativeTime = 0;
	public static long playtime = 0;
	
	public static String OPENTIME;
	public static String PASSWORD;
	/**
	 * Not final, so any code may reassign this action string at run time.
	 */
	public static String SELBROADCAFILER = "syrerio.com.parentsmanager.seletedDialog.hide";
	public static int SelectedWheelPosition = 0;
	/**
	 * Starts at 1, while SelectedWheelPosition starts at 0.
	 */
	public static int SelectedAmOrPm = 1;
	//----------------------test--------------------------------------------------------
	public static boolean testTime = false;
	public static int MDLIV_SIZE = 439;
	public static final String ACTION_BIG_WIDGET_SERVICE = "org.anymobile.demo.service.IMM_UPDATE_SERVICE";

	/*-------------------------我的收藏---------------------------------------*/
	public static List<Long> myCollectedDltUriLis = new ArrayList<Long>();
	public static String MYCOLLECTED_EDIT = "mycollected_edit";
	public static String MYCOLLECTED_CANCEL = "mycollected_default";
	/**
	 * Starts as the same string as MYCOLLECTED_CANCEL, so the list begins in the default state.
	 * Compare the state with equals, not ==.
	 */
	public static String MYCOLLECTED_EDIT_STATUE = MYCOLLECTED_CANCEL;
	/**
	 * Label and poster sizes as ints; all four are mutable.
	 */
	public static int lable_width = 127;
	public static int lable_height = 32;
	public static int poster_width = 103;
	public static int poster_height = 140;
	
	//------------------------我的收藏与播放历史的四个View--------------------------
	public static int HrtalItemSpacing = 5;
	public static double HrtalItemWidthScl = 0.6667;
	public static double HrtalItemHWScl = 0.55;
	public static double HrtalIvHWScl = 0.5152;
	public static int HrtalIvWidthOffset = 14;
	/**
	 * The H group uses 3 and the V group uses 6.
	 */
	public static int HrtalItemVNum = 3;
	public static int VrcalItemSpacing = 5;
	public static double VrtalItemWidthScl = 0.3333;
	public static double VrtalItemHWScl = 1.38;
	public static double VrtalIvHWScl = 1.32;
	public static int VrtalIvWidthOffset = 8;
	public static int VrtalItemVNum = 6;
	
	public static int FragmentTag = 0;
	/**
	 * Held as an int, not a boolean, and starts at 0.
	 */
	public static int is_login = 0;
	public static boolean MainIsPause = false;
	
	/**
	 * Unlike SwitchState, both of these strings use the prefix "com.syrerio.mobile.kids.app"
	 * without ".fin", so they do not share SwitchState's prefix.
	 */
	public static String LoginFt = "com.syrerio.mobile.kids.app.changedMainActivity.login.fragment";
	public static String GOVipFt = "com.syrerio.mobile.kids.app.changedMainActivity.vip.fragment";
	public static String SwitchState = "com.syrerio.mobile.kids.fin.app.switchState";
	/**
	 * Concatenated once at class initialization, giving
	 * "com.syrerio.mobile.kids.fin.app.switchState.tovip". Reassigning SwitchState later does not
	 * update this value.
	 */
	public static String SwitchStateGoVip = SwitchState+".tovip";
	
	/**
	 * All three flags are mutable and start as 0, true and false respectively.
	 */
	public static int login_flag = 0;
	public static boolean isShowPwdUi = true;
	public static boolean isFromParentPage = false;

}
