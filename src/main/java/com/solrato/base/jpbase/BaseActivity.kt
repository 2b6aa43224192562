/*
 * Template activity for the SDK's screens, with a fixed order of setup steps.
 */
package com.solrato.base.jpbase

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout from setLayoutId, then calls initView and initData.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // initView runs after setContentView so views can be looked up, and before initData so
        // data can be bound to them.
        initView(savedInstanceState)
        initData()
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
