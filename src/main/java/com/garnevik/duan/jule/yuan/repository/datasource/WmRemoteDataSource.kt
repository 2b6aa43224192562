/*
 * Wraps each backend endpoint the app calls in a suspend function that returns a WmResultData
 * instead of the raw API result. Every public entry point hands a private or public worker to
 * safeApiCall; the worker builds a fresh WmApiService, sends the request and maps the numeric
 * result code to Success, ErrorMessage, Error or IsSuccess. Several workers first sign the
 * request: they join the endpoint path, the sorted parameter map, a random number and the current
 * time, pass that string to SignUtils.getSignPair, and send the pair's two halves with the random
 * number and time. A result code of 501 makes most workers call tokenFail, which clears the saved
 * login and reopens the splash screen, before they return an Error.
 */
package com.garnevik.duan.jule.yuan.repository.datasource

import android.content.Intent
import android.util.Log
import android.util.Pair
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.garnevik.duan.jule.yuan.adapter.AchieveData
import com.garnevik.duan.jule.yuan.adapter.MineAchieveData
import com.garnevik.duan.jule.yuan.api.NEW_URL
import com.garnevik.duan.jule.yuan.api.WmApiService
import com.garnevik.duan.jule.yuan.api.WmRetrofitClient
import com.garnevik.duan.jule.yuan.app.CkMyApplication
import com.garnevik.duan.jule.yuan.bean.Getbyconfigkey
import com.garnevik.duan.jule.yuan.bean.GetbyconfigkeyRequest
import com.garnevik.duan.jule.yuan.bean.InviteMessageBean
import com.garnevik.duan.jule.yuan.bean.SelectChannelSwitch
import com.garnevik.duan.jule.yuan.bean.WithDrawRecordsBean
import com.garnevik.duan.jule.yuan.bean.WmFeedbackBean
import com.garnevik.duan.jule.yuan.bean.WmUpdateBean
import com.garnevik.duan.jule.yuan.bean.WxLoginBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.bean.hgBean.BarrageLibraryBean
import com.garnevik.duan.jule.yuan.bean.hgBean.DailyTaskBean
import com.garnevik.duan.jule.yuan.bean.hgBean.DoCashBean
import com.garnevik.duan.jule.yuan.bean.hgBean.DoSignBean
import com.garnevik.duan.jule.yuan.bean.hgBean.DoneTaskBean
import com.garnevik.duan.jule.yuan.bean.hgBean.PayMessage
import com.garnevik.duan.jule.yuan.bean.hgBean.PayProductList
import com.garnevik.duan.jule.yuan.bean.hgBean.TokenBean
import com.garnevik.duan.jule.yuan.bean.hgBean.UserAccountBean
import com.garnevik.duan.jule.yuan.bean.hgBean.UserSignMessageBean
import com.garnevik.duan.jule.yuan.bean.hgBean.WeChatLoginBean
import com.garnevik.duan.jule.yuan.bean.hgBean.WithDrawLimitBean
import com.garnevik.duan.jule.yuan.ui.splash.SplashActivity
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.garnevik.duan.jule.yuan.util.NumberUtils
import com.garnevik.duan.jule.yuan.util.SignUtils
import com.garnevik.duan.jule.yuan.util.safeApiCall
import java.io.IOException
import retrofit2.http.Body

/**
 * Holds no fields, so instances share no state apart from the MmkvUtil and SPUtils stores that
 * tokenFail writes. Any number of calls can run at once.
 */
