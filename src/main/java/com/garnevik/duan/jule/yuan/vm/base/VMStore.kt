/*
 * Keeps one process-wide ViewModelStore and gives activities and fragments lazy ViewModel
 * delegates that resolve against it rather than their own store. Every screen that asks for the
 * same class therefore shares one instance. The store is created on first access, and nothing in
 * this file clears it.
 */
package com.garnevik.duan.jule.yuan.vm.base

import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

private val applicationViewModelStoreLazy = lazy { ViewModelStore() }

val applicationViewModelStore: ViewModelStore by applicationViewModelStoreLazy

/**
 * 获取Activity全局 ViewModel
 * @param factoryProducer Factory提供方法
 */
@MainThread
inline fun <reified VM : ViewModel> ComponentActivity.applicationViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    val factoryPromise = factoryProducer ?: {
        ViewModelProvider.NewInstanceFactory()
    }

    // The store lambda ignores the activity, so the ViewModel outlives it. NewInstanceFactory
    // needs the class to have a public no-argument constructor.
    return ViewModelLazy(VM::class, { applicationViewModelStore }, factoryPromise)
}

/**
 * 获取Fragment全局 ViewModel
 * @param factoryProducer Factory提供方法
 */
@MainThread
inline fun <reified VM : ViewModel> Fragment.applicationViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    val factoryPromise = factoryProducer ?: {
        ViewModelProvider.NewInstanceFactory()
    }

    return ViewModelLazy(VM::class, { applicationViewModelStore }, factoryPromise)
}
