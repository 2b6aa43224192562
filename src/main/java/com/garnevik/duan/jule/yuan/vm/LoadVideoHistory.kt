/*
 * Queries home history on the IO dispatcher, logs each record, then logs completion back on the
 * caller's dispatcher.
 */
package com.garnevik.duan.jule.yuan.vm

import android.util.Log

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.garnevik.duan.jule.yuan.app.CkMyApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.loadVideoHistory() {
    //查询视频历史记录
    val result: Unit = withContext(Dispatchers.IO) {
        val db = (CkMyApplication.CONTEXT as CkMyApplication).db
        // If the database or its dao is null, the safe calls skip the query and log nothing.
        val queryHomehistory = db?.dao()?.queryHomehistory(2)
        queryHomehistory?.forEach {
            LogUtils.e("查询首页倒序两条：${it}")
        }
    }
    Log.e("wey", "done Task : result = ${Gson().toJson(result)}")
}
