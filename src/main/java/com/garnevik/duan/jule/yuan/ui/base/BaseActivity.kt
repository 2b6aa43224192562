/*
 * Sets up every subclass screen in a fixed order: theme, layout, portrait lock, registration with
 * JPActivityUtil, status and navigation bar styling, and then the subclass's own initView and
 * initData hooks. Subclasses supply the layout through setLayoutId and fill in their views and
 * data through the abstract hooks. A single progress dialog fragment is kept in a field between
 * show and dismiss calls.
 */
package com.garnevik.duan.jule.yuan.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ext.appTheme
import com.garnevik.duan.jule.yuan.ui.CkProgressDialogFragment
import com.solrato.base.jputs.JPActivityUtil

abstract class BaseActivity : AppCompatActivity() {
    
    /**
     * Null means no dialog has been created yet or the last one was dismissed; showProgressDialog
     * creates a new one only in that case.
     */
    private var wmProgressDialogFragment: CkProgressDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android applies a theme only to views created after setTheme, so it must run before
        // super.onCreate and setContentView.
        setTheme(appTheme)
        super.onCreate(savedInstanceState)
        LogUtils.e("当前fragment路径:===================================== ${javaClass.name}")
        setContentView(setLayoutId())
        // If setting the orientation throws, the exception is swallowed and creation carries on
        // unlocked.
        try {                        // 竖屏展示
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        JPActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        // Runs last, so subclass setup finds the inflated layout and styled bars; overriding
        // initActivity replaces the initView-then-initData order.
        initActivity(savedInstanceState)
    }

    protected open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    open fun initImmersionBar() {
        //在BaseActivity里初始化
        ImmersionBar.with(this).statusBarDarkFont(true) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
            .navigationBarColor(R.color.color000000) //修改颜色
            .init()
    }

    /**
     * Calling this twice before dismissing reuses the same fragment instance; the message id and
     * the false flag go straight to its show method.
     */
    fun showProgressDialog(message: Int) {
        if (wmProgressDialogFragment != null) {
            wmProgressDialogFragment?.show(supportFragmentManager, message, false)
        } else {
            wmProgressDialogFragment = CkProgressDialogFragment.newInstance()
            wmProgressDialogFragment?.show(supportFragmentManager, message, false)
        }
    }

    /**
     * Clearing the field after dismiss makes the next show build a fresh fragment; with no dialog
     * held, this does nothing.
     */
    fun dismissProgressDialog() {
        if (wmProgressDialogFragment != null) {
            wmProgressDialogFragment?.dismiss()
            wmProgressDialogFragment = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addActivity call in onCreate, handing this activity to JPActivityUtil's
        // finishActivity once destruction has begun.
        JPActivityUtil.getInstance().finishActivity(this)
    }
}
