package com.garnevik.duan.jule.yuan.bean

/**
 * @description: wx小程序分享对象
 **/

data class ShareWeChatMini(
        var appid:String, // 小程序appid
        var description: String, // 小程序消息desc
        var path:String ,// 小程序页面路径
        var thumbData:String, // 小程序消息封面图片
        var title: String, // 小程序消息title
        var webpageUrl:String, // 兼容低版本的网页链接
)
