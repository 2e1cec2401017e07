/*
 * Holds the pixel sizes, margins and text sizes for the dialogs, the home screen tab bar and
 * content rows, the favorites lists and the ad overlays. Each value is a design-unit number
 * multiplied by Globals.gScale once, when these static fields are initialized. That scale must
 * therefore be set before any field here is first read, and later changes to it are not picked up.
 * Int fields cast the product with (int), which drops the fraction: a design value of 931 at a
 * scale of 0.5 gives 465.5 and then 465, while float fields keep the fraction, so 52 at 0.5 stays
 * 26.0.
 */
package com.syrerio.kids.fin.utils;

import com.syrerio.kids.fin.app.Globals;

/**
 * Every member is static and final, so callers read values directly as UiMeasureDefine.NAME, and
 * the final class cannot be subclassed.
 */
public final class UiMeasureDefine {
    /**
     * Takes no arguments and sets no state, because every field is static, so an instance gives
     * nothing a static reference does not.
     */
    public UiMeasureDefine() {
    }

    public static final int BABY_INFO_DIALOG_WIDTH = (int)(931 * Globals.gScale);
    public static final int BABY_INFO_DIALOG_HEIGHT = (int)(1330 * Globals.gScale);
    public static final int BABY_INFO_DIALOG_CONTAINER_WIDTH = (int)(901 * Globals.gScale);
    /**
     * In design units this height plus the container top margin, 1326 + 4, equals the dialog
     * height of 1330. Each product is truncated on its own, so the scaled sum can fall one pixel
     * short: at a scale of 0.3, 397 + 1 is 398 against 399.
     */
    public static final int BABY_INFO_DIALOG_CONTAINER_HEIGHT = (int)(1326 * Globals.gScale);
    public static final int BABY_INFO_DIALOG_CONTAINER_TOP_MARGIN = (int)(4 * Globals.gScale);
    public static final int BABY_INFO_CLOSE_IMAGE_WIDTH_HEIGHT = (int)(60 * Globals.gScale);
    public static final int BOY_IMAGE_WIDTH = (int)(336 * Globals.gScale);
    public static final int GIRL_IMAGE_WIDTH = (int)(336 * Globals.gScale);
    public static final int BABY_INFO_IMAGE_HEIGHT = (int)(144 * Globals.gScale);
    public static final int BABY_INFO_IMAGE_TOP_MARGIN = (int)(224 * Globals.gScale);
    public static final int BABY_INFO_IMAGE_LEFT_MARGIN = (int)(65 * Globals.gScale);
    public static final int BABY_INFO_IMAGE_RIGHT_MARGIN = (int)(65 * Globals.gScale);
    public static final int PICKER_WIDTH = (int)(798 * Globals.gScale);
    public static final int PICKER_HEIGHT = (int)(466 * Globals.gScale);
    public static final int PICKER_TOP_MARGIN = (int)(558 * Globals.gScale);
    public static final int BABY_INFO_CONFIRM_WIDTH = (int)(513 * Globals.gScale);
    public static final int BABY_INFO_CONFIRM_HEIGHT = (int)(156 * Globals.gScale);
    public static final int BABY_INFO_CONFIRM_BOTTOM_MARGIN = (int)(72 * Globals.gScale);

    /**
     * Float rather than int, so the scaled text size keeps its fraction instead of being truncated
     * like the sizes above.
     */
    public static final float BABY_INFO_TEXT_SIZE = 52 * Globals.gScale;

    public static final int PREPARING_DIALOG_WIDTH = (int)(899 * Globals.gScale);
    public static final int PREPARING_DIALOG_HEIGHT = (int) (1326 * Globals.gScale);
    public static final int PREPARING_DIALOG_TITLE_TOP_MARGIN = (int)(238 * Globals.gScale);
    public static final int PREPARING_DIALOG_PROGRESS_WIDTH_HEIGHT = (int)(84 * Globals.gScale);
    public static final int PREPARING_DIALOG_PROGRESS_TOP_MARGIN = (int)(36 * Globals.gScale);
    public static final int PREPARING_DIALOG_CONTENT_TOP_MARGIN = (int)(48 * Globals.gScale);
    /**
     * A plain literal that is not multiplied by the scale, so it stays 0 on every screen.
     */
    public static final int PREPARING_DIALOG_READY_CONFIRM_BOTTOM_MARGIN = 0;
    public static final int PREPARING_DIALOG_READY_TITLE_TOP_MARGIN = (int)(284 * Globals.gScale);
    public static final int PREPARING_DIALOG_READY_CONTENT_TOP_MARGIN = (int)(132 * Globals.gScale);

    public static final float PREPARING_DIALOG_TITLE_TEXT_SIZE = 59 * Globals.gScale;
    public static final float PREPARING_DIALOG_CONTENT_TEXT_SIZE = 42 * Globals.gScale;
    public static final float PREPARING_DIALOG_TEXT_LINE_SPACING = 38 * Globals.gScale;
    public static final float PREPARING_DIALOG_READY_CONFIRM_TEXT_SIZE = 42 * Globals.gScale;

