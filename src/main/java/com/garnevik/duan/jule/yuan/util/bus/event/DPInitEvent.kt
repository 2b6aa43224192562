package com.garnevik.duan.jule.yuan.util.bus.event

import com.garnevik.duan.jule.yuan.util.bus.BusEvent

/** Result of the content SDK's start. */
class DPInitEvent(val isSuccess: Boolean) : BusEvent()
