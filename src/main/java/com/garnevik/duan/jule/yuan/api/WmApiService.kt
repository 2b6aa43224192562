/*
 * Declares the Retrofit endpoints as suspend functions, so each call runs in a coroutine and
 * returns the decoded body directly. Responses come in two envelopes. The app-customer-web and
 * gj_app paths decode into WmApiResult, and the user paths decode into HgApiResult. Callers unwrap
 * both with apiData(), which throws WmApiException on a non-200 code. User-service writes send a
 * Map body, and the signed ones also add encryptedKey, sign, requestId and timestamp as query
 * parameters. Paths resolve against the base URL the Retrofit instance is built with.
 */
package com.garnevik.duan.jule.yuan.api

import com.garnevik.duan.jule.yuan.adapter.AchieveData
import com.garnevik.duan.jule.yuan.adapter.MineAchieveData
import com.garnevik.duan.jule.yuan.bean.Getbyconfigkey
import com.garnevik.duan.jule.yuan.bean.InviteMessageBean
import com.garnevik.duan.jule.yuan.bean.SelectChannelSwitch
import com.garnevik.duan.jule.yuan.bean.WithDrawRecordsBean
import com.garnevik.duan.jule.yuan.bean.WmAgreementConfig
import com.garnevik.duan.jule.yuan.bean.WmFeedbackBean
import com.garnevik.duan.jule.yuan.bean.WmUpdateBean
import com.garnevik.duan.jule.yuan.bean.WxLoginBean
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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@JvmSuppressWildcards // Retrofit refuses the Map<String, ?> that Map<String, Any?> bodies otherwise compile to
interface WmApiService {

    /**
     * Sends appSource, channel and an integer appVersion as query parameters, the same three keys
     * getbyconfigkey uses.
     */
    @GET("app-customer-web/channel-switch/select-channel-switch")
    suspend fun select_channel_switch(@Query("appSource") appSource: String,
                                      @Query("channel") channel: String,
                                      @Query("appVersion") appVersion: Int): WmApiResult<SelectChannelSwitch>

    /**
     * Takes no parameters and decodes a list of WmAgreementConfig inside the WmApiResult envelope.
     */
    @GET("gj_app/v1/protocol/config/getConfig")
    suspend fun getAgreementConfig(): WmApiResult<List<WmAgreementConfig>>

    /**
     * The bean itself is the request body, unlike the Map bodies of the user endpoints, and the
     * configured converter serializes it.
     */
    @POST("gj_app/v1/feedback/add.json")
    suspend fun getFeedResult(@Body map: WmFeedbackBean): WmApiResult<String>


    //获取签到奖励列表
    @POST("user//v1/task/getSignRewardList")
    suspend fun getUserSignMessage():HgApiResult<UserSignMessageBean>


    /**
     * A signed call: the caller supplies all four query values alongside the map body.
     */
    @POST("user/v1/bindZfb")
    suspend fun getAlipayLogin(@Body map: Map<String, Any?>, @Query("encryptedKey") encryptedKey :String,
                         @Query("sign") sign   :String,
                         @Query("requestId" )requestId   :String,
                         @Query("timestamp") timestamp  :Long):HgApiResult<Boolean>

    /**
     * Returns only a String payload inside HgApiResult.
     */
    @GET("user/v1/invite/poster")
    suspend fun getInviteImageMessage():HgApiResult<String>


    @GET("user/v1/invite/myPageData")
    suspend fun getInviteMessage():HgApiResult<InviteMessageBean>


    /**
     * The body is a Map<String, Any?>, so entries may hold null; how the converter writes them is
     * outside this interface.
     */
    @POST("user/v1/account/getUserAccount")
    suspend fun getUserAccount(@Body map: Map<String, Any?>):HgApiResult<UserAccountBean>

    /**
     * Decodes a TokenBean, while checkToken further down returns only a String.
     */
    @POST("user/v1/loginById")
    suspend fun getToken(@Body map: Map<String, Any?>):HgApiResult<TokenBean>

    /**
     * 检测设备风控数据
     */
    @POST("user/v1/risk/device")
    suspend fun getRiskDevice(@Body map: Map<String, Any?>):HgApiResult<Boolean>


    /**
     * Posts a map body and returns a Boolean payload.
     */
    @POST("user/v1/product/hasBuy")
    suspend fun getNewMemberHasBuy(@Body map: Map<String, Any?>):HgApiResult<Boolean>



    /**
     * GET with no parameters, decoding the product list into PayProductList.
     */
    @GET("user/v1/product/list")
    suspend fun getPayProductList():HgApiResult<PayProductList>