    public static final int KIDS_HOME_TAB_BAR_HEIGHT = (int)(155 * Globals.gScale);
    /**
     * Zero times any finite scale is 0, so this value, like the other zero-based fields below,
     * does not change with the scale.
     */
    public static final int KIDS_HOME_TAB_BAR_TOP_MARGIN = (int)(0 * Globals.gScale);
    public static final int KIDS_HOME_PARENTS_CENTER_BUTTON_WIDTH = (int)(224 * Globals.gScale);
    public static final int KIDS_HOME_PARENTS_CENTER_BUTTON_HEIGHT = (int)(155 * Globals.gScale);
    public static final int KIDS_HOME_PARENTS_CENTER_BUTTON_LEFT_MARGIN = (int)(0* Globals.gScale);
    public static final int KIDS_HOME_TAB_BUTTON_WIDTH = (int)(196 * Globals.gScale);
    public static final int KIDS_HOME_TAB_BUTTON_HEIGHT = (int)(116* Globals.gScale);
    /**
     * Uses the same design value as the parents center button width, 224, so both fields truncate
     * to the same int and the tab buttons start where that button ends.
     */
    public static final int KIDS_HOME_TAB_BUTTON_LEFT_MARGIN = (int)(224 * Globals.gScale);
    public static final int KIDS_HOME_TAB_BUTTON_HORIZONTAL_MARGIN = (int)(12 * Globals.gScale);

    public static final float KIDS_HOME_AGE_LABEL_TEXT_SIZE = 44 * Globals.gScale;
    public static final int KIDS_HOME_LABEL_WIDTH = (int)(268 * Globals.gScale);
    public static final int KIDS_HOME_LABEL_HEIGHT = (int)(77 * Globals.gScale);

    public static final int KIDS_HOME_BANNER_HEIGHT = (int)(388 * Globals.gScale);
    public static final int KIDS_HOME_BANNER_WIDTH = (int)(0 * Globals.gScale);

    /**
     * The layout height is the character height plus its top margin in design units: 355 + 9 =
     * 364.
     */
    public static final int KIDS_HOME_CHARACTER_LAYOUT_HEIGHT = (int)(364 * Globals.gScale);
    public static final int KIDS_HOME_CHARACTER_HEIGHT = (int)(355 * Globals.gScale);
    public static final int KIDS_HOME_CHARACTER_BOTTOM_HEIGHT = (int)(358 * Globals.gScale);
    public static final int KIDS_HOME_CHARACTER_TOP_MARGIN = (int)(9 * Globals.gScale);
    public static final int KIDS_HOME_CHARACTER_DIVIDER_WIDTH = (int)(14 * Globals.gScale);


    /**
     * The layout is 77 units taller than the item, 439 - 362, which matches
     * KIDS_HOME_LABEL_HEIGHT.
     */
    public static final int KIDS_HOME_HISTORY_LAYOUT_HEIGHT = (int)(439 * Globals.gScale);
    public static final int KIDS_HOME_HISTORY_HEIGHT = (int)(362 * Globals.gScale);
    public static final int KIDS_HOME_HISTORY_DIVIDER_WIDTH = (int)(22 * Globals.gScale);

    /**
     * The layout height adds the label height and the label top margin to the poster height: 380 +
     * 77 + 5 = 462.
     */
    public static final int KIDS_HOME_POSTER_LAYOUT_HEIGHT = (int)(462 * Globals.gScale);
    public static final int KIDS_HOME_POSTER_HEIGHT = (int)(380 * Globals.gScale);
    public static final int KIDS_HOME_POSTER_DIVIDER_WIDTH = (int)(18 * Globals.gScale);
    public static final int KIDS_HOME_POSTER_LABEL_TOP_MARGIN = (int)(5 * Globals.gScale);

    public static final int KIDS_HOME_CHARACTERS_CONTAINER_WIDTH = (int)(322 * Globals.gScale);
    public static final int KIDS_HOME_CHARACTERS_CONTAINER_HEIGHT = (int)(355 * Globals.gScale);
    /**
     * The fractional literal makes the multiplication run in double before the cast, so at a scale
     * of 1 the value 280.5 becomes 280.
     */
    public static final int KIDS_HOME_CHARACTERS_IMAGE_WIDTH = (int)(280.5 * Globals.gScale);
    public static final int KIDS_HOME_CHARACTERS_IMAGE_HEIGHT = (int)(297.5* Globals.gScale);

    public static final int KIDS_HOME_POSTERS_CONTAINER_WIDTH = (int)(286 * Globals.gScale);
    public static final int KIDS_HOME_POSTERS_CONTAINER_HEIGHT = (int)(380 * Globals.gScale);
    public static final int KIDS_HOME_POSTERS_ICON_WIDTH_HEIGHT = (int)(104 * Globals.gScale);
    public static final int KIDS_HOME_POSTERS_TITLE_HEIGHT = (int)(64 * Globals.gScale);
    public static final float KIDS_HOME_POSTERS_TITLE_TEXT_SIZE = 38 * Globals.gScale;


