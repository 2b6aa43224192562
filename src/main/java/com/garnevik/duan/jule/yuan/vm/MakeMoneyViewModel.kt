/*
 * Backs an earnings screen with sign-in, daily tasks, withdrawals and a barrage feed. Each request
 * method uses launchUI to start a coroutine, runs one repository call on Dispatchers.IO, logs the
 * result as JSON, and then branches on the WmResultData kind. A Success result goes into that
 * request's own LiveData. Error and ErrorMessage results both go into the shared errorMessageBean,
 * so failures from every request surface in one place. The counters, award flags and red package
 * list are not changed by any method here; they only hold state for callers.
 */
package com.garnevik.duan.jule.yuan.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.gxjh.weather.meteorological.expert.ext.sp
import com.garnevik.duan.jule.yuan.adapter.RedPackageBean
import com.garnevik.duan.jule.yuan.bean.WithdrawSuccessUserBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.bean.hgBean.DailyTaskBean
import com.garnevik.duan.jule.yuan.bean.hgBean.DoCashBean
import com.garnevik.duan.jule.yuan.bean.hgBean.DoSignBean
import com.garnevik.duan.jule.yuan.bean.hgBean.UserSignMessageBean
import com.garnevik.duan.jule.yuan.bean.hgBean.WithDrawLimitBean
import com.garnevik.duan.jule.yuan.repository.HGMakeMoneyRepository
import com.garnevik.duan.jule.yuan.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.http.Body

/**
 * MakeMoneyViewModel
 * @constructor
 */
