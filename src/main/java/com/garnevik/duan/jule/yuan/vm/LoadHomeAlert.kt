/*
 * Fetches home alert data by adding the register id to the caller's map, running the repository
 * call on the IO dispatcher, then publishing a success to data or an error text to
 * errorMessageBean.
 */
package com.garnevik.duan.jule.yuan.vm

import android.util.Log


import com.google.gson.Gson
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.bean.hgBean.DoneTaskBean
import com.solrato.base.JPSky

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.loadHomeAlert(map:MutableMap<String,Any>) {

    Log.e("yk" , "getHomeAlert map = " + map)


     val registerId: String = JPSky.getRegisterId()
     // This changes the caller's map and replaces any existing fid entry, and the log above prints
     // the map before this key is added.
     map["fid"] = registerId

    val result = withContext(Dispatchers.IO) {
        mainRepository.getHomeAlert(map)
    }
    Log.e("yk", "done Task : result = " + Gson().toJson(result))
    if (result is WmResultData.Success<DoneTaskBean>) {

        //将数据传递给页面
        data.value = result.data;
    } else if (result is WmResultData.Error) {
        Log.e("wey", " message getHomeAlert: " + result.exception.message)
        errorMessageBean.value = result.exception.message
    } else if (result is WmResultData.ErrorMessage) {
        Log.e("wey", " message getHomeAlert: " + result.message)

        errorMessageBean.value = result.message
    }



}
