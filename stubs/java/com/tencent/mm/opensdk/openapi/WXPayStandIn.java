// Stand-in only (no SDK counterpart): the test hook of the WeChat pay stand-in. Payments answer
// cancelled (errCode -2) unless a test called answerPaidForTests(true); the setting stays for the
// process (class loader) until changed.
package com.tencent.mm.opensdk.openapi;

public final class WXPayStandIn {
    private static volatile boolean paid;

    private WXPayStandIn() {
    }

    public static void answerPaidForTests(boolean answerPaid) {
        paid = answerPaid;
    }

    static boolean answersPaid() {
        return paid;
    }
}
