package com.garnevik.duan.jule.yuan.ext

/** 勋章模块相关常量
 */
object MedalConstants {


    /**未领取，不满足领取条件*/
    const val NOT_RECEIVED:Int = 0 // 未领取，不满足领取条件

    /**未领取勋章，满足领取条件，未去领取*/
    const val NOT_CLAIMED:Int = 1 // 未领取勋章，满足领取条件，未去领取

    /**已领勋章*/
    const val CLAIMED:Int = 2 // 已领勋章

    // 勋章类型
    /**打断勋章*/
    const val MEDAL_TYPE_BREAK:String = "1" // 打断勋章

    /**连击*/
    const val MEDAL_TYPE_COMBO:String = "2" // 连击

    /**观看总视频*/
    const val MEDAL_TYPE_TOTAL_VIDEO:String = "3" // 观看总视频

    /**观看视频时长*/
    const val MEDAL_TYPE_VIDEO_TIME:String = "4" // 观看视频时长
}
