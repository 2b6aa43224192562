package com.garnevik.duan.jule.yuan.bean.base

import java.io.IOException

/**
 * Result of every data-source call. IsSuccess extends Error; ErrorMessage (a refusal with the
 * server's message) stands beside Error, so its own branches run.
 */
sealed class WmResultData<out T> {
    data class Success<out T>(val data: T) : WmResultData<T>()

    // Transient: results are logged with Gson().toJson, which must not reflect into the exception.
    open class Error(@Transient val exception: Exception) : WmResultData<Nothing>()

    class ErrorMessage(val message: String?) : WmResultData<Nothing>()

    class IsSuccess(val isSuccess: Boolean) : Error(IOException("isSuccess=$isSuccess"))
}
