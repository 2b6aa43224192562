/*
 * Builds notifications from a JPush CustomMessage's extras and turns taps on JPush's own
 * notifications into MainActivity launches. showNotification reads the extras as JSON. A
 * "haotudata" payload starts a Glide preload of its video cover, and the ready callback hands the
 * bitmap to showNotifi, which posts a custom-layout notification under the fixed id 10. Otherwise
 * a "url" goes to showActionNotifi, which rotates ids kept through MmkvUtil. Both posting methods
 * share the builder field and the "Notifa" channel, recreated on each post, while
 * onNotifyMessageOpened copies the same two extras into the MainActivity intent.
 */
package com.garnevik.duan.jule.yuan.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.util.MmkvUtil

import org.json.JSONException
import org.json.JSONObject

class WmJGReceiver : JPushMessageReceiver() {
    /**
     * Shared by showActionNotifi and showNotifi; each reassigns it to a fresh builder before use,
     * so nothing carries over between posts.
     */
    private var builder: NotificationCompat.Builder? = null

    /**
     * Log tag for the Glide ready callback and for tag-operation results.
     */
    val TAG = "JGReceiver"

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
    }

    /**
     * Picks the notification kind from customMessage.extra. Because of the else-if, "haotudata"
     * wins over "url", so extras holding both never yield an action notification. An empty extra,
     * or outer JSON that fails to parse, leaves both values empty and nothing is posted.
     */
    private fun showNotification(context: Context, customMessage: CustomMessage) {
        var haotudata = ""
        var video_cover = ""
        val bundle = customMessage.extra
        var url = ""
        val title = customMessage.title
        val message = customMessage.message
        if (!TextUtils.isEmpty(bundle)) {
            try {
                val jsonObject = JSONObject(bundle)
                if (jsonObject.has("haotudata")) {
                    haotudata = jsonObject.getString("haotudata")
                    try {
                        // The payload is itself JSON; if it fails to parse, only the cover path is
                        // emptied and haotudata stays set, so the Glide branch still runs.
                        val dataJson = JSONObject(haotudata)
                        video_cover = "https://img.yilanvaas.com/" + dataJson.optString("video_cover")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        video_cover = ""
                    }
                } else if (jsonObject.has("url")) {
                    url = jsonObject.getString("url")//内容url地址
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                haotudata = ""
                video_cover = ""
            }
        }

        // Example: extra {"url":"u"} posts an action notification for u, while {"haotudata":""}
        // leaves haotudata empty and url unset, so nothing is posted.
        if (TextUtils.isEmpty(haotudata)) {
            if (!TextUtils.isEmpty(url)) {
                showActionNotifi(context, url, title, message)
            }
            return
        } else {
            val finalHaotudata = haotudata

            // The notification is posted only from onResourceReady, and a failed load posts
            // nothing; both callbacks return false so Glide still delivers to its target. The
            // cover is preloaded at 99×56 dp, converted to pixels by topx.
            Glide.with(context)
                    .asBitmap()
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any,
                                target: Target<Bitmap>,
                                isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                                resource: Bitmap?,
                                model: Any,
                                target: Target<Bitmap>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                        ): Boolean {
                            Log.i(TAG, "Glide==onResourceReady")
                            // Any exception from building or posting the notification inside
                            // Glide's callback is caught here and dropped silently.
                            kotlin.runCatching {
                                showNotifi(context, finalHaotudata, resource, title, message)
                            }
                            return false
                        }

                    })
                    .load(video_cover)
                    .preload(topx(context, 99f), topx(context, 56f))

        }

    }

    /**
     * Posts the action-layout notification whose tap opens MainActivity with the url. The id and
     * the PendingIntent request code are the same rotating value, so several url notifications
     * coexist and FLAG_UPDATE_CURRENT doesn't overwrite another one's url.
     */
    private fun showActionNotifi(
            context: Context,
            url: String,
            title: String,
            message: String
    ) {
        var notifi_action_id = MmkvUtil.getInt("notifi_action_id", 0)
        // A first run (stored 0) starts at 12 and each later call adds one; once 1001 is stored,
        // the next read is over 1000 and wraps back to 12.
        if (notifi_action_id < 12 || notifi_action_id > 1000) {
            notifi_action_id = 12
        } else {
            notifi_action_id += 1
        }
        // Saved before posting, so the next call continues the sequence even if this one fails
        // later.
        MmkvUtil.setInt("notifi_action_id", notifi_action_id)
        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.layout_notification_jpush_action_wm
        )
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The url travels under the "intent" key, the same key onNotifyMessageOpened fills.
        intent.putExtra("intent", url)
        val resultPendingIntent = PendingIntent.getActivity(
            context, notifi_action_id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setTextViewText(R.id.title, title)
        remoteViews.setTextViewText(R.id.text, message)
        val notification: Notification
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8.0: there the builder must name one, and below it the
        // channel-less constructor is used.
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "Notifa"//自定义渠道名字---》越明确越好
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(
                channelId,
                context.getString(R.string.app_name),
                importance
            ) //制定渠道，渠道自己的名字也在此
            // 如果想去掉某一个渠道的声音加上下面这行代码即可（注意：这个设置针对的是Android8.0系列而言，设置完声音后，它的优先级还是注册的优先级），
            // 但是一旦注册声音后，想关就很麻烦了，因此请斟酌是否使用
            notificationChannel.setSound(null, null)
            // Creating a channel whose id already exists doesn't reset settings the user has
            // changed; only its name may be updated.
            manager.createNotificationChannel(notificationChannel)
            NotificationCompat.Builder(context, channelId)
        } else {
            NotificationCompat.Builder(context)
        }
        builder?.setSmallIcon(R.mipmap.trans_logo)
        val icon = BitmapFactory.decodeResource(
            context.resources,
            R.mipmap.trans_logo
        )
        builder?.setLargeIcon(icon)
        // setContent replaces the standard layout with remoteViews, and auto-cancel removes the
        // notification once it is tapped.
        builder?.setContent(remoteViews)
            ?.setContentIntent(resultPendingIntent)
            ?.setPriority(NotificationCompat.PRIORITY_MAX)?.setAutoCancel(true)
        notification = builder!!.build()
        manager.notify(notifi_action_id, notification) // id每个通知的唯一标识
    }

    /**
     * Converts dp to pixels, with the added 0.5 rounding before truncation: 99 dp at density 2.0
     * gives 198.5, so 198, and 56 dp at 2.75 gives 154.5, so 154.
     */
    fun topx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Unlike showActionNotifi, the intent carries haotudata instead of a url, and the id and
     * request code stay fixed.
     */
    private fun showNotifi(
            context: Context,
            haotudata: String,
            drawable: Bitmap?,
            title: String,
            message: String
    ) {

        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.layout_notification_jpush_wm
        )

        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("haotudata", haotudata)
        // Request code 10, as the notification id: the action notifications' codes run 12..1001.
        val resultPendingIntent = PendingIntent.getActivity(
            context, 10,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Only taps on the ll_a view fire the intent; the builder gets no content intent or
        // auto-cancel.
        remoteViews.setOnClickPendingIntent(R.id.ll_a, resultPendingIntent)
        remoteViews.setImageViewBitmap(R.id.icon, drawable)
        remoteViews.setTextViewText(R.id.title, title)
        remoteViews.setTextViewText(R.id.text, message)

        val notification: Notification
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "Notifa"//自定义渠道名字---》越明确越好
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(
                channelId,
                context.getString(R.string.app_name),
                importance
            ) //制定渠道，渠道自己的名字也在此
            // 如果想去掉某一个渠道的声音加上下面这行代码即可（注意：这个设置针对的是Android8.0系列而言，设置完声音后，它的优先级还是注册的优先级），
            // 但是一旦注册声音后，想关就很麻烦了，因此请斟酌是否使用
            notificationChannel.setSound(null, null)
            manager.createNotificationChannel(notificationChannel)
            NotificationCompat.Builder(context, channelId)
        } else {
            NotificationCompat.Builder(context)
        }
        builder?.setSmallIcon(R.mipmap.trans_logo)
        val icon = BitmapFactory.decodeResource(
            context.resources,
            R.mipmap.trans_logo
        )
        builder?.setLargeIcon(icon)
        builder?.setContent(remoteViews)?.setPriority(NotificationCompat.PRIORITY_MAX)
        notification = builder!!.build()
        // With a fixed id, each new video notification replaces the one before.
        manager.notify(10, notification) // id每个通知的唯一标识
    }

    override fun onNotifyMessageArrived(
        context: Context?,
        message: NotificationMessage?
    ) {
        super.onNotifyMessageArrived(context, message)
    }

    /**
     * Empty override without a super call, so dismissals are ignored here.
     */
    override fun onNotifyMessageDismiss(
        context: Context?,
        message: NotificationMessage?
    ) {
    }

    /**
     * Starts MainActivity for a tapped JPush notification, passing "intent" and "haotudata"
     * extras, each empty when its key is missing: extras {"url":"u"} give intent "u" and haotudata
     * "". Extras that aren't valid JSON throw JSONException, which isn't caught here, and a null
     * context throws at startActivity.
     */
    override fun onNotifyMessageOpened(context: Context?, nmsg: NotificationMessage?) {
        val extra = nmsg?.notificationExtras
        var url = ""
        if (!extra.isNullOrEmpty() && JSONObject(extra).has("url")) {
            url = JSONObject(extra)["url"].toString()
        }
        var haotudata = ""
        if (!extra.isNullOrEmpty() && JSONObject(extra).has("haotudata")) {
            haotudata = JSONObject(extra)["haotudata"].toString()
        }
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("intent", url)
        intent.putExtra("haotudata", haotudata)
        context!!.startActivity(intent)
    }

    override fun onNotifyMessageUnShow(
        context: Context?,
        message: NotificationMessage?
    ) {
        super.onNotifyMessageUnShow(context, message)
    }

    /**
     * Only logs the tag or alias result before the default handling.
     */
    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        Log.i(TAG, "onTagOperatorResult==${message}")
        super.onTagOperatorResult(context, message)
    }


}
