package com.garnevik.duan.jule.yuan.ui.base

import android.os.Bundle
import android.view.View
import com.gxjh.weather.meteorological.expert.ext.setTitleCardMarginTop
import com.gyf.immersionbar.ktx.statusBarHeight
import com.garnevik.duan.jule.yuan.vm.base.BaseViewModel

/** BaseFragment with a view model, created and observed before initView runs. */
abstract class BaseVMFragment<VM : BaseViewModel> : BaseFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }

    /** Pushes a title view below the status bar. */
    fun setTitleCardMarginTop(view: View) = setTitleCardMarginTop(statusBarHeight, view)

    @JvmName("setTitleCardMarginTopOf")
    fun View.setTitleCardMarginTop() = setTitleCardMarginTop(this)

    fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
