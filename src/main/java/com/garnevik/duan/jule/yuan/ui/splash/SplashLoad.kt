package com.garnevik.duan.jule.yuan.ui.splash

import com.garnevik.duan.jule.yuan.api.NEW_URL
import com.garnevik.duan.jule.yuan.api.WmRetrofitClient
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.garnevik.duan.jule.yuan.ui.web.WmWebHelper
import com.solrato.base.JPSky
import kotlinx.coroutines.delay

/** protocolType of the server's protocol list → the key WmWebHelper.showWeb1 opens it by. */
private val AGREEMENT_KEYS = mapOf(
    1 to WmConstans.AGREEMENT_SDK_LIST,
    2 to WmConstans.AGREEMENT_PRIVACY,
    3 to WmConstans.AGREEMENT_USER,
    4 to WmConstans.AGREEMENT_DETAILED_LIST
)

/** Fetches the protocol pages and stores each URL under its key; failures leave the stored ones. */
suspend fun agreementList() {
    try {
        WmRetrofitClient(NEW_URL).getService().getAgreementConfig().apiData()?.forEach { config ->
            val key = AGREEMENT_KEYS[config.protocolType] ?: return@forEach
            val url = config.protocolUrl ?: return@forEach
            WmWebHelper.saveAgreementUrl(key, url)
        }
    } catch (e: Exception) {
    }
}

private const val DEVICE_ID_TRIES = 10
private const val DEVICE_ID_DELAY = 500L

/** Runs [deviceIdBlock] once the device is registered (JPSky register id), or after [DEVICE_ID_TRIES] tries. */
suspend fun deviceIdCheck(count: Int, activity: SplashActivity, deviceIdBlock: () -> Unit) {
    if (JPSky.getRegisterId().isNotEmpty() || count >= DEVICE_ID_TRIES) {
        deviceIdBlock()
    } else {
        delay(DEVICE_ID_DELAY)
        activity.waitForDeviceId(count, deviceIdBlock)
    }
}
