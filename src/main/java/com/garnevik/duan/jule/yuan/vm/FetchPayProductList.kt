/*
 * Adds to MainViewModel a suspend call returning mainRepository.getPayProductList() unchanged,
 * with no arguments.
 */
package com.garnevik.duan.jule.yuan.vm

import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.bean.hgBean.PayProductList

suspend fun MainViewModel.fetchPayProductList(): WmResultData<PayProductList> {
    return mainRepository.getPayProductList()
}
