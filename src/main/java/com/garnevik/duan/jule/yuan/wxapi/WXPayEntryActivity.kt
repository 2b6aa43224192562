/*
 * Receives WeChat Pay's result, turns it into an EventBus event for the screen that started the
 * payment, and closes.
 */
package com.garnevik.duan.jule.yuan.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garnevik.duan.jule.yuan.bean.PayCancelEvent
import com.garnevik.duan.jule.yuan.bean.PaySuccessEvent
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/** WeChat Pay's answer: paid (errCode 0) → PaySuccessEvent, else PayCancelEvent(errCode). */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, WmConstans.WX_APPID, true).handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent current when WeChat reuses this activity.
        setIntent(intent)
        WXAPIFactory.createWXAPI(this, WmConstans.WX_APPID, true).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Every non-zero code counts as unpaid; a user cancel, -2, is posted as
        // PayCancelEvent("-2"), the same code that Alipay's 6001 is mapped to.
        EventBus.getDefault().post(if (resp.errCode == 0) PaySuccessEvent() else PayCancelEvent(resp.errCode.toString()))
        finish()
    }
}
