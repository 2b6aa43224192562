/*
 * Runs the splash-screen sign-in flow and publishes each outcome through LiveData. The public
 * loginByWx and loginByToken build a request map from JPSky device identifiers and pass it to a
 * private coroutine. That coroutine calls the repository on Dispatchers.IO and, on Success,
 * publishes the returned bean and sets the JPSky user id. It then chains into getRiskDevice, which
 * sets riskDeviceData. checkToken is independent and only writes isValid.
 */
package com.garnevik.duan.jule.yuan.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.bean.hgBean.TokenBean
import com.garnevik.duan.jule.yuan.bean.hgBean.WeChatLoginBean
import com.garnevik.duan.jule.yuan.repository.WmSplashRepository
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.garnevik.duan.jule.yuan.vm.base.BaseViewModel
import com.solrato.base.JPSky

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashViewModel(
     private val wmSplashRepository: WmSplashRepository
) : BaseViewModel() {
    /**
     * Ends up true only when the risk call returns Success whose data equals true; every other
     * outcome writes false.
     */
    val riskDeviceData = MutableLiveData<Boolean>()
    /**
     * Seeded once from MMKV key "token", falling back to an empty string when that lookup yields
     * null; nothing in this class updates it afterwards.
     */
    var token: MutableLiveData<String> = MutableLiveData(MmkvUtil.getString("token") ?: "")
    var loginBean = MutableLiveData<WeChatLoginBean>()
    var loginTokenBean = MutableLiveData<TokenBean>()
    /**
     * Starts from the SPUtils flag "is_valid" (false if absent); checkToken overwrites the
     * LiveData but never writes the preference back.
     */
    var isValid = MutableLiveData(
        SPUtils.getInstance()
            .getBoolean("is_valid", false)
    )

    fun checkToken() = launchUI {
        val result = withContext(Dispatchers.IO) {
            wmSplashRepository.checkWxToken()
        }
        Log.e("wey", "result: $result")
        // Only IsSuccess can yield true, by passing its own flag through; Error, ErrorMessage and
        // any other result all become false.
        isValid.value = when (result) {
            is WmResultData.IsSuccess -> {
                Log.e("wey", " result is IsSuccess")
                result.isSuccess
            }

            is WmResultData.Error -> {
                Log.e("wey", " error: ${result.exception}")
                false
            }

            is WmResultData.ErrorMessage -> {
                Log.e("wey", " errormessage : ${result.message}")
                false
            }

            else -> {
                Log.e("wey", " result is Not IsSuccess")
                false
            }
        }
    }

    /**
     * 微信登陆
     */
    private fun loginByWx(map: HashMap<String, Any>, wxCode: String) = launchUI {
        val result = withContext(Dispatchers.IO) {
            wmSplashRepository.loginByWechat(
                map
            )
        }
        when (result) {
            is WmResultData.Success -> {
                LogUtils.e("token------${result.data.userId}")
                loginBean.value = result.data
                JPSky.setUserId(result.data.userId)
                LogUtils.e("UniqueDeviceId------${DeviceUtils.getUniqueDeviceId()}")
                //绑定用户
                Analytics.user_bind_wechat(wxCode, "${DeviceUtils.getUniqueDeviceId()}")

                // This local map shadows the parameter; it carries the registration id plus a
                // fixed "param3" value into the risk check.
                val map = hashMapOf<String, Any>().apply {
                    put("param2", JPSky.getRegisterId())
                    put("param3", "gxjh_djly")
                }
                getRiskDevice(map)

            }
            is WmResultData.Error -> {
                Log.e("wey", "exception: ${result.exception}")
                ToastUtils.showShort(result.exception.toString())
            }
            is WmResultData.ErrorMessage -> {
                ToastUtils.showShort(result.message)
            }
            is WmResultData.IsSuccess -> {}
        }
    }

    /**
     * Mirrors the private loginByWx but publishes to loginTokenBean and skips the analytics
     * binding.
     */
    private fun getToken(map: HashMap<String, Any>) = launchUI {
        val result = withContext(Dispatchers.IO) {
            wmSplashRepository.getToken(
                map
            )
        }
        when (result) {
            is WmResultData.Success -> {
                LogUtils.e("token------${result.data.userId}")
                loginTokenBean.value = result.data
                JPSky.setUserId(result.data.userId)
                LogUtils.e("UniqueDeviceId------${DeviceUtils.getUniqueDeviceId()}")

                val map = hashMapOf<String, Any>().apply {
                    put("param2", JPSky.getRegisterId())
                    put("param3", "gxjh_djly")
                }
                getRiskDevice(map)

            }
            is WmResultData.Error -> {
                Log.e("wey", "exception: ${result.exception}")
                ToastUtils.showShort(result.exception.toString())
            }
            is WmResultData.ErrorMessage -> {
                ToastUtils.showShort(result.message)
            }
            is WmResultData.IsSuccess -> {}
        }
    }

    fun loginByWx(wxCode: String, inviteCode: String) {
        val map: HashMap<String, Any> = hashMapOf()
        // fingerprint gets a fixed prefix, while deviceId below carries the same fingerprint
        // without it.
        map["fingerprint"] = "xxxx," + JPSky.getFingerprint()
        Log.e("wey", "deviceId: ${JPSky.getFingerprint()}")
        map["deviceId"] = JPSky.getFingerprint()
        Log.e("wey", "oaid: ${JPSky.getOaid()}")
        map["oaid"] = JPSky.getOaid()
        map["code"] = wxCode
        map["fid"] = JPSky.getRegisterId()
        // An empty invite code omits the key entirely rather than sending "", so loginByWx(code,
        // "") sends five keys.
        if (inviteCode.isNotEmpty()) {
            map["inviteCode"] = inviteCode
        }
        loginByWx(map, wxCode)
    }

    /**
     * Sends the same device keys as loginByWx but no "code", so the server must identify the user
     * from device data alone.
     */
    fun loginByToken() {
        val map: HashMap<String, Any> = hashMapOf()
        map["fingerprint"] = "xxxx," + JPSky.getFingerprint()
        Log.e("wey", "deviceId: ${JPSky.getFingerprint()}")
        map["deviceId"] = JPSky.getFingerprint()
        Log.e("wey", "oaid: ${JPSky.getOaid()}")
        map["oaid"] = JPSky.getOaid()
        map["fid"] = JPSky.getRegisterId()
        getToken(map)
    }

    fun getRiskDevice(map: Map<String, Any>) = launchUI {
        val result = withContext(Dispatchers.IO) {
            wmSplashRepository.getRiskDevice(
                map
            )
        }
        // For example, Success with data false gives false, and Error gives false too, so
        // observers cannot tell a failed call from a clear device.
        riskDeviceData.value =
            result is WmResultData.Success && result.data==true
    }

}
