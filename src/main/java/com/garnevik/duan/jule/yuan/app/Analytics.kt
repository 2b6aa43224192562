/*
 * Builds analytics event payloads as JSON. Each event method hands its fields to getJson, which
 * wraps them with device and user identifiers from JPSky; the method then stamps a type from Eve
 * and a numeric event_cd. page_show, view_click, view_show and sign_in log the result under tag
 * hh, while startApp and user_bind_wechat build the payload without logging it. A JSONException in
 * an event method is caught and printed, so it does not reach callers.
 */
package com.garnevik.duan.jule.yuan.app

import android.util.Log

import com.blankj.utilcode.util.LogUtils
import com.solrato.base.JPSky

import org.json.JSONException
import org.json.JSONObject

object Analytics {
    const val get_page = "get_page"

    // 首页
    const val home_page = "home_page"

    // 钱包
    const val money_page = "money_page"

    // 会员
    const val member_page = "member_page"

    // 视频,点击了单个视频的页面
    const val video_page = "video_page"

    const val PERSON_ACHIEVEMENT = "person_achievement"

    // 个人中心
    const val mine_page = "mine_page"


    fun page_show(page: String) {
        try {
            val extra_map = JSONObject()
            extra_map.putOpt("page", page)

            var properties = getJson(extra_map) //公参

            properties.put("type", Eve.event_pageshow)
            properties.put("event_cd", "900201")
            Log.i("hh", properties.toString());

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * location defaults to "0"; passing null omits the key, since putOpt skips null values, while
     * page, view and sub_view are always written.
     */
    fun view_click(page: String, view: String, sub_view: String, location: String? = "0") {
        try {
            val extra_map = JSONObject()
            extra_map.putOpt("page", page)
            extra_map.putOpt("view", view)
            extra_map.putOpt("sub_view", sub_view)
            extra_map.putOpt("location", location)
            val properties = getJson(extra_map)
            properties.put("type", Eve.event_vclick)
            properties.put("event_cd", "900302")
            Log.i("hh", properties.toString());
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    fun view_show(page: String, view: String) {
        try {

            val extra_map = JSONObject()
            extra_map.putOpt("page", page)
            extra_map.putOpt("view", view)
            val properties = getJson(extra_map)
            // Shares type "view" with page_show, because both Eve constants are "view", so the two
            // events are told apart only by event_cd: 900301 here versus 900201.
            properties.put("type", Eve.event_vshow)
            properties.put("event_cd", "900301")
            Log.i("hh", properties.toString());
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // 启动app时埋点
    fun startApp() {
        LogUtils.e("Analytics-start")
        try {
            // No extra fields are passed, so the payload carries only the JPSky identifiers, with
            // extra holding just ad_page.
            val properties = getJson(JSONObject())
            properties.put("type", Eve.event_buried_point)
            properties.put("event_cd", "100000")

            LogUtils.e("Analytics-end")
        } catch (e: JSONException) {
            LogUtils.e("Analytics-start" + e.printStackTrace())
        }
    }

    // 微信绑定埋点
    fun user_bind_wechat(open_id: String, unionid: String) {
        LogUtils.e("Analytics-start")
        try {
            val extra_map = JSONObject()
            extra_map.putOpt("open_id", open_id)
            extra_map.putOpt("unionid", unionid)
            // 当前手机时间
            extra_map.putOpt("bind_time", System.currentTimeMillis().toString())
            val properties = getJson(extra_map)
            properties.put("type", Eve.event_buried_point)
            properties.put("event_cd", "100102")
        } catch (e: JSONException) {
            LogUtils.e("Analytics-start" + e.printStackTrace())
        }
    }

    // 签到
    fun sign_in(jsonObject: JSONObject) {
        try {
            // The caller's object becomes extra itself, so it gains an ad_page key after this
            // call.
            val properties = getJson(jsonObject)
            properties.put("type", Eve.event_buried_point)
            properties.put("event_cd", "200104")
            Log.i("hh", properties.toString());
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Each call builds a new object, so callers can add "type" and "event_cd" without touching
     * other events. The caller's fields (page, view and the like) go under "extra", with ad_page.
     * A JSONException stops filling partway and returns the keys added so far.
     */
    fun getJson(jsonObject: JSONObject?): JSONObject {
        val properties = JSONObject()
        // A null argument gets a fresh empty object; otherwise the caller's own object is used and
        // modified, not copied.
        val extra = jsonObject ?: JSONObject()
        try {
            properties.put("fingerprint", JPSky.getFingerprint()) //设备指纹
            properties.put("oaid", JPSky.getOaid())
            properties.put("user_id", JPSky.getUserId())
            properties.put("app_source", JPSky.getAppSource())
            properties.put("channel", JPSky.getCnl())
            properties.put("fid", JPSky.getRegisterId())
            properties.put("aid", JPSky.getAdPlan())
            properties.put("adx_id", JPSky.getAdXId())

            // javaClass here is Analytics, so ad_page holds this class's canonical name, not the
            // calling page.
            extra.put("ad_page", javaClass.canonicalName)
            properties.put("extra", extra)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return properties
    }


        /**
         * Maps event kinds to type strings: event_pageshow and event_vshow share "view", and
         * startApp, user_bind_wechat and sign_in all use "ubh", each with its own event_cd.
         */
        object Eve {
            //自定义事件类型
            const val event_pageshow = "view"   // "view" 页面展示
            const val event_vclick = "click"   //"click" 控件点击
            const val event_vshow = "view"   //"view" 控件展示
            const val event_buried_point = "ubh"   //"ubh" 探针类接口
        }
}
