// Stand-in for the push SDK's notification message (see JPushMessageReceiver for the broadcast).
package cn.jpush.android.api;

public class NotificationMessage {
    /** JSON object text */
    public String notificationExtras;
}
