/*
 * Declares no fields or methods, so an instance carries nothing but its own type.
 */
package com.garnevik.duan.jule.yuan.bean.video;

public class RefreshHomeVipEvent {
}
