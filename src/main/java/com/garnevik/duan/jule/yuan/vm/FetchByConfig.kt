/*
 * Adds to MainViewModel a suspend call that passes the config key request to
 * mainRepository.getbyconfig and returns its result unchanged.
 */
package com.garnevik.duan.jule.yuan.vm

import com.garnevik.duan.jule.yuan.bean.Getbyconfigkey
import com.garnevik.duan.jule.yuan.bean.GetbyconfigkeyRequest
import com.garnevik.duan.jule.yuan.bean.base.WmResultData

suspend fun MainViewModel.fetchByConfig(request: GetbyconfigkeyRequest): WmResultData<Getbyconfigkey> {
    return mainRepository.getbyconfig(request)
}