class WmRemoteDataSource {
    // Clears the stored login state and sends the user back to the splash screen.
    fun tokenFail() {
        // The token goes back to an empty string rather than being removed. Code that reads it
        // later must treat an empty value as logged out.
        MmkvUtil.set("token", "")
        // Both stores are reset, so every check that reads either the token or is_valid sees the
        // logged-out state.
        SPUtils.getInstance().put("is_valid", false)
        // The intent is built on the application context, not an activity. Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an activity, so
        // the flag must stay.
        ActivityUtils.startActivity(
            Intent(
                CkMyApplication.CONTEXT,
                SplashActivity::class.java
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("isQuitLogin", true)
        )
    }

    /**
     * Each public method here only hands its worker to safeApiCall. The mapping of result codes to
     * WmResultData happens inside the worker.
     */
    suspend fun feedback(wmFeedbackBean: WmFeedbackBean): WmResultData<String> {
        return safeApiCall { requestFeedback(wmFeedbackBean) }
    }

    private suspend fun requestFeedback(wmFeedbackBean: WmFeedbackBean): WmResultData<String> {
        // A new WmRetrofitClient is built on each call. Every method in this class uses the same
        // host type, NEW_URL.
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        // The request body is the WmFeedbackBean exactly as the caller built it. This method adds
        // no signing and no extra fields.
        val wmApiResult = service.getFeedResult(wmFeedbackBean)
        // Only code 200 is a success. The data is passed on as it arrives, with no check for null.
        return if (wmApiResult.code == 200) {
            WmResultData.Success(wmApiResult.data)
        } else if (wmApiResult.code == 501) {
            // tokenFail runs before the Error is returned. The splash screen is therefore already
            // starting while the caller handles the Error, and the caller gets no separate sign
            // that the login ended.
            tokenFail()
            WmResultData.Error(IOException(wmApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(wmApiResult.message.toString()))
        }
    }

    suspend fun getUpdateStatu(): WmResultData<WmUpdateBean> {
        return safeApiCall { updateStatu() }
    }

    private suspend fun updateStatu(): WmResultData<WmUpdateBean> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        // Both arguments are fixed strings, so the update check never depends on caller input.
        val wmApiResult = service.getUpdate("gxjh_djly", "baidu")
        return if (wmApiResult.code == 200) {
            WmResultData.Success(wmApiResult.data)
        } else if (wmApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(wmApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(wmApiResult.message.toString()))
        }
    }

    suspend fun getUserSignMessage(): WmResultData<UserSignMessageBean> {
        return safeApiCall {
            // The log call sits inside the lambda, so it runs only when safeApiCall actually runs
            // the block.
            Log.e("wey", "into request userSign3")
            requestUserSignMessage()
        }
    }

    private suspend fun requestUserSignMessage(): WmResultData<UserSignMessageBean> {
        Log.e("wey", "into request userSign4")
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getUserSignMessage()
        // The code is logged before any branch, so every response is logged whether it succeeds or
        // not.
        Log.e("wey", "code = " + hgApiResult.code)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun doSign(@Body map: Map<String, Any>): WmResultData<DoSignBean> {
        return safeApiCall { requestDoSign(map) }
    }

    private suspend fun requestDoSign(@Body map: Map<String, Any>): WmResultData<DoSignBean> {
        // A fresh random number is made for every call. It goes into both the signed string and
        // the request, so the two must come from this same value.
        val randomNum = NumberUtils.randomNum(10000, 99999).toString()
        val currentTimeMillis = System.currentTimeMillis()
        // The signed string joins the path, SignUtils.sort of the map, the random number and the
        // time, in that order. For example, path "/user/v1/task/doSign", sorted map "a=1", random
        // "12345" and time 1000 give "/user/v1/task/doSign" + "a=1" + "12345" + "1000". The server
        // can only check the signature if the path, order and values match what is sent.
        val signPair: Pair<String, String> = SignUtils.getSignPair("/user/v1/task/doSign" + SignUtils.sort(map as Map<String?, Any?>) + randomNum + currentTimeMillis)
        // The !! throws a NullPointerException if getSignPair returns a null half, and then no
        // request is sent.
        val encryptedKey: String = signPair.first!!
        val sign: String = signPair.second!!
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        // The same map, random number and time used for the signature are sent with it. Changing
        // any one of them after signing breaks the match.
        val hgApiResult = service.doSign(map, encryptedKey, sign, randomNum, currentTimeMillis)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getBarrageLibrary(map: Map<String, Any>): WmResultData<BarrageLibraryBean> {
        return safeApiCall { requestBarrageLibrary(map) }
    }

    /**
     * Sends the map unchanged and unsigned. The code handling is the same 200 / 501 / other split
     * used by the feedback request.
     */
    private suspend fun requestBarrageLibrary(map: Map<String, Any>): WmResultData<BarrageLibraryBean> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getBarrageLibrary(map)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getDailyTask(): WmResultData<DailyTaskBean> {
        return safeApiCall { requestDailyTask() }
    }

    /**
     * Takes no arguments. Success carries whatever data the server returns for code 200.
     */
    private suspend fun requestDailyTask(): WmResultData<DailyTaskBean> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getDailyTask()
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun checkWxToken(): WmResultData<String> {
        return safeApiCall { checkToken() }
    }

    /**
     * Never returns Error for a server code and never calls tokenFail. Code 200 returns the
     * response's success flag, and every other code returns IsSuccess(false), so callers must
     * branch on the Boolean.
     */
    private suspend fun checkToken(): WmResultData<String> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.checkToken()
        return if (hgApiResult.code == 200) {
            WmResultData.IsSuccess(hgApiResult.success)
        } else {
            WmResultData.IsSuccess(false)
        }
    }

    suspend fun loginByWechat(map: Map<String, Any>): WmResultData<WeChatLoginBean> {
        return safeApiCall { loginByWx(map) }
    }

    /**
     * The login endpoint calls no tokenFail, because a 501 here comes before any stored token is
     * trusted.
     */
    private suspend fun loginByWx(map: Map<String, Any>): WmResultData<WeChatLoginBean> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.loginByWx(map)
        val code = hgApiResult.code
        return if (code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (code == 501) {
            WmResultData.ErrorMessage("501")
        } else if (code == 5000) {
            WmResultData.ErrorMessage("该用户已被风控拒绝")
        } else if (code != 5002) {
            WmResultData.Error(IOException("Failed to " + hgApiResult.message))
        } else {
            WmResultData.ErrorMessage("该用户已被禁用")
        }
    }

    suspend fun getbyconfig(body: GetbyconfigkeyRequest): WmResultData<Getbyconfigkey> {
        return safeApiCall { getbyconfigkey(body) }
    }

    private suspend fun getbyconfigkey(body: GetbyconfigkeyRequest): WmResultData<Getbyconfigkey> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        // The four request fields are passed in this order as separate arguments. Reordering them
        // sends values under the wrong parameters.
        val wmApiResult = service.getbyconfigkey(
            body.appSource, body.channel, body.appVersion, body.configKey
        )
        // Uses only a success-or-error split. A 501 here does not call tokenFail.
        return if (wmApiResult.code == 200) {
            WmResultData.Success(wmApiResult.data)
        } else {
            WmResultData.Error(IOException("Failed to " + wmApiResult.message))
        }
    }

    suspend fun selectChannelSwitch(): WmResultData<SelectChannelSwitch> {
        return safeApiCall { select_channel_switch() }
    }

    private suspend fun select_channel_switch(): WmResultData<SelectChannelSwitch> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        // Two fixed strings and the number 1 are sent, so the result does not depend on the
        // caller.
        val wmApiResult = service.select_channel_switch("gxjh_djly", "baidu", 1)
        return if (wmApiResult.code == 200) {
            WmResultData.Success(wmApiResult.data)
        } else {
            WmResultData.Error(IOException("Failed to " + wmApiResult.message))
        }
    }

