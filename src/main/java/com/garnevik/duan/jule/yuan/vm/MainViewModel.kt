/*
 * Exposes account, payment, binding, achievement, update and daily-box data to the UI as LiveData.
 * Most request methods follow one path: launchUI starts the work, the fetch runs inside
 * withContext(Dispatchers.IO), and the caller's context then gets the result back. That code then
 * branches on WmResultData: Success data goes into a LiveData for that request, and failure text
 * goes into the shared errorMessageBean. getHomeAlert, getPayMessage and getVideoHistory hand off
 * to load functions instead of branching themselves. Besides its LiveData, the class writes state
 * outside itself: the global WmConstans.freeSet and the "is_vip" entry set through sp.
 */
package com.garnevik.duan.jule.yuan.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.google.gson.Gson
import com.gxjh.weather.meteorological.expert.ext.sp
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.AchieveData
import com.garnevik.duan.jule.yuan.adapter.MineAchieveData
import com.garnevik.duan.jule.yuan.bean.GetbyconfigkeyRequest
import com.garnevik.duan.jule.yuan.bean.WmUpdateBean
import com.garnevik.duan.jule.yuan.bean.WxLoginBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.bean.hgBean.DailyBoxMsg
import com.garnevik.duan.jule.yuan.bean.hgBean.DoneTaskBean
import com.garnevik.duan.jule.yuan.bean.hgBean.PayMessage
import com.garnevik.duan.jule.yuan.bean.hgBean.PayProductList
import com.garnevik.duan.jule.yuan.bean.hgBean.PersonalSettingBean
import com.garnevik.duan.jule.yuan.bean.hgBean.RightStyle
import com.garnevik.duan.jule.yuan.bean.hgBean.UserAccountBean
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.garnevik.duan.jule.yuan.repository.MainRepository
import com.garnevik.duan.jule.yuan.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class MainViewModel(
    internal val mainRepository: MainRepository,
    private val state: SavedStateHandle
) : BaseViewModel() {
    // For ViewModelProvider.NewInstanceFactory (applicationViewModels): the repository comes from Koin.
    constructor() : this(org.koin.core.context.GlobalContext.get().koin.get(), SavedStateHandle())
    var wxCode = MutableLiveData<String>("")
    val data = MutableLiveData<DoneTaskBean>()
    val userAccountBeanData = MutableLiveData<UserAccountBean>()
    val wxData = MutableLiveData<WxLoginBean>()

    val alipayData = MutableLiveData<Boolean>()
    val payProductData = MutableLiveData<PayProductList>()

    val payMessageData = MutableLiveData<PayMessage>()
    val payNewUserHasBuyData = MutableLiveData<Boolean>()
    val personalData = MutableLiveData<AchieveData>()
    val mineAchieveData = MutableLiveData<MineAchieveData>()
    /**
     * One holder serves every request that sets it, so an observer sees only the latest failure
     * text and cannot tell which call produced it.
     */
    val errorMessageBean = MutableLiveData<String>()
    val payErrorMessageBean = MutableLiveData<String>()


    val newPeopleBean = MutableLiveData<Boolean>()

    // 每日宝箱数据
    var dailyBoxMsg = MutableLiveData<DailyBoxMsg>()
    var dailyBoxLeftTime = MutableLiveData<Long>(0L)

    var statusBox = MutableLiveData<Int>(1)


    var doneTaskType = ""

    fun setDailyBoxMsg(boxMsg: DailyBoxMsg) {
        dailyBoxMsg.value = boxMsg
    }



    /**
     * A successful result replaces the process-wide WmConstans.freeSet, so other code that reads
     * it sees the new configValue from then on.
     */
    fun getbyconfig(body: GetbyconfigkeyRequest) = launchUI {

        val result =
            withContext(Dispatchers.IO) {
                fetchByConfig(
                    body
                )
            }
        if (result is WmResultData.Success) {
            // On failure, freeSet keeps its previous value.
            WmConstans.freeSet = result.data.configValue
            Log.d("bdd", "getbyconfig: ${WmConstans.freeSet}")
        } else {
            // Logs whatever freeSet already held, so an Error or ErrorMessage result cannot be
            // told apart from an unchanged value in this log.
            Log.d("bdd", "getbyconfig: ${WmConstans.freeSet}")
        }
    }

    fun selectChannelSwitch() = launchUI {

        val result =
            withContext(Dispatchers.IO) {
                fetchChannelSwitch(
                )
            }
        val ischeckflag = result is WmResultData.Success
    }

    fun getHomeAlert(
        map: MutableMap<String, Any>
    ) = launchUI {
        // loadHomeAlert publishes its result to this class's LiveData.
        loadHomeAlert(
            map,
        )
    }


    /**
     * Sends rewardType, ecpm as a Double (0.0 for an empty or null ecpm), and checkApp to
     * homeAlert through getHomeAlert.
     */
    fun doTask(rewardType: String, ecpm: String? = "", checkApp : Int) {
        val map = HashMap<String, Any>()
        map["rewardType"] = rewardType
        map["ecpm"] = if (ecpm.isNullOrEmpty()) 0.0 else ecpm.toDouble()
        map["checkApp"] = checkApp
        getHomeAlert(map)
    }

    /**
     * Unlike the three-argument form, this map has no ecpm key at all. A call such as
     * doTask("sign", 1) resolves here, because the Int cannot fill the String? ecpm slot; the
     * other form is reached only when checkApp is passed by name.
     */
    fun doTask(rewardType: String , checkApp : Int) {
        val map = HashMap<String, Any>()
        map["rewardType"] = rewardType
        map["checkApp"] = checkApp
        getHomeAlert(map)
    }

    /**
     * Sends only rewardType, with neither ecpm nor checkApp in the map.
     */
    fun doTask(rewardType: String) {
        val map = HashMap<String, Any>()
        map["rewardType"] = rewardType
        getHomeAlert(map)
    }


    fun getUserAccount() = launchUI {
        val map = HashMap<String, Any>()
        // The request asks only for the "VIP" account type, and the loop below looks only for
        // entries of that type.
        val accountTypes = mutableListOf<String>()
        accountTypes.add("VIP")
        map["accountTypes"] = accountTypes
        val result =
            withContext(Dispatchers.IO) {
                fetchUserAccount(
                    map
                )
            }
        LogUtils.e("MainViewModel" + result)
        if (result is WmResultData.Success) {
            // If otherAccounts is null or empty, nothing is written and the stored "is_vip" keeps
            // its earlier value. If several entries are VIP, each one is written in turn, so the
            // last one wins.
            if (result.data.otherAccounts != null && result.data.otherAccounts.isNotEmpty()) {
                for (accounts in result.data.otherAccounts) {
                    if (accounts.accountType == "VIP") {
                        sp.put("is_vip", accounts.vip)
                    }
                }
            }
            // Published on every success, whether or not a VIP entry was found.
            userAccountBeanData.value = result.data
        } else if (result is WmResultData.Error) {
            Log.e("wey", " message getUserAccount: ${result.exception.message}")
            errorMessageBean.value = result.exception.message
        } else if (result is WmResultData.ErrorMessage) {
            Log.e("wey", " message getUserAccount: ${result.message}")
            errorMessageBean.value = result.message
        }
    }


    fun getWeChatBind(
        map: MutableMap<String, Any>
    ) = launchUI {

        val result =
            withContext(Dispatchers.IO) {
                fetchWeChatBind(
                    map
                )
            }
        LogUtils.e("MainViewModel" + result)
        if (result is WmResultData.Success) {
            // Only Success reaches wxData; both failure kinds are routed to the shared error
            // holder instead.
            wxData.value = result.data
        } else if (result is WmResultData.Error) {
            Log.e("wey", " message getWeChatBind: ${result.exception.message}")
            errorMessageBean.value = result.exception.message
        } else if (result is WmResultData.ErrorMessage) {
            Log.e("wey", " message getWeChatBind: ${result.message}")
            errorMessageBean.value = result.message
        }
    }


    fun getAlipayBind(
        map: MutableMap<String, Any>
    ) = launchUI {

        val result =
            withContext(Dispatchers.IO) {
                alipayBindResult(
                    map
                )
            }
        // Serializes the whole result with Gson only for logging, including the error payload on
        // failure.
        Log.e("wey", "alipay Task : result = ${Gson().toJson(result)}")
        if (result is WmResultData.Success) {
            // alipayData receives the Boolean from the Success data; failures leave it untouched.
            alipayData.value = result.data
        } else if (result is WmResultData.Error) {
            Log.e("wey", " message getAlipayBind: ${result.exception.message}")
            errorMessageBean.value = result.exception.message
        } else if (result is WmResultData.ErrorMessage) {
            Log.e("wey", " message getAlipayBind: ${result.message}")
            errorMessageBean.value = result.message
        }
    }

    fun getVideoHistory(
        map: MutableMap<String, Any>
    ) = launchUI {

        loadVideoHistory()
    }


    val data_update = MutableLiveData<WmUpdateBean>()
    /**
     * Only Success is handled: on Error or ErrorMessage nothing is published, and data_update
     * keeps its earlier value with no error text set.
     */
    fun getMainUpdate() = launchUI {
        val result =
            withContext(Dispatchers.IO) {
                mainUpdateResult()
            }
        if (result is WmResultData.Success) {
            data_update.value = result.data
        }
    }



    fun getPayProductList() = launchUI {

        val result =
            withContext(Dispatchers.IO) {
                fetchPayProductList()
            }
        LogUtils.e("MainViewModel" + "     getPayProductList" + result)
        if (result is WmResultData.Success) {
            // Failures do not clear payProductData, so observers keep the last product list they
            // received.
            payProductData.value = result.data
        } else if (result is WmResultData.Error) {
            Log.e("wey", " message getUserAccount: ${result.exception.message}")
            errorMessageBean.value = result.exception.message
        } else if (result is WmResultData.ErrorMessage) {
            Log.e("wey", " message getUserAccount: ${result.message}")
            errorMessageBean.value = result.message
        }
    }

    fun getPayMessage(
        map: MutableMap<String, Any>
    ) = launchUI {
        // loadPayMessage publishes its result to this class's LiveData.
        loadPayMessage(
            map,
        )
    }


    fun getNewMemberHasBuy(
        map: MutableMap<String, Any>
    ) = launchUI {
        val result =
            withContext(Dispatchers.IO) {
                newMemberHasBuyResult(
                    map
                )
            }
        LogUtils.e("MainViewModel" + "     getNewMemberHasBuy" + result)
        if (result is WmResultData.Success) {
            // payNewUserHasBuyData takes the Boolean from the server as is; a failure leaves the
            // earlier value in place.
            payNewUserHasBuyData.value = result.data

        } else if (result is WmResultData.Error) {
            Log.e("wey", " message getUserAccount: ${result.exception.message}")
            errorMessageBean.value = result.exception.message
        } else if (result is WmResultData.ErrorMessage) {
            Log.e("wey", " message getUserAccount: ${result.message}")
            errorMessageBean.value = result.message
        }
    }



    fun getPersonalAchieve() = launchUI {

        val result =
            withContext(Dispatchers.IO) {
                fetchPersonalAchieve()
            }
        LogUtils.e("MainViewModel" + " getPersonalAchieve" + result)

        if (result is WmResultData.Success) {
            // personalData and mineAchieveData are filled by separate requests and can be
            // refreshed on their own.
            personalData.value = result.data

        } else if (result is WmResultData.Error) {
            Log.e("wey", " message getUserAccount1: ${result.exception.message}")
            errorMessageBean.value = result.exception.message
        } else if (result is WmResultData.ErrorMessage) {
            Log.e("wey", " message getUserAccount2: ${result.message}")
            errorMessageBean.value = result.message
        }
    }


    fun getMineAchieve() = launchUI {

        val result =
            withContext(Dispatchers.IO) {
                mineAchieveResult()
            }
        LogUtils.e("MainViewModel" + " getMineAchieve:" + result)

        if (result is WmResultData.Success) {
            // A failure here also goes to errorMessageBean, so it replaces any message left by an
            // earlier request.
            mineAchieveData.value = result.data

        } else if (result is WmResultData.Error) {
            Log.e("wey", " message getUserAccount3: ${result.exception.message}")
            errorMessageBean.value = result.exception.message
        } else if (result is WmResultData.ErrorMessage) {
            Log.e("wey", " message getUserAccount4: ${result.message}")
            errorMessageBean.value = result.message
        }
    }


    /**
     * The three rows are built once, when the ViewModel is created, and ResourceUtils loads their
     * drawables at that moment. Their order in the list is the order they appear in. Only the
     * version row uses VERSION_TEXT; the other two use RIGHT_ARROW. The list is mutable, so
     * changes made by any holder are seen by every reader.
     */
    val personalSettingBean = mutableListOf(
        PersonalSettingBean(
            RightStyle.PRIVACY_TYPE,
            ResourceUtils.getDrawable(R.mipmap.ic_privacy_icon),
            "隐私政策",
            RightStyle.RIGHT_ARROW
        ),
        PersonalSettingBean(
            RightStyle.USER_PROTOCOL_TYPE,
            ResourceUtils.getDrawable(R.mipmap.ic_mine_user_agreement),
            "用户协议",
            RightStyle.RIGHT_ARROW
        ),
        PersonalSettingBean(
            RightStyle.APP_VERSION_TYPE,
            ResourceUtils.getDrawable(R.mipmap.ic_app_version),
            "版本信息",
            RightStyle.VERSION_TEXT
        )
    )

    fun save() {

    }
}
