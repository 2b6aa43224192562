/*
 * Holds the app's shared compile-time constants: integer popup types, string subType codes, string
 * names and event names, reward status values and page ids for the box popup. Because each is a
 * const val, its value is inlined into the code that uses it, so changing one means recompiling
 * every user.
 */
package com.garnevik.duan.jule.yuan.ext

object HgConstant {
    /**
     * popupType
     */
    const val RED_PACKAGE_AD = 0

    /**
     * popupType 弹窗类型
     */
    const val RED_DIALOG = 1
    /**
     * Popup types run from 0 to 5 with no gaps, and each constant has its own value.
     */
    const val DAILY_TASK_DIALOG = 2
    const val WATCH_TV_DIALOG = 3

    //去除广告弹窗
    const val DEBLOCK_TV_DIALOG = 4

    //去除广告 宝箱
    const val DEBLOCK_BOX_DIALOG = 5

    const val RED_AWARD_PROGRESS = "red_award_progress"


    const val GO_TO_GUIDE_BOX = "go_to_guide_box"

    const val CHECK_APP = "checkApp"

    //TOKEN失效
    const val TOKEN_FAIL = "501"
    const val CLICK_TASK_BOX = "click_btn_task_box"

    //放弃领取宝箱奖励 需要引导用户看视频
    const val GO_TO_WATCH_TV = "go_to_watch_tv"

    /**
     * subType
     */
    const val WATCH_TYPE = "1011"//激励视频广告
    /**
     * Together with WATCH_TYPE, the subType codes are strings in two series, 1011–1014 and
     * 1111–1117, with each code used once. Compare them as strings, not numbers.
     */
    const val DE_BLOCK_TYPE = "1012"//去除广告
    const val DE_BLOCK_BOX_TYPE = "1013"//去除广告-宝箱子类型
    const val DE_BLOCK_AD_TYPE = "1014" //去除广告-广告
    const val DE_BLOCK_AD_TYPE_DOUBLE = "1115" //翻倍领钱 - 去除广告
    const val WATCH_GET_MONEY_TYPE = "1111" //看视频赚钱

    /**
     * 看视频看得红包广告Type
     */
    const val WATCH_VIDEO_RED_TYPE = "1113"


    const val BOX_WATCH_ADVERT_TYPE = "1114" //宝箱看广告

    /**
     * 悬浮 - 红包广告
     */
    const val FLOAT_RED_AWARD_TYPE = "1112"
    const val ALREADY_WATCHED_VIDEO_NUMBERS = "1116"

    const val MEDAL_TASK_TYPE = "1117"


    const val EVENT_WX_LOGIN_SUCCESS = "event_wx_login_success"
    const val EVENT_WX_LOGIN_FAIL = "event_wx_login_fail"


    /**
     * rewardType
     */
    const val REWARD_TYPE = "rewardType"
    const val REWARD_VALUE = "value"


    //用户接口类型
    const val STATUS_CAN_AWARD = 1 // 可领取
    /**
     * Status values are not in numeric order here: STATUS_BURIAL is 2 and STATUS_CAN_NOT_AWARD is
     * 3. STATUS_BOX is a string, not a status value.
     */
    const val STATUS_CAN_NOT_AWARD = 3 // 未领取
    const val STATUS_BURIAL = 2 // 埋藏
    const val STATUS_BOX = "statusBox"


    const val SUBTYPE = "subType"

    const val APP_SOURCE = "hgdj"

    //是否是会员
    const val USER_ACCOUNT_TYPE = "VIP"


    const val NEW_USER_MEMBER_SHIP_PRODUCTCODE = "001"
    const val MEMBER_PAY_TYPE = "payType"
    const val MEMBER_PAY_TYPE_CODE = "2"//会员
    const val PRODUCT_CODE = "productCode"
    const val NEW_PERSON_GIFT = "1" //新人大礼包标识
    const val ACCOUNT_TYPE = "accountTypes"

    // 首页宝箱弹窗
    const val HOME_PAGE_BOX = 1
    /**
     * Box page ids are also declared out of order: HOME_PAGE_BOX is 1, VIDEO_PAGE_BOX is 2,
     * MONEY_PAGE_BOX is 3 and SET_PAGE_BOX is 4.
     */
    const val MONEY_PAGE_BOX = 3

    const val VIDEO_PAGE_BOX = 2
    const val SET_PAGE_BOX = 4



    const val BOX_COUNT_TIME = 60000L
    const val TOKEN = "token"
    const val LEFT_TIME = "leftTime"
    const val COINRMB = "coinRMB"
    const val COIN = "coin"
    const val ECPM = "ecpm"
    const val DAILY = "daily"
}
