// Stand-in for the MSA device-id SDK helper: InitCert accepts a non-empty certificate; InitSdk hands
// the listener, at once, a supplier whose OAID is the platform's Settings.Secure.ANDROID_ID
// (supported when there is one) and returns RESULT_BY_CALLBACK.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

public final class MdidSdkHelper {
    /** the result comes through the listener */
    public static final int RESULT_BY_CALLBACK = 1008610;

    private MdidSdkHelper() {
    }

    public interface IdSupplier {
        boolean isSupported();

        String getOAID();
    }

    public interface IIdentifierListener {
        void onSupport(IdSupplier supplier);
    }

    public static boolean InitCert(Context context, String certPem) {
        return certPem != null && !certPem.trim().isEmpty();
    }

    public static int InitSdk(Context context, boolean logDebug, boolean a, boolean b, boolean c,
                              IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return id != null && !id.isEmpty();
            }

            @Override
            public String getOAID() {
                return id;
            }
        });
        return RESULT_BY_CALLBACK;
    }
}
