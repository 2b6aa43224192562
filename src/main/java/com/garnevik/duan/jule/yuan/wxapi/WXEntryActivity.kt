/*
 * Receives WeChat's callbacks: the WeChat SDK hands each incoming intent to onResp, which passes a
 * sign-in result on and then closes the screen.
 */
package com.garnevik.duan.jule.yuan.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garnevik.duan.jule.yuan.bean.MessageEvent
import com.garnevik.duan.jule.yuan.ext.HgConstant
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.garnevik.duan.jule.yuan.vm.base.applicationViewModels
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/** WeChat's answer to sign-in and share requests. */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private val mainViewModel by applicationViewModels<MainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, WmConstans.WX_APPID, true).handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest WeChat callback when this activity is
        // reused.
        setIntent(intent)
        WXAPIFactory.createWXAPI(this, WmConstans.WX_APPID, true).handleIntent(intent, this)
    }

    /**
     * Requests that WeChat sends to the app are ignored.
     */
    override fun onReq(req: BaseReq) {
    }

    /** A sign-in code goes to the splash login (wxCode) and to the WeChat bind screens (MessageEvent). */
    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The source is recorded before the code is published, so anything that reacts to
                // wxCode can already read where the code came from.
                MmkvUtil.set(WmConstans.WX_CODE_SOURCE, WmConstans.WX_ENTRY_ACTIVITY)
                mainViewModel.wxCode.value = resp.code
                EventBus.getDefault().post(MessageEvent(HgConstant.EVENT_WX_LOGIN_SUCCESS, resp.code))
            } else {
                // On a failure or cancel, resp.code is passed on as it is.
                EventBus.getDefault().post(MessageEvent(HgConstant.EVENT_WX_LOGIN_FAIL, resp.code))
            }
        }
        // Runs for every response, including ones that are not sign-in, so the screen does not
        // stay open after WeChat answers.
        finish()
    }
}
