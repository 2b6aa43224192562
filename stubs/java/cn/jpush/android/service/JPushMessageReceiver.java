// Stand-in for the push SDK's message receiver. It takes the broadcast
//   action cn.jpush.android.intent.RECEIVE_MESSAGE (category: the app's package, as in the manifest)
// whose String extra "kind" chooses the callback:
//   "message"              -> onMessage             (extras "title", "message", "extra")
//   "notification_arrived" -> onNotifyMessageArrived (extra "extras": notificationExtras)
//   "notification_opened"  -> onNotifyMessageOpened  (same)
//   "notification_dismiss" -> onNotifyMessageDismiss (same)
//   "notification_unshow"  -> onNotifyMessageUnShow  (same)
//   "tag_result"           -> onTagOperatorResult    (int extras "sequence", "error_code")
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) return;
        String kind = String.valueOf(intent.getStringExtra("kind"));
        NotificationMessage notification = new NotificationMessage();
        notification.notificationExtras = intent.getStringExtra("extras");
        switch (kind) {
            case "message":
                CustomMessage message = new CustomMessage();
                message.title = intent.getStringExtra("title");
                message.message = intent.getStringExtra("message");
                message.extra = intent.getStringExtra("extra");
                onMessage(context, message);
                break;
            case "notification_arrived":
                onNotifyMessageArrived(context, notification);
                break;
            case "notification_opened":
                onNotifyMessageOpened(context, notification);
                break;
            case "notification_dismiss":
                onNotifyMessageDismiss(context, notification);
                break;
            case "notification_unshow":
                onNotifyMessageUnShow(context, notification);
                break;
            case "tag_result":
                JPushMessage result = new JPushMessage();
                result.sequence = intent.getIntExtra("sequence", 0);
                result.errorCode = intent.getIntExtra("error_code", 0);
                onTagOperatorResult(context, result);
                break;
            default:
                break;
        }
    }

    public void onMessage(Context context, CustomMessage message) {}

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {}

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {}

    public void onTagOperatorResult(Context context, JPushMessage message) {}
}
