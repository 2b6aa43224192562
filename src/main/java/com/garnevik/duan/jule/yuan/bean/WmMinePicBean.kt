package com.garnevik.duan.jule.yuan.bean

// picUrl is a local file path.
data class WmMinePicBean(val picUrl: String)
