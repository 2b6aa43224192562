package com.garnevik.duan.jule.yuan.bean.hgBean

// 新用户支付成功
class NewUserPayEvent {
}
