/*
 * Holds the invite page data: the user's code and coin total, plus two lists whose element classes
 * are nested here.
 */
package com.garnevik.duan.jule.yuan.bean

import java.io.Serializable

// Answer of user/v1/invite/myPageData; coin amounts are integer coins.
class InviteMessageBean : Serializable {
    var inviteCode: String = ""
    var totalCoin: String = "0"
    /**
     * Both lists start empty rather than null when no value is assigned.
     */
    var inviteUserList: MutableList<InviteUserList> = ArrayList()
    var inviteDayAwardCoinList: MutableList<InviteDayAwardCoinList> = ArrayList()

    class InviteUserList : Serializable {
        var headImgUrl: String? = null
        var nickName: String? = null
        var inviteTime: String? = null
        var awardCoin: Int = 0
        var awardCoinRMB: String? = null
    }

    class InviteDayAwardCoinList : Serializable {
        var day: String? = null
        var totalCoin: Int = 0
    }
}
