// Stand-in for the device-id library: the id is the platform's Settings.Secure.ANDROID_ID, handed to
// the getter at once; without one, onOAIDGetError.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) getter.onOAIDGetError(new IllegalStateException("no device id"));
        else getter.onOAIDGetComplete(id);
    }
}
