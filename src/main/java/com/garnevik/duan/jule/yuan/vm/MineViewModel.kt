/*
 * Fetches update information from the repository off the main thread, then publishes a successful
 * result through data or shows a short toast otherwise.
 */
package com.garnevik.duan.jule.yuan.vm

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.garnevik.duan.jule.yuan.bean.WmUpdateBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.repository.WmMainRepository
import com.garnevik.duan.jule.yuan.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MineViewModel(private val wmMainRepository: WmMainRepository) : BaseViewModel() {
    val data = MutableLiveData<WmUpdateBean>()
    fun getMainUpdate() = launchUI {
        // The repository call runs on Dispatchers.IO. The coroutine then resumes on its launching
        // context, where data.value is set directly, which LiveData allows only on the main
        // thread.
        val result = withContext(Dispatchers.IO) {
            wmMainRepository.getUpdate()
        }
        if (result is WmResultData.Success) {
            data.value = result.data
        } else {
            // Any non-success result is reported as "already up to date"
            ToastUtils.showShort("您已是最新版本")
        }
    }
}
