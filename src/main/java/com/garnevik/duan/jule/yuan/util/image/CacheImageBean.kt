package com.garnevik.duan.jule.yuan.util.image

/** A cached image message (InviteActivity's handler message 100). */
class CacheImageBean
