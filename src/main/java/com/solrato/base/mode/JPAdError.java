/*
 * Immutable pair of an ad error's numeric code and its message.
 */
package com.solrato.base.mode;

public class JPAdError {
    public final int code;
    public final String msg;

    public JPAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
