/*
 * Base type of every event that is sent through Bus.
 */
package com.garnevik.duan.jule.yuan.util.bus

open class BusEvent
