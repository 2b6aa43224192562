/*
 * Sends images and web pages to WeChat through its OpenSDK, shares several image files through the
 * system chooser, and can launch WeChat. The companion's init creates the single instance and the
 * IWXAPI, and it must run before get() or any companion share method. Those methods forward to
 * private instance methods. Each SDK send checks that WeChat is installed, shows a toast and
 * returns if it is not, registers the app id, and wraps a WXMediaMessage in a SendMessageToWX.Req
 * with a timestamp transaction and a scene taken from ShareType. Multi-image sharing skips the SDK
 * and turns each file path into a Uri through MediaStore.
 */
package com.garnevik.duan.jule.yuan.util

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.garnevik.duan.jule.yuan.bean.ShareType
import com.garnevik.duan.jule.yuan.bean.WeChatShareData
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.Throws
import kotlin.jvm.JvmStatic

/**
 * The constructor is private and is called only inside init's compareAndSet, so at most one
 * instance exists.
 */
class WxShare private constructor(private val wxContext: Context) {
    /**
     * 分享图片到微信好友列表、朋友圈或者收藏
     *
     * @param bitmap 要分享的图片
     * @param shareType 分享的类型（好友/朋友圈/收藏）
     */
    private fun shareImageToWx(bitmap: Bitmap, shareType: ShareType, dstWidth: Int, dstHeight: Int) {
        // The method returns before the bitmap is scaled or recycled, so in this case the caller's
        // bitmap stays usable.
        if (isWXNotInstalled) {
            ToastUtils.showShort("您还未安装微信客户端!")
            return
        }
        registerApp()

        val wxImageObject = WXImageObject(bitmap)

        val wxMediaMessage = WXMediaMessage()
        wxMediaMessage.mediaObject = wxImageObject

        //因为微信限制，微信sdk分享图片显示的图片都是原图占内存特别大，因此要压缩，然后转换成字节数组,否则出不来.
        val bmp = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true)

        // The caller's bitmap is recycled here and must not be used after sharing. Scaling to its
        // own size may hand back the same bitmap, which is still to be compressed, so it is kept.
        if (bmp !== bitmap) bitmap.recycle()
        // With maxKb = 30 * 1024, the quality loop stops once the JPEG is at most 30720 bytes or
        // after quality 20 has been tried.
        val bitmapByte = bmpToByteArray(bmp, 30 * 1024)
        // The thumbnail is set only below 32768 bytes. A larger result leaves the message without
        // thumbData, while the full image still travels in wxImageObject.
        if (bitmapByte.size < 32 * 1024) {
            wxMediaMessage.thumbData = bitmapByte
        }

        val req = SendMessageToWX.Req()
        // The transaction has one-second resolution, so two requests made in the same second carry
        // the same value.
        req.transaction = currTime

