/*
 * Returns data for code 200, otherwise throws WmApiException with the code and message.
 */
package com.garnevik.duan.jule.yuan.api

data class WmApiResult<T>(val code: Int, val message: String, var data: T) {

    fun apiData(): T? {
        if (code != 200) {
            throw WmApiException(code, message)
        }

        return data
    }
}
