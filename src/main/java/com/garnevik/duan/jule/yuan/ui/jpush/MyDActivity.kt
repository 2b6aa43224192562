/*
 * Subclasses the JPush DActivity and overrides onCreate and onNewIntent only to call the parent,
 * so it behaves as DActivity does.
 */
package com.garnevik.duan.jule.yuan.ui.jpush

import android.content.Intent
import android.os.Bundle
import cn.jpush.android.service.DActivity

/**
 * 极光推送 DActivity 的子类，仅调用父类实现
 */
class MyDActivity : DActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }
}
