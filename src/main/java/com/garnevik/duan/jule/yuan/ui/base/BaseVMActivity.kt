package com.garnevik.duan.jule.yuan.ui.base

import android.os.Bundle
import com.garnevik.duan.jule.yuan.vm.base.BaseViewModel

/** BaseActivity with a view model, created and observed before initView runs. */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    // Read as a property by most screens and as getMViewModel() by MainActivity.
    @get:JvmName("mViewModel")
    lateinit var mViewModel: VM

    fun getMViewModel(): VM = mViewModel

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