        req.message = wxMediaMessage
        // Friend maps to the chat session scene, Zone to the timeline and Favorites to the
        // favourites scene.
        when (shareType) {
            ShareType.Friend -> req.scene = SendMessageToWX.Req.WXSceneSession
            ShareType.Zone -> req.scene = SendMessageToWX.Req.WXSceneTimeline
            ShareType.Favorites -> req.scene = SendMessageToWX.Req.WXSceneFavorite
        }
        sWxApi.sendReq(req)
    }

    private fun shareToWeChatURL(shareModel: WeChatShareData, sharePlace: ShareType) {
        // This is the same check as isWXNotInstalled, written out inline.
        if (!sWxApi.isWXAppInstalled) {
            ToastUtils.showShort("您还未安装微信客户端!")
            return
        }

        registerApp()

        val wxWebpageObject = WXWebpageObject()
        wxWebpageObject.webpageUrl = shareModel.url

        val wxMediaMessage = WXMediaMessage(wxWebpageObject)

        wxMediaMessage.title = shareModel.title
        wxMediaMessage.description = shareModel.description
        // thumbData is passed on as the caller gave it, with no size check, unlike the image path.
        wxMediaMessage.thumbData = shareModel.thumbData

        val req = SendMessageToWX.Req()
        req.transaction = currTime
        req.message = wxMediaMessage
        when (sharePlace) {
            ShareType.Friend -> req.scene = SendMessageToWX.Req.WXSceneSession
            ShareType.Zone -> req.scene = SendMessageToWX.Req.WXSceneTimeline
            ShareType.Favorites -> req.scene = SendMessageToWX.Req.WXSceneFavorite
        }

        sWxApi.sendReq(req)
    }

    // 7.0 及以上从媒体库查询或插入文件，取得 content:// 形式的 uri
    @Throws(FileNotFoundException::class)
    private fun getFileContentUri(context: Context, sFile: File, isFileVideo: Boolean = false): Uri {
        var uri: Uri? = null
        if (!checkAndroidNotBelowN()) {         // android 7.0 以下
            return Uri.fromFile(sFile)
        } else {                                                // android 7.0 及以上
            val filePath = sFile.absolutePath
            var cursor: Cursor? = null
            // The flag picks the video or the image table, and either query looks for the row
            // whose DATA column equals the absolute path.
            if (isFileVideo) {
                cursor = context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Video.Media._ID),
                    MediaStore.Video.Media.DATA + "=? ",
                    arrayOf(filePath),
                    null
                )
            } else {
                cursor = context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID),
                    MediaStore.Images.Media.DATA + "=? ",
                    arrayOf(filePath),
                    null
                )
            }
            if (cursor != null && cursor.moveToFirst()) {
                // The row's _ID is appended to the table's content URI; an id of 42 gives
                // EXTERNAL_CONTENT_URI followed by "/42".
                val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                uri =
                    Uri.withAppendedPath(if (isFileVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id)
            }
            // The cursor is closed whether or not a row matched.
            cursor?.close()

            // If no row matched, a video gets a new row pointing at the path, while an image is
            // added through insertImage and the returned string is parsed into a uri.
            if (uri == null) {
                val values = ContentValues()
                if (isFileVideo) {
                    values.put(MediaStore.Video.Media.DATA, filePath)
                    uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                } else {
                    values.put(MediaStore.Images.Media.DATA, filePath)
                    uri = Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            context.contentResolver,
                            filePath, null, null
                        )
                    )
                }
            }
        }
        LogUtils.d(uri)
        // This throws NullPointerException if neither the lookup nor the insert produced a uri.
        return uri!!
    }

    private fun checkVersionValid(context: Context): Boolean {
        return sWxApi.wxAppSupportAPI >= 654314752
    }

    private fun checkAndroidNotBelowN(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @Throws(FileNotFoundException::class)
    private fun shareMultiPic2Wx(context: Context, shareFilePathList: List<String>) {
        if (isWXNotInstalled) {
            ToastUtils.showShort("您还未安装微信客户端!")
            return
        }

        // Collections.sort reorders the caller's list itself in natural String order, so the uris
        // follow that path order.
        Collections.sort(shareFilePathList)
        LogUtils.d(shareFilePathList)

        val imageUris = arrayListOf<Uri>()
        shareFilePathList.forEach {
            // An exception from any path ends the method before the chooser opens, so nothing is
            // shared.
            imageUris.add(getFileContentUri(context, File(it)))
        }
        LogUtils.d(imageUris)

        // This resolves to the ArrayList<Uri> overload by argument type; it is not a recursive
        // call.
        shareMultiPic2Wx(context, imageUris)
    }

    companion object {
        private const val WXAppId = "YOUR_WECHAT_APP_ID"
        /**
         * Reading this or sWxApi before init throws UninitializedPropertyAccessException, and
         * every share method reads them.
         */
        private lateinit var sInstance: WxShare
        private lateinit var sWxApi: IWXAPI
        /**
         * compareAndSet lets only the first init call, even among concurrent ones, create the
         * instance and API.
         */
        private val sInitializer = AtomicBoolean(false)
        lateinit var context: Context
            private set
        fun get(): WxShare {
            return sInstance
        }

        @JvmStatic
        fun init(context: Context) {
            // This is reassigned on every init call, while sInstance and sWxApi keep the context
            // from the first call.
            this.context = context
            if (sInitializer.compareAndSet(false, true)) {
                sInstance = WxShare(context)
                sWxApi = WXAPIFactory.createWXAPI(context, WXAppId, true)
                //向微信注册
                sWxApi.registerApp(WXAppId)
            }
        }

        fun shareToWeChatURL(title: String, url: String, des: String, thumb: ByteArray, sharePlace: ShareType) {
            // This forwards to the private instance method and fails if init has not run.
            sInstance.shareToWeChatURL(WeChatShareData(url, des, title, thumb),  sharePlace)
        }

        fun shareToWeChatImage(bitmap: Bitmap, shareType: ShareType, dstWidth: Int, dstHeight: Int) {
            sInstance.shareImageToWx(bitmap, shareType, dstWidth, dstHeight)
        }

        @Throws(FileNotFoundException::class)
        fun shareMultiPic2Wx(context: Context, pathList: List<String>) {
            sInstance.shareMultiPic2Wx(context, pathList)
        }
    }

    /**
     * Each send calls this again, repeating the registration done in init.
     */
    private fun registerApp() {
        //向微信注册
        sWxApi.registerApp(WXAppId)
    }


    private fun shareMultiPic2Wx(context: Context, imageUris: ArrayList<Uri>) {
        val intent = Intent()
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
        intent.action = Intent.ACTION_SEND_MULTIPLE
        intent.type = "image/*"

        // The intent is started without FLAG_ACTIVITY_NEW_TASK, so context needs to be an
        // Activity.
        context.startActivity(Intent.createChooser(intent, "分享"))
    }

    // Bitmap 转字节数组
    fun bitmap2Bytes(bitmap: Bitmap, format: Bitmap.CompressFormat?): ByteArray {
        val baos = ByteArrayOutputStream()
        // A single pass at quality 100 in the given format, with no size limit.
        bitmap.compress(format, 100, baos)
        return baos.toByteArray()
    }

    // bitmap 压缩后转 byte[]，大小尽量不超过 maxKb
    fun bmpToByteArray(bitmap: Bitmap, maxKb: Int, isOptionCompress: Boolean = true): ByteArray {
        val baos = ByteArrayOutputStream()
        // This first quality-100 result is returned as is when isOptionCompress is false or it
        // already fits in maxKb bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)

        if (isOptionCompress) {
            var options = 100
            // The qualities tried are 100, 100, 90 and so on down to 20, and the loop ends when
            // options reaches 10. The result can still exceed maxKb.
            while (baos.toByteArray().size > maxKb && options != 10) {
                baos.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
                options -= 10
            }
        }
        return baos.toByteArray()
    }

    private fun bmpToCompress(bitmap: Bitmap, maxKb: Int): Bitmap {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)

        var options = 100
        while (baos.toByteArray().size > maxKb && options != 10) {
            baos.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }
        return bitmap
    }

    private val currTime: String
        get() {
            val date = Date()
            return SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(date)
        }
    //打开微信
    fun openWxApp(context: Context) {
        if (isWXNotInstalled) {
            ToastUtils.showShort("您还未安装微信客户端!")
            return
        } else {
            val intent =Intent()

            // The explicit component names WeChat's package and its launcher activity.
            val cmp =ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI")
            intent.setAction(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setComponent(cmp)
            context.startActivity(intent)
        }
    }

    // 未安装微信时为 true
    private val isWXNotInstalled: Boolean get() = !sWxApi.isWXAppInstalled
}
