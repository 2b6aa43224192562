/*
 * Keeps an HGMakeMoneyRepository reference but declares no members, so it exposes no data or
 * actions.
 */
package com.garnevik.duan.jule.yuan.vm

import com.garnevik.duan.jule.yuan.repository.HGMakeMoneyRepository
import com.garnevik.duan.jule.yuan.vm.base.BaseViewModel

class VideoViewModel(private val hgMakeMoneyRepository: HGMakeMoneyRepository):BaseViewModel() {
}
