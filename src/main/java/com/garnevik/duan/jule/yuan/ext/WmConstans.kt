/*
 * Holds shared constant values, nearly all of them string keys grouped under the feature headings
 * between them. The object has no methods and reads or writes nothing itself, so what each key
 * means depends on the code that passes it on. Two members, SHOW_WZ and freeSet, are mutable vars,
 * so they act as process-wide shared state rather than constants.
 */
package com.garnevik.duan.jule.yuan.ext

/**
 * As an object this is a single instance per process. Each const val is inlined into its callers
 * at compile time, while the two vars are read live on every access.
 */
object WmConstans {
    const val BUTTON_BIND_TO_CUSTOM_VIEW = "button_bind_to_custom_view"
    const val isShowXV = "is_show_xv"

    const val PLAY_MUTE = "mute"

    const val PLAY_NETWORK = "network"

    const val VIP_GG = "vip_clear"

    /**
     * COMPLETE_VIDEO_COUNT, WATCH_VIDEO_COUNT and UNLOCK_VIDEO_COUNT hold upper-case strings while
     * most neighbours are lower-case. String keys are case-sensitive, so matching code should use
     * the constant instead of retyped text.
     */
    const val COMPLETE_VIDEO_COUNT = "COMPLETE_VIDEO_COUNT"

    const val WATCH_VIDEO_COUNT = "WATCH_VIDEO_COUNT"

    const val UNLOCK_VIDEO_COUNT = "UNLOCK_VIDEO_COUNT"

    const val LOAD_AD_COUNT = "load_ad_count"

    const val  NONE_OPTION = "none_option"

    const val  ENABLE_USER_CONTROL = "enable_user_control"

    const val  ENABLE_DETAIL_PAGE = "enable_detail_page"

    const val  DETAIL_PAGE_MUTED = "detail_page_muted"

    const val  CLOUD_PUSH_KEY = "cloud_push_key"

    /********************************登陆**********************************/
    const val  LOCK_FROM = "lock_from"
    const val  LOCK_FROM_FINISH = "lock_from_finish"

    const val  WATCH_VIDEO = "watch_video"

    const val  WATCH_AD_NUMBER = "watch_ad_number"

    const val  WATCH_AD_MAX_NUMBER = "watch_ad_max_number"
    /********************************启动页**********************************/
    const val SPlASHTIME = "splash_time"

    const val SHOW_GUIDE_TEMP = "show_guide_TEMP"

    const val APPID = "YOUR_APP_ID"


    const val GD_BACK_TIME = "main_gd_back_time"
    const val GD_TIME = "main_gd_time"

    /**
     * This is mutable and starts as true. Any caller can flip it, and the new value is seen by
     * every reader in the same process. Nothing here stores it, so it returns to true when the
     * process restarts, and no synchronisation orders writes from different threads.
     */
    var SHOW_WZ = true

    /**********************新人专享****************************/
    const val  NEW_MEMBER_CODE = "001"
    /**
     * The stored text reads new_member_is_buy_pay_back, not the constant's name, so searches for
     * the literal must use that spelling.
     */
    const val NEW_MEMBER_IS_SHOW_BUY_PAY_BACK = "new_member_is_buy_pay_back"
    const val NEW_MEMBER_PAY_BACK_SHOW = "new_member_pay_back_show"

    const val NEW_MEMBER_PAY_BACK_PRODUCTCODE = "new_member_pay_back_productCode"

    const val NEW_MEMBER_HAS_BUY = "new_member_has_buy"

    const val NEW_USER_PREFERENTIAL_LAST_SHOW_TIME = "new_user_preferential_last_show_time"

    const val NEW_MEMBER_HAS_BUY_PRODUCT_PRICE = "new_member_has_buy_product_price"
    const val NEW_MEMBER_HAS_BUY_FIRST_PRODUCT_PRICE = "new_member_has_buy_first_product_price"
    const val PRE = "pre"

    const val FIRST_SPLASH_TIME = "first_splash_time"


    const val VIDEOPlAYDEBLOCKING = "video_play_deblocking"

    const val VIDEOPlAYDEBLOCKINGMAP = "video_play_deblocking_map"

