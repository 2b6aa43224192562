package com.garnevik.duan.jule.yuan.bean.base

import java.io.IOException

/**
 * Result of every data-source call. ErrorMessage and IsSuccess extend Error, so a `when` over
 * Success and Error alone is exhaustive (InviteRepository, MakeMoneyViewModel).
 */
sealed class WmResultData<out T> {
    data class Success<out T>(val data: T) : WmResultData<T>()

    // Transient: results are logged with Gson().toJson, which must not reflect into the exception.
    open class Error(@Transient val exception: Exception) : WmResultData<Nothing>()

    class ErrorMessage(val message: String?) : Error(IOException(message))

    class IsSuccess(val isSuccess: Boolean) : Error(IOException("isSuccess=$isSuccess"))
}