    /**
     * shortList and list both read medal data but decode into different types, MineAchieveData and
     * AchieveData.
     */
    @GET("user/v1/medal/shortList")
    suspend fun getMineAchieve():HgApiResult<MineAchieveData>

    @GET("user/v1/medal/list")
    suspend fun getPersonalAchieve():HgApiResult<AchieveData>


    /**
     * Unsigned, unlike doCash, although both post a map body.
     */
    @POST("user/v1/product/buy")
    suspend fun getPayMessage(@Body map: Map<String, Any?>):HgApiResult<PayMessage>


    /**
     * Signed like doSign and doCash, with the four query values next to the body.
     */
    @POST("user/v1/task/done")
    suspend fun getDoneTask(@Body map: Map<String, Any?>,  @Query("encryptedKey") encryptedKey :String,
                            @Query("sign") sign   :String,
                            @Query("requestId" )requestId   :String,
                            @Query("timestamp") timestamp  :Long):HgApiResult<DoneTaskBean>


    /**
     * POST without a body or query values; only the path selects what is returned.
     */
    @POST("user//v1/task/daily")
    suspend fun getDailyTask():HgApiResult<DailyTaskBean>


    //user//v1/step/getBarrageLibrary
    @POST("user//v1/step/getBarrageLibrary")
    suspend fun getBarrageLibrary(@Body map: Map<String, Any?>):HgApiResult<BarrageLibraryBean>


    /**
     * Signed call: the caller supplies encryptedKey, sign, requestId and timestamp for each
     * sign-in request.
     */
    @POST("user//v1/task/doSign")
    suspend fun doSign(@Body map: Map<String, Any?>, @Query("encryptedKey") encryptedKey :String,
                       @Query("sign") sign   :String,
                       @Query("requestId" )requestId   :String,
                       @Query("timestamp") timestamp  :Long):HgApiResult<DoSignBean>




    /**
     * Decodes into a MutableList, so callers can change the returned records in place.
     */
    @POST("user/v1/withdrawal/list")
    suspend fun getWithDrawList( @Body map: Map<String, Any?>,@Query("encryptedKey") encryptedKey :String,
                                 @Query("sign") sign   :String,
                                 @Query("requestId" )requestId   :String,
                                 @Query("timestamp") timestamp  :Long):HgApiResult<MutableList<WithDrawRecordsBean>>




    /**
     * Signed call with a map body, decoding a DoCashBean.
     */
    @POST("user/v1/withdrawal/doCash")
    suspend fun doCash(@Body map: Map<String, Any?>, @Query("encryptedKey") encryptedKey :String,
                       @Query("sign") sign   :String,
                       @Query("requestId" )requestId   :String,
                       @Query("timestamp") timestamp  :Long):HgApiResult<DoCashBean>



    /**
     * POST with no body or query values.
     */
    @POST("user/v1/withdrawal/numberOfLimit")
    suspend fun getWithdrawLimit():HgApiResult<WithDrawLimitBean>


    /**
     * Unsigned login; the signed bindWx below takes the same Map body type plus the four signing
     * values.
     */
    @POST("user/v1/loginByWx")
    suspend fun loginByWx( @Body map: Map<String, Any?>):HgApiResult<WeChatLoginBean>

    /**
     * Signed call that returns a WxLoginBean inside HgApiResult.
     */
    @POST("user/v1/bindWx")
    suspend fun getWxLogin( @Body map: Map<String, Any?>,@Query("encryptedKey") encryptedKey :String,
                            @Query("sign") sign   :String,
                            @Query("requestId" )requestId   :String,
                            @Query("timestamp") timestamp  :Long):HgApiResult<WxLoginBean>

    /**
     * Sends the three keys that select_channel_switch uses, plus configKey, which picks the entry
     * to fetch.
     */
    @GET("app-customer-web/config-info/get-by-config-key")
    suspend fun getbyconfigkey(@Query("appSource") appSource: String,
                               @Query("channel") channel: String,
                               @Query("appVersion") appVersion: Int,
                               @Query("configKey") configKey: String
                               ): WmApiResult<Getbyconfigkey>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path part
     * of the base URL, unlike every other endpoint here.
     */
    @GET("/app-customer-web/app-update-log/latest")
    suspend fun getUpdate(@Query("appSource") appSource: String, @Query("channel" ) channel: String): WmApiResult<WmUpdateBean>



    /**
     * POST with no body or parameters that returns a String inside HgApiResult.
     */
    @POST("user/v1/token")
    suspend fun checkToken():HgApiResult<String>




}
