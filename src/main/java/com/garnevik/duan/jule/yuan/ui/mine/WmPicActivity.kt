/*
 * Shows an image passed in the launching intent and lets the user share it to WeChat, either to a
 * single chat or to Moments. initView creates and registers the WeChat API client, reads the url
 * extra and loads it into the image view with Glide. initData then wires the back button and two
 * share buttons. Both share buttons use the same url field and api client, so initView must run
 * before any share click. Each share decodes the url as a local file, attaches a scaled thumbnail
 * and sends a request that differs only in its scene.
 */
package com.garnevik.duan.jule.yuan.ui.mine

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ui.base.BaseActivity
import com.garnevik.duan.jule.yuan.util.RxUtils
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.garnevik.duan.jule.yuan.util.WeixinAvilibleUtils
import com.garnevik.duan.jule.yuan.util.WxUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.pic_activity_wm.*

import java.io.File

class WmPicActivity : BaseActivity() {
     /**
      * Created in initView; both share handlers dereference it with !!, so they depend on initView
      * having already run.
      */
     var api:IWXAPI?=null
    /**
     * Holds the "url" intent extra, which becomes null if the extra is absent; it is used both as
     * a Glide source and as a file path when sharing.
     */
    var url:String? = ""

    override fun setLayoutId(): Int {
        return R.layout.pic_activity_wm
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this,rl)
        StatusBarUtil.darkMode(this)

        // Registers the client under the same app ID that was passed to createWXAPI.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api!!.registerApp("YOUR_WECHAT_APP_ID")
        url = intent.getStringExtra("url")
        //加载图片
        Glide.with(this)
                .load(url)
                .into(iv_pic)
    }

    override fun initData() {
        iv_back_pic_activity.setOnClickListener {
            this@WmPicActivity.finish()
        }

        // Sends the image to a single WeChat chat, because the request scene is WXSceneSession.
        RxUtils.doubleClick(ll_wx, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (WeixinAvilibleUtils().isWeixinAvilible(this@WmPicActivity)) {
                    val filePath = File(url).absolutePath
                    val bitmap = BitmapFactory.decodeFile(filePath)

                    val imgObj = WXImageObject(bitmap)

                    val msg = WXMediaMessage()
                    msg.mediaObject = imgObj

                    // The 130x160 thumbnail is a separate scaled copy made before the full bitmap
                    // is recycled, so recycling does not affect it.
                    val thumbBmp = Bitmap.createScaledBitmap(bitmap, 130, 160, true)
                    bitmap.recycle()
                    msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true)

                    val req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("img")
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    api!!.sendReq(req)
                } else {
                    ToastUtils.showLong("请先安装微信")
                }
            }
        })

        // Repeats the chat share step for step; only the scene differs, since WXSceneTimeline
        // posts to Moments.
        RxUtils.doubleClick(ll_wx_pyq, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (WeixinAvilibleUtils().isWeixinAvilible(this@WmPicActivity)) {
                    val filePath = File(url).absolutePath
                    val bitmap = BitmapFactory.decodeFile(filePath)

                    val imgObj = WXImageObject(bitmap)

                    val msg = WXMediaMessage()
                    msg.mediaObject = imgObj

                    val thumbBmp = Bitmap.createScaledBitmap(bitmap, 130, 160, true)
                    bitmap.recycle()
                    msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true)

                    val req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("img")
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                    api!!.sendReq(req)
                } else {
                    ToastUtils.showLong("请先安装微信")
                }
            }
        })
    }

    /**
     * Appends the current time in milliseconds to the type, so "img" at time 1234 gives "img1234";
     * a null type gives the bare time string.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
}
