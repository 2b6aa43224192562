package com.garnevik.duan.jule.yuan.util

import com.garnevik.duan.jule.yuan.bean.base.WmResultData

// Runs one data-source call; a thrown network or parse failure becomes WmResultData.Error.
suspend fun <T : Any> safeApiCall(call: suspend () -> WmResultData<T>): WmResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        WmResultData.Error(e)
    }
}
