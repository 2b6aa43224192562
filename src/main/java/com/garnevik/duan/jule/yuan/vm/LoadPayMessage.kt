/*
 * Loads payment information by filling the caller's map with channel, fid, adxId and platform from
 * JPSky and JPConfig, replacing any entries with those keys. It then queries the repository on the
 * IO dispatcher and hands the outcome to LiveData, sending a PayMessage to payMessageData and an
 * error text to payErrorMessageBean.
 */
package com.garnevik.duan.jule.yuan.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.LogUtils
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.bean.hgBean.PayMessage
import com.solrato.base.JPSky
import com.solrato.base.data.JPConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.loadPayMessage(map: MutableMap<String, Any>) {
     val cnl: String = JPSky.getCnl()
         map["channel"] = cnl

         val registerId: String = JPSky.getRegisterId()
         map["fid"] = registerId

         val adXId: String = JPSky.getAdXId()
         map["adxId"] = adXId

         // The result of getInstance is discarded, and the call only runs before getPlatform is
         // read.
         JPConfig.getInstance()
         map["platform"] = JPConfig.getPlatform()

         val result = withContext(Dispatchers.IO) {
             mainRepository.getPayMessage(map)
         }
         LogUtils.e("MainViewModel     getPayProductList"+result.toString())


         if (result is WmResultData.Success<PayMessage>) {
             //将数据传递给页面
             (payMessageData as MutableLiveData<PayMessage>).value = result.data
         } else if (result is WmResultData.Error) {
             Log.e("wey", " message getPayMessage: " + result.exception.message)
             payErrorMessageBean.value = result?.exception?.message
         } else if (result is WmResultData.ErrorMessage) {
             Log.e("wey", " message getPayMessage: " + result.message)

             payErrorMessageBean.value = result?.message
         }

}
