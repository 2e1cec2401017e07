/*
 * Collects app-wide constants: request and view-switch codes, player-origin values, list item type
 * codes, intent extra keys and action strings, platform and entrance identifiers, and column ids.
 * Some fields are mutable statics shared across the app. CK_PLATFORM defaults to the TV value and
 * is overwritten at application start. isTablet and isPhone read it, so they reflect the real
 * platform only after that assignment.
 */
package com.syrerio.kids.fin.app;

public final class Globals {
	public final static int REQUEST_CODE_KIDS_LIVE = 1;
	// 视图切换反馈
	public final static int VIEW_SWITCH_TO_WEBVIEW = 5;
	/**
	 * These switch codes share numbers with list type codes below (8 with TYPE_GO_TO_PAYMENT, 10
	 * with TYPE_TOPIC_GO_TO_DETAILS), so a value alone does not tell which group it came from.
	 */
	public final static int VIEW_SWITCH_TO_PAYMENT = 8;
	public final static int VIEW_SWITCH_TO_TOPIC = 10;
    public final static int VIEW_SWITCH_TO_TOPIC_IMAGE_ONLY = 12;
    public final static int VIEW_SWITCH_TO_TV_BROADCAST = 15;
	public final static int VIEW_SWITCH_CHARACTER_TO_DETAILS = 2;
	public final static int VIEW_SWITCH_POSTER_TO_DETAILS = 3;
	public final static int VIEW_SWITCH_CAROUSEL_TO_DETAILS = 11;
	
	//被播放界面的引用标记
	public final static String INTENT_EXTRA_PLAYER_FROM_PAGE = "playerFromPage";
	public final static int PLAYER_LAUNCHED_FROM_DETAILS = 0;
	/**
	 * Derived as offsets from the details value: records 1, ads 2, favorites 3. Changing the base
	 * shifts all three together.
	 */
	public final static int PLAYER_LAUNCHED_FROM_RECORDS = PLAYER_LAUNCHED_FROM_DETAILS + 1;
	public final static int PLAYER_LAUNCHED_FROM_ADV = PLAYER_LAUNCHED_FROM_DETAILS + 2;
	public final static int PLAYER_LAUNCHED_FROM_FAVORITES = PLAYER_LAUNCHED_FROM_DETAILS + 3;
	
	//列表显示项目的类型
	public final static int TYPE_INVALIDATE 					= -1;
	public final static int TYPE_MIXED_IMAGE_AND_TEXT 			= 0;
	public final static int TYPE_BANNER 						= 1;
	public final static int TYPE_SPECIAL_AND_TOPIC 				= 2;
	public final static int TYPE_POSTER 						= 3;
	public final static int TYPE_CHARACTER 						= 4;
	public final static int TYPE_PLAY_HISTORY 					= 5;
	public final static int TYPE_HEADER 						= 6;
	public final static int TYPE_SPECIAL_AND_MY_FAVORITE 		= 7;
	public final static int TYPE_GO_TO_PAYMENT 					= 8;
	public final static int TYPE_BANNER_TV_ONLY                 = 9;
	public final static int TYPE_TOPIC_GO_TO_DETAILS 			= 10;
	/**
	 * Advertisement sits at 100, away from the small codes. No-item history and TV carousel take
	 * 12 and 13.
	 */
	public final static int TYPE_ADVERTISEMENT 					= 100;

	public final static int TYPE_PLAY_HISTORY_NO_ITEM           = 12;

	public final static int TYPE_TV_CAROUSEL                    = 13;

	// Intent 附加数据键
    public final static  String INTENT_EXTRA_BUNDLE = "extraBundle";
	public final static String INTENT_EXTRA_CARTOON_DATA = "extraCartoonData";
	public final static String INTENT_EXTRA_BUNDLE_DETAILS = "detailsBundle";
	public final static String INTENT_EXTRA_PLAYER_CARTOON_NAME = "playerCartoonName";
	public final static String INTENT_EXTRA_PLAYER_VID = "playerVid";
	public final static String INTENT_EXTRA_PLAYER_IDX = "playerIdx";
	public final static String INTENT_EXTRA_PLAYER_MODE = "playerMode";

	public final static String INTENT_EXTRA_AGE_GROUP_TAG = "ageGroupTag";
	// 直播
	public final static String ACTION_LIVE_RESULT_INTENT = "com.syrerio.tv.kids.ACTION_LIVE_RESULT_INTENT";
	public final static String DATA_LIVE_COLLECTION_LIST = "SyrerioKidsTVLiveCollectionList";
	
	public final static String INTENT_EXTRA_TOPIC_ID = "TopicId";
	public final static String INTENT_EXTRA_TOPIC_IMAGE = "ImageUrl";
	public final static String INTENT_EXTRA_TOPIC_IMAGE_ONLY_FLAG = "ImageOnly";

	public final static String DETAILS_PARAMETER_CARTOON_ID = "CartoonId";
	public final static String DETAILS_PARAMETER_PARTNER = "Partner";
	
	public final static String INTENT_EXTRA_WEBVIEW_URL = "webUrl";
	public final static String INTENT_EXTRA_WEBVIEW_PAGEID = "pageId";
	public final static String INTENT_EXTRA_WEBVIEW_FLAG = "isFullScreen";
	