    /**
     * A fixed string kept among the sizes. It is not scaled and does not depend on Globals.gScale.
     */
    public static final String PAY_HELP_URL ="http://res2.cartoonapp.example/webview/kids/OrderingGuide/index_android.html";

    // <综合内容项>的尺寸
    public static final int ALL_CARTOON_ITEM_CONTAINER_WIDTH = (int)(336 * Globals.gScale);
    public static final int ALL_CARTOON_ITEM_CONTAINER_HEIGHT = (int)(446 * Globals.gScale);

    public static final int KIDS_CENTER_FAVORITE_HEADER_HEIGHT = (int)(114 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_EDIT_WIDTH = (int)(223 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_EDIT_HEIGHT = (int)(78 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_HEADER_HORIZONTAL_PADDING = (int)(16 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_PAID_WIDTH = (int)(230 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_PAID_HEIGHT = (int)(80 * Globals.gScale);

    public static final int KIDS_CENTER_FAVORITE_FOOTER_HEIGHT = (int)(94 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_BUTTON_WIDTH = (int)(267 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_BUTTON_HEIGHT = (int)(66 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_FOOTER_HORIZONTAL_PADDING = (int)(16 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_EMPTY_WIDTH = (int)(632 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_EMPTY_HEIGHT = (int)(750 * Globals.gScale);

    // The size of content item
    public static final int KIDS_CENTER_FAVORITE_ITEM_CONTAINER_WIDTH = (int)(360 * Globals.gScale);
    /**
     * The container is 46 design units larger than the image in each direction (360 - 314 and 463
     * - 417), which leaves 23 units on each side if the image is centered.
     */
    public static final int KIDS_CENTER_FAVORITE_ITEM_CONTAINER_HEIGHT = (int)(463 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_ITEM_IMAGE_WIDTH = (int)(314 * Globals.gScale);
    public static final int KIDS_CENTER_FAVORITE_ITEM_IMAGE_HEIGHT = (int)(417 * Globals.gScale);

    // 片头广告视频广告
    public final static int PLAYER_COMMERCIALS_PRE_SKIP_WIDTH = (int)(179 * Globals.gScale);
    public final static int PLAYER_COMMERCIALS_PRE_SKIP_HEIGHT = (int)(60 * Globals.gScale);
    public final static int PLAYER_COMMERCIALS_PRE_SKIP_TOP_MARGIN = (int)(44 * Globals.gScale);
    public final static int PLAYER_COMMERCIALS_PRE_SKIP_RIGHT_MARGIN = (int)(51 * Globals.gScale);

    /**
     * Has the same design height as the skip control, 60, so both truncate to the same int.
     */
    public final static int PLAYER_COMMERCIALS_PRE_COUNTDOWN_WIDTH_HEIGHT = (int)(60 * Globals.gScale);
    public final static int PLAYER_COMMERCIALS_PRE_COUNTDOWN_RIGHT_MARGIN = (int)(13 * Globals.gScale);

    public final static int PLAYER_COMMERCIALS_PRE_BANNER_WIDTH = (int)(799 * Globals.gScale);
    public final static int PLAYER_COMMERCIALS_PRE_BANNER_HEIGHT = (int)(170 * Globals.gScale);
    public final static int PLAYER_COMMERCIALS_PRE_BANNER_LEFT_MARGIN = (int)(40 * Globals.gScale);
    public final static int PLAYER_COMMERCIALS_PRE_BANNER_TOP_MARGIN = (int)(670 * Globals.gScale);

    // 暂停时广告
    public final static int PLAYER_COMMERCIALS_PAUSE_WIDTH = (int)(800 * Globals.gScale);
    public final static int PLAYER_COMMERCIALS_PAUSE_HEIGHT = (int)(679 * Globals.gScale);

    public final static int PLAYER_COMMERCIALS_PAUSE_CLOSE_WIDTH_HEIGHT = (int)(66 * Globals.gScale);

    // 详情页banner广告
    public final static int DETAILS_COMMERCIALS_PRE_BANNER_WIDTH = (int)(519.35 * Globals.gScale);
    public final static int DETAILS_COMMERCIALS_PRE_BANNER_HEIGHT = (int)(110.5 * Globals.gScale);
    public final static int DETAILS_COMMERCIALS_PRE_BANNER_LEFT_MARGIN = (int)(40 * Globals.gScale);
    public final static int DETAILS_COMMERCIALS_PRE_BANNER_TOP_MARGIN = (int)(560 * Globals.gScale);

    // 详情页暂停广告
    public final static int DETAILS_COMMERCIALS_PAUSE_WIDTH = (int)(520 * Globals.gScale);
    /**
     * Scaled from the player pause ad by the same 0.65 factor: 800 × 0.65 = 520 and 679 × 0.65 =
     * 441.35, which truncates after the screen scale is applied.
     */
    public final static int DETAILS_COMMERCIALS_PAUSE_HEIGHT = (int)(441.35 * Globals.gScale);

}
