/*
 * Adds to MainViewModel a suspend call that passes the caller's parameter map to
 * mainRepository.getUserAccount as is.
 */
package com.garnevik.duan.jule.yuan.vm

import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.bean.hgBean.UserAccountBean

suspend fun MainViewModel.fetchUserAccount(map: HashMap<String, Any>): WmResultData<UserAccountBean> {
    return mainRepository.getUserAccount(map)
}
