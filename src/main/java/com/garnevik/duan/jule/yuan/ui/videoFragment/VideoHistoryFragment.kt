/*
 * A BaseVMFragment whose MakeMoneyViewModel comes from Koin through getViewModel. Its only visible
 * work is in initView: when JPSky.yIsShow is true, it passes the host activity and the layout's
 * top_title_withdraw view to CkMineFragment.showAd. Its data, observe, resume and destroy hooks
 * add nothing to their superclass calls.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.widget.FrameLayout

import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ui.base.BaseVMFragment
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment
import com.garnevik.duan.jule.yuan.vm.MakeMoneyViewModel
import com.solrato.base.JPSky

import org.koin.androidx.viewmodel.ext.android.getViewModel

class VideoHistoryFragment : BaseVMFragment<MakeMoneyViewModel>() {

    private val TAG = "VideoHistoryFragment"

    override fun initVM(): MakeMoneyViewModel {
        return getViewModel()
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_video_history
    }

    override fun initData() {


    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        if (JPSky.yIsShow){
            CkMineFragment.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.top_title_withdraw))
        }
    }

    override fun startObserve() {

    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
