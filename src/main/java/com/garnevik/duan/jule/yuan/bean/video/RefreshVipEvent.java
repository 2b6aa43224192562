/*
 * Empty class: an instance holds no state and exposes only its type.
 */
package com.garnevik.duan.jule.yuan.bean.video;

public class RefreshVipEvent {

}
