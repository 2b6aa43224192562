/*
 * Fetches the device OAID, using the MSA SDK when its certificate loads and the DeviceID library
 * otherwise. getIdInternal first loads the certificate from an asset named after the package. It
 * then initialises MdidSdkHelper with a supplier callback and calls getOAID directly unless the
 * returned code is the one whose result comes through that callback. A value from either path is
 * cached through CacheIdGetter.cache before callback.onId runs. An error is reported as an empty
 * ID and is not cached.
 */
package com.solrato.base.core.id

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.solrato.base.JPSky
import com.solrato.base.core.CacheIdGetter
import com.solrato.base.core.CoreSDK
import com.solrato.base.core.callback.IdCallback
import com.solrato.base.core.callback.IdType
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object OAIDGetter : CacheIdGetter(IdType.OAID) {

    override fun getIdInternal(callback: IdCallback) {
        // Without an accepted certificate the MSA SDK is skipped and DeviceID is used directly.
        if (!loadMsaCert(CoreSDK.app)) {
            getOAID(callback)
            return
        }
        val errCode =
            MdidSdkHelper.InitSdk(CoreSDK.app, JPSky.isLogDebug(), true, false, false) { supplier ->
                CoreSDK.logger.debug("MSA OAID supplier:${supplier} support:${supplier?.isSupported()} oaid:${supplier?.getOAID()}")
                // A missing supplier, or one that reports no support, falls back to the DeviceID
                // library.
                if (null == supplier || !supplier.isSupported) {
                    getOAID(callback)
                } else {
                    // Caching before reporting lets later getId calls read this value from
                    // storage.
                    cache(supplier.getOAID())
                    callback.onId(supplier.getOAID(), IdType.OAID)
                }
            }

        CoreSDK.logger.debug("MSA OAID 初始化:" + errCode)
        // 1008610 时结果由上面的回调返回
        if (errCode != 1008610) {
            getOAID(callback)
        }
    }

    private fun getOAID(callback: IdCallback) {
        DeviceID.getOAID(CoreSDK.app, object : IGetter {
            override fun onOAIDGetComplete(result: String) {
                cache(result)
                callback.onId(result, IdType.OAID)
            }

            override fun onOAIDGetError(error: Exception) {
                CoreSDK.logger.error("获取OAID失败", error)
                callback.onId("", IdType.OAID)
            }
        })
    }

    private fun loadMsaCert(context: Context): Boolean {
        try {
            val builder = StringBuilder()
            // The asset must be named "<packageName>.cert.pem". A missing file throws IOException,
            // which is logged, and the method returns false.
            context.assets.open("${context.packageName}.cert.pem").use { inputStream ->
                BufferedReader(InputStreamReader(inputStream)).use { bufferedReader ->
                    var line: String?
                    while (bufferedReader.readLine().also { line = it } != null) {
                        // readLine strips line endings, so each line is re-joined with '\n' to
                        // keep the PEM text intact.
                        builder.append(line).append('\n')
                    }
                }
            }
            // The native library is loaded only once the certificate text has been read, and
            // InitCert's result decides whether the MSA path is taken.
            System.loadLibrary("msaoaidsec")
            return MdidSdkHelper.InitCert(context, builder.toString())
        } catch (e: IOException) {
            CoreSDK.logger.error("load msa cert failed", e)
        }
        return false
    }
}
