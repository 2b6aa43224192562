/*
 * Declares the Koin dependency graph: one module of view-model definitions and one of singleton
 * repositories plus a remote data source, combined into a list for loading. Each get() is resolved
 * by its constructor parameter's type when the object is created.
 */
package com.garnevik.duan.jule.yuan.app

import androidx.lifecycle.SavedStateHandle
import com.garnevik.duan.jule.yuan.repository.HGMakeMoneyRepository
import com.garnevik.duan.jule.yuan.repository.InviteRepository
import com.garnevik.duan.jule.yuan.repository.MainRepository
import com.garnevik.duan.jule.yuan.repository.WithDrawRepository
import com.garnevik.duan.jule.yuan.repository.WmFeedbackRepository
import com.garnevik.duan.jule.yuan.repository.WmMainRepository
import com.garnevik.duan.jule.yuan.repository.WmSplashRepository
import com.garnevik.duan.jule.yuan.repository.datasource.WmRemoteDataSource
import com.garnevik.duan.jule.yuan.vm.FeedbackViewModel
import com.garnevik.duan.jule.yuan.vm.InviteViewModel
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.garnevik.duan.jule.yuan.vm.MakeMoneyViewModel
import com.garnevik.duan.jule.yuan.vm.MineViewModel
import com.garnevik.duan.jule.yuan.vm.SplashViewModel
import com.garnevik.duan.jule.yuan.vm.WithDrawListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each viewModel definition builds instances scoped to their owner; Koin throws at creation if a
 * get() finds no matching definition in the loaded modules.
 */
val viewModelModule = module{
    viewModel { FeedbackViewModel(get()) }
    viewModel { SplashViewModel(get()) }
    viewModel { MineViewModel(get()) }
    viewModel { MakeMoneyViewModel(get()) }
    viewModel { WithDrawListViewModel(get()) }
    viewModel { InviteViewModel(get()) }
    // SavedStateHandle is constructed directly rather than resolved, so every instance starts with
    // an empty handle.
    viewModel { MainViewModel(get(), SavedStateHandle()) }
}
/**
 * Each single is created once, on first request, and that instance is shared by every consumer.
 */
val repositoryModule = module {
    single { WmRemoteDataSource() }
    single { WmFeedbackRepository(get()) }
    single { WmSplashRepository(get()) }
    single { WmMainRepository(get()) }
    single { HGMakeMoneyRepository(get()) }
    single { MainRepository(get()) }
    single { WithDrawRepository(get()) }
    single { InviteRepository(get()) }
}

val appModule = listOf(viewModelModule, repositoryModule)
