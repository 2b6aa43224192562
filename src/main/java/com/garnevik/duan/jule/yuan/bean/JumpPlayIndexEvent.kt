package com.garnevik.duan.jule.yuan.bean

import com.garnevik.duan.jule.yuan.bean.video.VideoDetailIndexBean

// Episode picked in the episode sheet.
class JumpPlayIndexEvent(val index: Int, val videoDetailIndexBean: VideoDetailIndexBean)
