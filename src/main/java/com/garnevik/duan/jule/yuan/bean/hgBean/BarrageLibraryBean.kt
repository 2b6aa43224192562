package com.garnevik.duan.jule.yuan.bean.hgBean

import com.garnevik.duan.jule.yuan.bean.WithdrawSuccessUserBean

// Answer of user//v1/step/getBarrageLibrary: the withdraw ticker lines.
data class BarrageLibraryBean(val dataList: List<WithdrawSuccessUserBean>)