    suspend fun getToken(map: Map<String, Any>): WmResultData<TokenBean> {
        return safeApiCall { token(map) }
    }

    private suspend fun token(map: Map<String, Any>): WmResultData<TokenBean> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getToken(map)
        // There is no 501 branch, so a failed token request never clears the stored login.
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == 5002) {
            WmResultData.ErrorMessage("5002")
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getRiskDevice(map: Map<String, Any>): WmResultData<Boolean> {
        return safeApiCall { riskDevice(map) }
    }

    /**
     * Unlike most workers, this one is public. Calling it directly skips safeApiCall, so
     * exceptions from the request reach the caller.
     */
    suspend fun riskDevice(map: Map<String, Any>): WmResultData<Boolean> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getRiskDevice(map)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getTakeDone(map: Map<String, Any>): WmResultData<DoneTaskBean> {
        return safeApiCall { takeDone(map) }
    }

    suspend fun takeDone(map: Map<String, Any>): WmResultData<DoneTaskBean> {
        val randomNum = NumberUtils.randomNum(10000, 99999).toString()
        val currentTimeMillis = System.currentTimeMillis()
        // Uses the same signing steps as doSign, but with the path "/user/v1/task/done". A new
        // random number and time are made for each call.
        val signPair: Pair<String, String> = SignUtils.getSignPair("/user/v1/task/done" + SignUtils.sort(map as Map<String?, Any?>) + randomNum + currentTimeMillis)
        val encryptedKey: String = signPair.first!!
        val sign: String = signPair.second!!
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getDoneTask(map, encryptedKey, sign, randomNum, currentTimeMillis)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == -1) {
            // For -1 this passes the server's message through, where most other workers return the
            // literal "-1".
            WmResultData.ErrorMessage(hgApiResult.message)
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getUserAccount(map: Map<String, Any>): WmResultData<UserAccountBean> {
        return safeApiCall { userAccount(map) }
    }

    suspend fun userAccount(map: Map<String, Any>): WmResultData<UserAccountBean> {
        // The client is built with the argument 2 instead of NEW_URL. This method and the three
        // payment and membership workers further down use that argument.
        val service: WmApiService = WmRetrofitClient(2).getService()
        val hgApiResult = service.getUserAccount(map)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getWithDrawList(map: Map<String, Any>): WmResultData<List<WithDrawRecordsBean>> {
        return safeApiCall { withDrawList(map) }
    }

    suspend fun withDrawList(map: Map<String, Any>): WmResultData<List<WithDrawRecordsBean>> {
        val randomNum = NumberUtils.randomNum(10000, 99999).toString()
        val currentTimeMillis = System.currentTimeMillis()
        // The signed path is "/user/v1/withdrawal/list" and must match the endpoint that
        // getWithDrawList calls.
        val signPair: Pair<String, String> = SignUtils.getSignPair("/user/v1/withdrawal/list" + SignUtils.sort(map as Map<String?, Any?>) + randomNum + currentTimeMillis)
        val encryptedKey: String = signPair.first!!
        val sign: String = signPair.second!!
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getWithDrawList(map, encryptedKey, sign, randomNum, currentTimeMillis)
        // The message is logged before the code is checked, so failures are logged too.
        Log.e("getWithDrawList", hgApiResult.message)
        return if (hgApiResult.code == 200) {
            val data = hgApiResult.data
            // A null or empty list both become Success with a new empty ArrayList. Callers
            // therefore always get a non-null list on code 200.
            if (data == null || data.isEmpty()) {
                WmResultData.Success(ArrayList())
            } else {
                WmResultData.Success(hgApiResult.data)
            }
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getWxLogin(map: Map<String, Any>): WmResultData<WxLoginBean> {
        return safeApiCall { wxLogin(map) }
    }

    suspend fun wxLogin(map: Map<String, Any>): WmResultData<WxLoginBean> {
        val randomNum = NumberUtils.randomNum(10000, 99999).toString()
        val currentTimeMillis = System.currentTimeMillis()
        // Signs with the path "/user/v1/bindWx". The map must be the same object that is sent
        // next, or the signature will not match.
        val signPair: Pair<String, String> = SignUtils.getSignPair("/user/v1/bindWx" + SignUtils.sort(map as Map<String?, Any?>) + randomNum + currentTimeMillis)
        val encryptedKey: String = signPair.first!!
        val sign: String = signPair.second!!
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getWxLogin(map, encryptedKey, sign, randomNum, currentTimeMillis)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 5003) {
            WmResultData.ErrorMessage(hgApiResult.message)
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.ErrorMessage(hgApiResult.message)
        }
    }

    suspend fun getAlipayLogin(map: Map<String, Any>): WmResultData<Boolean> {
        return safeApiCall { alipayLogin(map) }
    }

    suspend fun alipayLogin(map: Map<String, Any>): WmResultData<Boolean> {
        val randomNum = NumberUtils.randomNum(10000, 99999).toString()
        val currentTimeMillis = System.currentTimeMillis()
        // Signs with the path "/user/v1/bindZfb", using the same random-number and time scheme as
        // the other signed calls.
        val signPair: Pair<String, String> =SignUtils.getSignPair("/user/v1/bindZfb" + SignUtils.sort(map as Map<String?, Any?>) + randomNum + currentTimeMillis)
        val encryptedKey: String = signPair.first!!
        val sign: String = signPair.second!!
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getAlipayLogin(map, encryptedKey, sign, randomNum, currentTimeMillis)
        // Code 200 passes the server's Boolean as is. The -1 and 501 branches follow the shared
        // pattern.
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun doCash(@Body map: Map<String, Any>): WmResultData<DoCashBean> {
        return safeApiCall { requestDoCash(map) }
    }

    private suspend fun requestDoCash(@Body map: Map<String, Any>): WmResultData<DoCashBean> {
        val randomNum = NumberUtils.randomNum(10000, 99999).toString()
        val currentTimeMillis = System.currentTimeMillis()
        // Signs with the path "/user/v1/withdrawal/doCash". Each call gets a new random number and
        // time, so two quick calls still send different signatures.
        val signPair: Pair<String, String> =SignUtils.getSignPair("/user/v1/withdrawal/doCash" + SignUtils.sort(map as Map<String?, Any?>) + randomNum + currentTimeMillis)
        val encryptedKey: String = signPair.first!!
        val sign: String = signPair.second!!
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.doCash(map, encryptedKey, sign, randomNum, currentTimeMillis)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == 5003) {
            WmResultData.ErrorMessage(hgApiResult.message)
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getWithdrawLimit(): WmResultData<WithDrawLimitBean> {
        return safeApiCall { withdrawLimit() }
    }

    suspend fun withdrawLimit(): WmResultData<WithDrawLimitBean> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        // Unsigned and takes no arguments. The -1 check comes before the 501 check.
        val hgApiResult = service.getWithdrawLimit()
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getInviteMessage(): WmResultData<InviteMessageBean> {
        return safeApiCall { inviteMessage() }
    }

    suspend fun inviteMessage(): WmResultData<InviteMessageBean> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getInviteMessage()
        // The message is logged under the tag "inviteMessage" whatever the result code is.
        Log.e("inviteMessage", hgApiResult.message)
        return if (hgApiResult.code == 200) {
            val data = hgApiResult.data
            // A null payload on code 200 is replaced with a default InviteMessageBean, so Success
            // never carries null here.
            if (data != null) {
                WmResultData.Success(hgApiResult.data)
            } else {
                WmResultData.Success(InviteMessageBean())
            }
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getInviteImageMessage(): WmResultData<String> {
        return safeApiCall { inviteImageMessage() }
    }

    suspend fun inviteImageMessage(): WmResultData<String> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getInviteImageMessage()
        // Uses the same log tag as inviteMessage, so the two calls cannot be told apart in the log
        // by tag.
        Log.e("inviteMessage", hgApiResult.message)
        return if (hgApiResult.code == 200) {
            val data = hgApiResult.data
            // A null payload on code 200 becomes an empty string, so callers must check for ""
            // instead of null.
            if (data != null) {
                WmResultData.Success(hgApiResult.data)
            } else {
                WmResultData.Success("")
            }
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getPayProductList(): WmResultData<PayProductList> {
        return safeApiCall { payProductList() }
    }

    suspend fun payProductList(): WmResultData<PayProductList> {
        // Uses client argument 2, like userAccount, not NEW_URL.
        val service: WmApiService = WmRetrofitClient(2).getService()
        val hgApiResult = service.getPayProductList()
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getPayMessage(@Body map: Map<String, Any>): WmResultData<PayMessage> {
        return safeApiCall { payMessage(map) }
    }

    suspend fun payMessage(@Body map: Map<String, Any>): WmResultData<PayMessage> {
        // Uses client argument 2. The map is sent unsigned.
        val service: WmApiService = WmRetrofitClient(2).getService()
        val hgApiResult = service.getPayMessage(map)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getNewMemberHasBuy(@Body map: Map<String, Any>): WmResultData<Boolean> {
        return safeApiCall { newMemberHasBuy(map) }
    }

    suspend fun newMemberHasBuy(@Body map: Map<String, Any>): WmResultData<Boolean> {
        // The full parameter map is logged before the request, whatever it holds.
        Log.e("newMemberHasBuy", map.toString())
        // Uses client argument 2, like the other payment-related workers.
        val service: WmApiService = WmRetrofitClient(2).getService()
        val hgApiResult = service.getNewMemberHasBuy(map)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        } else {
            WmResultData.Error(IOException(hgApiResult.message.toString()))
        }
    }

    suspend fun getPersonalAchieve(): WmResultData<AchieveData> {
        return safeApiCall { personalAchieve() }
    }

    private suspend fun personalAchieve(): WmResultData<AchieveData> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getPersonalAchieve()
        // Logs through LogUtils instead of android.util.Log, with both the code and the message in
        // one line.
        LogUtils.e("code is :" + hgApiResult.code + " and message is: " + hgApiResult.message)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            // The message is passed directly to IOException without toString, unlike most other
            // workers. The exception text is the same either way.
            WmResultData.Error(IOException(hgApiResult.message))
        } else {
            WmResultData.Error(IOException(hgApiResult.message))
        }
    }

    suspend fun getMineAchieve(): WmResultData<MineAchieveData> {
        return safeApiCall { mineAchieve() }
    }

    private suspend fun mineAchieve(): WmResultData<MineAchieveData> {
        val service: WmApiService = WmRetrofitClient(NEW_URL).getService()
        val hgApiResult = service.getMineAchieve()
        // Same logging and code mapping as personalAchieve. Only the endpoint and the data type
        // differ.
        LogUtils.e("code is :" + hgApiResult.code + " and message is: " + hgApiResult.message)
        return if (hgApiResult.code == 200) {
            WmResultData.Success(hgApiResult.data)
        } else if (hgApiResult.code == -1) {
            WmResultData.ErrorMessage("-1")
        } else if (hgApiResult.code == 501) {
            tokenFail()
            WmResultData.Error(IOException(hgApiResult.message))
        } else {
            WmResultData.Error(IOException(hgApiResult.message))
        }
    }
}
