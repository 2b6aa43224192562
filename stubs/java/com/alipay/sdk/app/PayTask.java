// Stand-in for the Alipay SDK's payment task (no Alipay app here): payV2 answers
// {resultStatus=6001, result=, memo=用户取消} (cancelled) unless a test called answerPaidForTests(true);
// then {resultStatus=9000, result=<the order info>, memo=}. No order info: resultStatus 4000. The setting stays for the process
// (class loader) until changed.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public static void answerPaidForTests(boolean answerPaid) {
        paid = answerPaid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "订单信息为空");
            return result;
        }
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }
}
