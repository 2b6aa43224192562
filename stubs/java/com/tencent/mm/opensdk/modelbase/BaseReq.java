// Stand-in for the WeChat open SDK's request base.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /** false: sendReq refuses the request */
    public boolean checkArgs() {
        return true;
    }
}