    const val VIDEOFREEPLAYADINDEX = "video_freePlayAdIndex"
    const val VIDEONEXTPLAYADINDEX = "video_nextPlayAdIndex"
    /**
     * This is a mutable Int starting at 1. Like SHOW_WZ, it is shared across the process and goes
     * back to 1 in each new process.
     */
    var freeSet = 1


    const val APP_PACKAGE_NAME = "com.yx.cloudclear"

    const val APP_SOURCE = "gxjh_djly"

    const val USER_ACCOUNT = "user_account"

    const val USER_ID = "userId"

    const val PAYMODEL = "payModel"

    const val STATU = "statu"

    const val BAIDU_TOKEN = "baidu_token"


    const val OPPO_ID = "channel_01"



    const val WX_CODE_SOURCE =  "wx_code_source"

    const val WX_ENTRY_ACTIVITY = "wx_entry_activity"

    const val LOCK_PACKAGE_NAME = "lock_package_name"

    const val LOCK_IS_HIDE_LINE = "lock_is_hide_line"

    const val LOCK_IS_INIT_DB = "lock_is_init_db"

    const val LOCK_IS_INIT_FAVITER = "lock_is_init_faviter"

    /**第一次打开app*/
    const val IS_FIRST_LAUNCHER = "IS_FIRST_LAUNCHER"

    /**
     * The constant is named IS_CLOSE_DEV, but its string is IS_SHOWXV_DEV, and code comparing raw
     * text sees only the string.
     */
    const val IS_CLOSE_DEV = "IS_SHOWXV_DEV"

    const val IS_INIT_DST = "is_init_dst"

    const val IS_INIT_THREDSDK = "is_init_thirdsdk"

    /** 定时广告的时间**/
    const val AD_Time = "adtime"
    /**   收藏时  是否显示视频限制提示框  **/
    const val IS_SHOW_VIDEO_ALERT = "is_show_video_alert"
    /**
     * Same pattern: IS_SHOW maps to the text isShortcutCreated.
     */
    const val IS_SHOW = "isShortcutCreated"
    const val BADG = "badg"
    const val  SHOW_TIME = "showTime"
    const val appNotifa = "Notifa"
    /**
     * 支付金币信息
     */
    const val GOLD_NUM = "gold_num"
    /**
     * 登陆信息
     */
    const val USEDAYS = "useDays"
    /**
     * 登陆信息
     */
    const val IS_VIP = "is_vip"
    /**
     * 是否是有效非法登陆， true 是，  false  是非法
     */
    const val IS_VALID_TOKEN = "is_valid"
    const val TOKEN = "token"
    /**
     *  映射type
     */
    const val TYPE = "type"
    /**
     * 分享时候的链接
     */
    const val ED_INVITE = "http://203.0.113.10:7005/invite-info"

    /** 图片地址  **/
    const val IMG_PATH ="img_path"
    /**
     * ED_INVITE, ED_HISTORY, ED_STORE and GL hold full page addresses on one shared host and port
     * rather than keys. ED_STORE is only the root ending in a slash, so changing the host means
     * editing all four.
     */
    const val ED_HISTORY = "http://203.0.113.10:7005/points-history"

    /**
     * 商品兑换地址
     */
    const val ED_STORE = "http://203.0.113.10:7005/"
    const val GL = "http://203.0.113.10:7005/e-guide"

    const val FROM_STATU = "from_statu"


    const val BIND_WX = "bind_wx"

    /**
     * 微信appid
     */
    const val WX_APPID = "YOUR_WX_APP_ID"

    const val AGREEMENT_SDK_LIST ="sdk_list_agreement"
    const val AGREEMENT_PRIVACY ="privacy_agreement"
    const val AGREEMENT_USER ="user_agreement"
    const val  AGREEMENT_DETAILED_LIST ="detailed_list_agreement"

    const val YUNCLEAR_LOCK = "lock"
    /**
     * Unlike its neighbours this is an Int, not a String, so it cannot stand in where a key string
     * is expected.
     */
    const val THREE_LOG_URL = 4

    const val MOB_PUSH_DEMO_INTENT = "intent"

    /**
     * 按钮
     */
    const val NOTIFICATION_ACTION_BTN = "notification_action_btn"

    /** 是否需要显示获取视频封面的动画 **/
    const val NEED_COVER = "need_cover"

    /**  是否需要显示获取视频封面进度条  **/
    const val NEED_PROGRESS = "need_progress"
}
