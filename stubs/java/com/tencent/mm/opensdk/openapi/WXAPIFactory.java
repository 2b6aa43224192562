// Stand-in for the WeChat open SDK's factory and API (no WeChat app here). WeChat "is installed".
// sendReq(req) refuses bad arguments (checkArgs), else answers true and, posted on the main looper,
// starts <app package>.wxapi.WXEntryActivity (sign-in, share) or .wxapi.WXPayEntryActivity (pay),
// with FLAG_ACTIVITY_NEW_TASK and the response in extras:
//   "wx_standin_type" (int, ConstantsAPI), "wx_standin_err" (int errCode), "wx_standin_transaction",
//   sign-in: "wx_standin_code" = "wxcode_" + openId + "_" + nonce, "wx_standin_state" (the request's);
//   pay: "wx_standin_prepay_id".
// Sign-in and share answer ERR_OK; pay answers ERR_USER_CANCEL (-2) unless WXPayStandIn says paid.
// openId is stable per installation (SharedPreferences "wx_standin", key "open_id").
// handleIntent(intent, handler) turns those extras into SendAuth.Resp / SendMessageToWX.Resp / PayResp
// and hands it to handler.onResp (false when the intent carries none).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public final class WXAPIFactory {
    private static final String TYPE = "wx_standin_type", ERR = "wx_standin_err",
            TRANSACTION = "wx_standin_transaction", CODE = "wx_standin_code", STATE = "wx_standin_state",
            PREPAY_ID = "wx_standin_prepay_id";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new Api(app);
    }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0x28000000;
        }

        private String openId() {
            SharedPreferences prefs = context.getSharedPreferences("wx_standin", Context.MODE_PRIVATE);
            String openId = prefs.getString("open_id", null);
            if (openId == null) {
                openId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("open_id", openId).commit();
            }
            return openId;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs()) return false;
            String entry = "WXEntryActivity";
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(TYPE, req.getType())
                    .putExtra(TRANSACTION, req.transaction)
                    .putExtra(ERR, BaseResp.ErrCode.ERR_OK);
            if (req instanceof SendAuth.Req) {
                String nonce = UUID.randomUUID().toString().substring(0, 8);
                intent.putExtra(CODE, "wxcode_" + openId() + "_" + nonce).putExtra(STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof PayReq) {
                entry = "WXPayEntryActivity";
                intent.putExtra(PREPAY_ID, ((PayReq) req).prepayId)
                        .putExtra(ERR, WXPayStandIn.answersPaid() ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            }
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi." + entry);
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(TYPE)) return false;
            BaseResp resp;
            switch (intent.getIntExtra(TYPE, 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(CODE);
                    auth.state = intent.getStringExtra(STATE);
                    resp = auth;
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    PayResp pay = new PayResp();
                    pay.prepayId = intent.getStringExtra(PREPAY_ID);
                    resp = pay;
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_OK);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
