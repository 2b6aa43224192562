// Stand-in for the push SDK's pass-through message (see JPushMessageReceiver for the broadcast).
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    /** JSON object text */
    public String extra;
}