	/**
	 * Action strings share the com.syrerio.kids.fin.intent.action prefix. The KidsMessageActivity
	 * one keeps mixed case, and intent actions are matched case-sensitively.
	 */
	public final static String INTENT_ACTION_ADVSERVICE = "com.syrerio.kids.fin.intent.action.KIDSADVSERVICE";
	public final static String INTENT_ACTION_HOME = "com.syrerio.kids.fin.intent.action.HOME";
	public final static String INTENT_ACTION_KDIS_CENTER = "com.syrerio.kids.fin.intent.action.KIDSCENTER";
	public final static String INTENT_ACTION_MYLEKAN = "com.syrerio.kids.fin.intent.action.MYLEKAN";
	public final static String INTENT_ACTION_PLAYER = "com.syrerio.kids.fin.intent.action.KIDSPLAYER";
	public final static String INTENT_ACTION_DETAILS = "com.syrerio.kids.fin.intent.action.DETAILS";
	public final static String INTENT_ACTION_KIDSTOPIC = "com.syrerio.kids.fin.intent.action.KIDSTOPIC";
	public final static String INTENT_ACTION_LIVE = "com.syrerio.kids.fin.intent.action.LIVE";
	public final static String INTENT_ACTION_WEBVIEW = "com.syrerio.kids.fin.intent.action.WEBVIEW";
	public final static String INTENT_ACTION_PAYMENT = "com.syrerio.kids.fin.intent.action.PAYMENT";
	public final static String INTENT_ACTION_PARENTCENTER = "com.syrerio.kids.fin.intent.action.PARENTCENTER";
	public final static String INTENT_ACTION_PARENTCONTROL = "com.syrerio.kids.fin.intent.action.PARENTCONTROL";
	public final static String INTENT_ACTION_KIDS_PARENTMESSAGE = "com.syrerio.kids.fin.intent.action.KidsMessageActivity";
	public final static String INTENT_ACTION_KIDS_SELECTANIMATION = "com.syrerio.kids.fin.intent.action.SELECTANIMATION";
	public final static String INTENT_ACTION_KIDS_SELECTANIMATIONCHILDLISTPAD = "com.syrerio.kids.fin.intent.action.SELECTANIMATIONCHILDLISTPAD";
	public final static String INTENT_ACTION_KIDS_SELECTANIMATIONDETAIL = "com.syrerio.kids.fin.intent.action.SELECTANIMATIONDETAIL";
	public final static String INTENT_ACTION_KIDSCOLUMNS = "com.syrerio.kids.fin.intent.action.KIDSCOLUMNS";
	
	public final static int KIDS_COLUMN_TYPE_COUNT = 15;
	
	/**
	 * Not final, so it can be replaced at runtime.
	 */
	public static String VERSION = "4.004";
	public final static String SITE = "5";
	/**
	 * Defaults to CK_PLATFORM_TV. isTablet and isPhone compare it, ignoring case, against the
	 * tablet and phone values, so the default gives false for both.
	 */
	public static String CK_PLATFORM = "14";
	public final static String CK_PLATFORM_PHONE = "3";
	public final static String CK_PLATFORM_TABLET = "4";
	public final static String CK_PLATFORM_TV = "14";

	/**
	 * Mutable entrance id that starts with the same value as ENTRANCE_ID_HUAN_TV; the final
	 * ENTRANCE_ID constants below hold other fixed values.
	 */
	public static String ENTRANCEID = "9618";
	public final static String ENTRANCE_ID_HUAN_TV = "9618";
	public final static String ENTRANCE_ID_HUAN_KIDS = "9635";
	public final static String ENTRANCE_ID_ALI = "9623";
	public final static String ENTRANCE_ID_HUAWEI = "9642";
    public final static String ENTRANCE_ID_DANGBEI = "9637";

	/**
	 * Non-final statics, so other code can reassign these column ids.
	 */
	public static int SYRERIO_KIDS_COLUMN_SCHOOLCHILD = 362;
	public static int SYRERIO_KIDS_COLUMN_PRESCHOOLER = 361;
	public static int SYRERIO_KIDS_COLUMN_PRETEEN = 363;

	public static boolean isTablet() {
		return CK_PLATFORM.equalsIgnoreCase(CK_PLATFORM_TABLET);
	}

	public static boolean isPhone() {
		return CK_PLATFORM.equalsIgnoreCase(CK_PLATFORM_PHONE);
	}

	/**
	 * Process-wide flags, all false until other code sets them.
	 */
	public static boolean gParentControlIsNotFree =  false;
	public static boolean gParenmemberOrder =  false;
	public static boolean gIsAppInit=false;
	public static boolean gHasSplash=false;
	/**
	 * No initializer, so null until assigned.
	 */
	public static String  MAC_ADDRESS;
	public static float gScale;
	/**
	 * Declared as float so a division by them stays floating point, e.g. 1080 / 1920f gives 0.5625
	 * rather than 0.
	 */
	public static final float DESIGNED_RESOLUTION 		= 1920f;
	public static final float DESIGNED_PHONE_RESOLUTION = 1080f;
}
