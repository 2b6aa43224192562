package com.garnevik.duan.jule.yuan.ui

import com.seldemex.luck.listener.JPResultCallBack

/**
 * 结果回调，沿用默认实现
 */
class DefaultResultCallBack : JPResultCallBack()
