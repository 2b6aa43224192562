/*
 * Loads withdrawal records for the caller's request parameters off the main thread and publishes
 * them through data when the call succeeds.
 */
package com.garnevik.duan.jule.yuan.vm

import androidx.lifecycle.MutableLiveData
import com.garnevik.duan.jule.yuan.bean.WithDrawRecordsBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.repository.WithDrawRepository
import com.garnevik.duan.jule.yuan.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WithDrawListViewModel(private val withDrawRepository: WithDrawRepository) : BaseViewModel() {
    val data = MutableLiveData<List<WithDrawRecordsBean>>()
    fun getWithDrawList(map: Map<String, Any>) = launchUI {
        val result = withContext(Dispatchers.IO) {
            withDrawRepository.getWithDrawList(map)
        }
        // On a failed result, data keeps its previous list and no message is shown, so observers
        // see no change.
        if (result is WmResultData.Success) {
            data.value = result.data
        }
    }
}