class MakeMoneyViewModel(
    private val hgMakeMoneyRepository: HGMakeMoneyRepository
) : BaseViewModel() {
    //live data for barrage
    var userBeanList = MutableLiveData<List<WithdrawSuccessUserBean>>()

    // live data for goldNum
    var goldTotalNum = MutableLiveData(0)
    /**
     * totalRMB is a String starting at "0", while goldTotalNum is an Int starting at 0; nothing in
     * this class updates either.
     */
    var totalRMB = MutableLiveData("0")

    //live data for daily task progress
    var watchTvEpisode = MutableLiveData(0)
    var openTvEpisode = MutableLiveData(0)
    /**
     * This is a plain field, not LiveData, so changing it notifies no observer; -1 is only its
     * starting value.
     */
    var redRecyclePosition = -1

    //live data for daily task award
    var isTakeDailyAward = MutableLiveData(false)
    /**
     * All four award flags start false and are changed only by code outside this class.
     */
    var isTakeWatchTvAward = MutableLiveData(false)
    var isTakeOPenTvAward = MutableLiveData(false)
    var isTakeBoxAward = MutableLiveData(false)

    //all object Live data
    val userSignMessageBean = MutableLiveData<UserSignMessageBean>()
    val doSignMsg = MutableLiveData<DoSignBean>()
    val dailyTaskBean = MutableLiveData<DailyTaskBean>()
    val doCashBean = MutableLiveData<DoCashBean>()
    val withdrawLimitBean = MutableLiveData<WithDrawLimitBean>()
    /**
     * Every request below writes here on failure, so the value alone does not tell which call
     * failed; for Error results it is the exception's message, which may be null.
     */
    val errorMessageBean = MutableLiveData<String>()

    /**
     * red package list
     */
    val redPackageBeanList: MutableList<RedPackageBean> = mutableListOf(
        RedPackageBean(1),
        RedPackageBean(2),
        RedPackageBean(3),
        RedPackageBean(4),
        RedPackageBean(5),
        RedPackageBean(6),
        RedPackageBean(7),
    )

    /**
     * Results land in userSignMessageBean on success and in errorMessageBean otherwise.
     */
    fun getUserSignMessage() = launchUI {
        Log.e("wey", "into request userSign")
        // withContext suspends the launched coroutine until the repository returns, so the .value
        // assignments below run only after the result exists, on launchUI's context;
        // LiveData.value may only be set on the main thread.
        val data = withContext(Dispatchers.IO) {
            hgMakeMoneyRepository.getUserSignMessage()
        }
        Log.e("wey", Gson().toJson(data))
        // Only a Success result touches userSignMessageBean; both failure kinds leave its previous
        // value in place.
        when (data) {
            is WmResultData.Success -> {
                userSignMessageBean.value = data.data
            }
            is WmResultData.Error -> {
                Log.e("wey", " message1: ${data.exception.message}")
                errorMessageBean.value = data.exception.message
            }

            is WmResultData.ErrorMessage -> {
                errorMessageBean.value = data.message
            }
        }
    }

    /**
     * The caller builds the map of request fields, which is passed to the repository unchanged.
     */
    fun doSign(
        @Body map: MutableMap<String, Any>
    ) = launchUI {
        Log.e("wey", "into request doSign")
        val data = withContext(Dispatchers.IO) {
            hgMakeMoneyRepository.doSign(map)
        }
        Log.e("wey", Gson().toJson(data))
        when (data) {
            is WmResultData.Success -> {
                doSignMsg.value = data.data
            }
            is WmResultData.Error -> {
                Log.e("wey", " message2: ${data.exception.message}")
                errorMessageBean.value = data.exception.message
            }

            is WmResultData.ErrorMessage -> {
                errorMessageBean.value = data.message
            }
        }
    }


    /**
     * The map is passed straight through to the repository call.
     */
    fun getBarrageLibrary(
        map: MutableMap<String, Any>
    ) = launchUI {
        val data = withContext(Dispatchers.IO) {
            hgMakeMoneyRepository.getBarrageLibrary(map)
        }
        Log.e("wey", "barrage4 = ${Gson().toJson(data)}")
        when (data) {
            is WmResultData.Success -> {
                // Only dataList from the payload is kept; the rest of the response is dropped.
                userBeanList.value = data.data.dataList
            }
            is WmResultData.Error -> {
                Log.e("wey", " message3: ${data.exception.message}")
                errorMessageBean.value = data.exception.message
            }

            is WmResultData.ErrorMessage -> {
                errorMessageBean.value = data.message
            }
        }
    }


    /**
     * get Daily Task message from network
     */
    fun getDailyTask() = launchUI {
        val data = withContext(Dispatchers.IO) {
            hgMakeMoneyRepository.getDailyTask()
        }
        Log.e("wey", "barrage3 = ${Gson().toJson(data)}")
        when (data) {
            is WmResultData.Success -> {
                // These preference writes happen before dailyTaskBean is set, so an observer that
                // reacts to dailyTaskBean already finds the new values in sp.
                sp.put("new_member_has_buy_product_price", data.data.cyclePayProductPrice)
                sp.put("new_member_is_buy_pay_back",data.data.openPayBack)
                sp.put("new_member_pay_back_show",data.data.payBackShow)
                sp.put("new_member_pay_back_productCode",data.data.payBackProductCode)

                // fall back to a default first product price when none is given
                if (data.data.defaultProductPrice.isNullOrEmpty()){
                    sp.put("new_member_has_buy_first_product_price", "1.00")
                }
                else {
                    sp.put("new_member_has_buy_first_product_price", data.data.defaultProductPrice)
                }

                // The whole DailyTaskBean is published, including the fields already copied into
                // sp above.
                dailyTaskBean.value = data.data
            }
            is WmResultData.Error -> {
                Log.e("wey", " message4: ${data.exception.message}")
                errorMessageBean.value = data.exception.message
            }

            is WmResultData.ErrorMessage -> {
                errorMessageBean.value = data.message
            }
        }
    }


    /**
     * 请求提现
     */
    fun doCash(
        map: MutableMap<String, Any>
    ) = launchUI {
        // The withdrawal request is sent with the caller's map; its outcome arrives in doCashBean
        // or errorMessageBean.
        val data = withContext(Dispatchers.IO) {
            hgMakeMoneyRepository.doCash(map)
        }
        Log.e("wey", "barrage1 = ${Gson().toJson(data)}")
        // The branches here are listed in a different order from the methods above, but when
        // matches by type, so the order does not change the outcome.
        when (data) {
            is WmResultData.Success -> {
                doCashBean.value = data.data
            }
            is WmResultData.ErrorMessage -> {
                Log.e("wey", " message5: ${data.message}")
                errorMessageBean.value = data.message
            }

            is WmResultData.Error -> {
                errorMessageBean.value = data.exception.message
            }
        }
    }


    /**
     * No parameters are sent; the repository alone decides what the request contains.
     */
    fun getWithdrawNumberOfLimit() = launchUI {
        val data = withContext(Dispatchers.IO) {
            hgMakeMoneyRepository.getWithdrawLimit()
        }
        Log.e("wey", "barrage2 = ${Gson().toJson(data)}")
        when (data) {
            is WmResultData.Success -> {
                // The limit data replaces any earlier value, so observers see only the latest
                // response.
                withdrawLimitBean.value = data.data
            }
            is WmResultData.ErrorMessage -> {
                Log.e("wey", " message: ${data.message}")
                errorMessageBean.value = data.message
            }

            is WmResultData.Error -> {
                errorMessageBean.value = data.exception.message
            }
        }
    }
}
