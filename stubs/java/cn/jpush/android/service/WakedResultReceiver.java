// Stand-in for the push SDK's wake receiver: the broadcast cn.jpush.android.intent.WakedReceiver
// (as in the manifest) hands its int extra "wake_type" to onWake.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        onWake(intent.getIntExtra("wake_type", 0));
    }

    public void onWake(int wakeType) {}
}
