/*
 * Keeps two on/off settings in the default SharedPreferences of the blankj SPUtils helper, reached
 * through one shared instance. Nothing is cached in the object, so each getter reads the stored
 * value, and it returns true while no value has been stored.
 */
package com.garnevik.duan.jule.yuan.gg;

import com.blankj.utilcode.util.SPUtils;

/** The user's push and message-notification switches, kept in SharedPreferences (on by default). */
public class WmAC {
    private static final WmAC INSTANCE = new WmAC();
    private static final String PUSH = "wm_ac_push";
    private static final String MESSAGE_SWITCH = "wm_ac_message_switch";

    private WmAC() {
    }

    public static WmAC getInstance() {
        return INSTANCE;
    }

    public boolean getPush() {
        return SPUtils.getInstance().getBoolean(PUSH, true);
    }

    public void setPush(boolean push) {
        SPUtils.getInstance().put(PUSH, push);
    }

    public boolean getMessageSwitch() {
        return SPUtils.getInstance().getBoolean(MESSAGE_SWITCH, true);
    }

    public void setMessageSwitch(boolean messageSwitch) {
        SPUtils.getInstance().put(MESSAGE_SWITCH, messageSwitch);
    }
}
